/*
 * Loads the week's usage as soon as the view model is built, drops one package, and turns each
 * remaining entry into a Usage. It then publishes a total hour count and category rows for the
 * motivation screen. Both values are set in the same success callback, total first. Errors are
 * only logged, which leaves both LiveData values unset.
 */
package guru.screentime.android.ui.onboarding.motivation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.api.entities.Usage
import guru.screentime.android.repositories.api.entities.getTotalDuration
import guru.screentime.usages.read.UsageRepo

import java.time.Duration

import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class MotivationViewModel: BaseViewModel() {

    private val usageRepo: UsageRepo by EagerDelegateProvider(UsageRepo::class.java)
    private val _motivationDataList = MutableLiveData<List<MotivationData>>()
    val motivationDataList: LiveData<List<MotivationData>> = _motivationDataList
    private val _totalHoursPerWeek = MutableLiveData<Int>()
    val totalHoursPerWeek: LiveData<Int> = _totalHoursPerWeek

    companion object {
        private const val APP_COUNT = 3
    }

    init {
        // Injection has to come before fetchUsages, which reads usageRepo through the injection
        // delegate.
        KTP.openRootScope().inject(this)
        fetchUsages()
    }

    private fun fetchUsages() {
        bind(usageRepo.weekUsage
            .map {
                it.asSequence()
                    .filter { usage -> usage.packageName != "guru.sta.android" }
                    .map { usage ->
                        Usage(
                            usage.packageName,
                            usage.appTitle,
                            Duration.ofMillis(usage.totalMillis),
                            category = usage.category
                        )
                    }
                    .toList()
            },
                { list ->
                    val totalHours = list.orEmpty().getTotalDuration().roundUpHours().toInt()
                    _totalHoursPerWeek.value = totalHours
                    _motivationDataList.value = MotivationCategory.usagesToMotivationData(list, APP_COUNT)
                },
                {
                    Logger.e("MotivationViewModel", "Error while load usages", it)
                }
            )
    }

    /**
     * Only whole minutes count. 2 h 1 min gives 3, while both 2 h and 2 h 30 s give 2, because
     * leftover seconds under a minute are ignored.
     */
    private fun Duration.roundUpHours(): Long {
        val hours = toHours()
        val minutes = seconds % 3600 / 60
        return if (minutes > 0) {
            hours + 1
        } else {
            hours
        }
    }
}
