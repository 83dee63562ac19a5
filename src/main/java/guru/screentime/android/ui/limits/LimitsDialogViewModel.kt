/*
 * Backs a limit-editing dialog: load reads all stored limits, picks the Monday value for the app,
 * category or whole week that the given SetLimit names, and posts it through limit. save writes a
 * SetLimit and signals proceed once the repo call succeeds. limitsRepo comes from the Toothpick
 * root scope during construction.
 */
package guru.screentime.android.ui.limits

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.repositories.store.LimitsRepo

import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class LimitsDialogViewModel : BaseViewModel() {

    val limit = MutableLiveData<SetLimit>()

    /**
     * Filled by the inject call in init, so it is set before save or load can run.
     */
    private val limitsRepo by EagerDelegateProvider(LimitsRepo::class.java)

    init {
        KTP.openRootScope().inject(this)
    }

    @SuppressLint("CheckResult")
    fun save(setLimit: SetLimit) {
        // progress is raised before the save starts, and proceed is set only on success.
        progress.value = Unit
        bind(
            limitsRepo.save(setLimit),
            { proceed.value = Unit },
            {})
    }

    @SuppressLint("CheckResult")
    fun load(setLimit: SetLimit) {
        // A load error reaches onError through bind's common handling; limit is not posted then.
        bind(
            limitsRepo.get(),
            { (weeklyLimits, catLimits, appLimits) ->
                setLimit.limit = when {
                    // packageName takes precedence over category, so a SetLimit with both set is
                    // looked up only among app limits. Only the mon field is read. A missing entry
                    // or a null limits value falls to DayLimit.unlimited.
                    setLimit.packageName != null -> appLimits.firstOrNull { it.packageName == setLimit.packageName }?.limits?.mon
                    setLimit.category != null -> catLimits.firstOrNull { it.category == setLimit.category }?.limits?.mon
                    else -> weeklyLimits.mon
                } ?: DayLimit.unlimited
                limit.value = setLimit
            },
            {})
    }
}
