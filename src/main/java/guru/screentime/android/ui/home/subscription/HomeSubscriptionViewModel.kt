/*
 * Passes the subscription status stream from SubscriptionRepo to the home banner as a single-event
 * LiveData, which gets values only after provideSubStatus subscribes to the repo.
 */
package guru.screentime.android.ui.home.subscription

import androidx.lifecycle.LiveData
import guru.screentime.android.common.SingleLiveEvent
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.api.entities.SubscriptionStatus
import guru.screentime.android.repositories.store.SubscriptionRepo
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class HomeSubscriptionViewModel : BaseViewModel() {

    /**
     * Filled by the root-scope injection in init, which runs after this declaration.
     */
    private val subRepo: SubscriptionRepo by EagerDelegateProvider(SubscriptionRepo::class.java)

    private val _subStatus = SingleLiveEvent<SubscriptionStatus>()

    internal val subStatus: LiveData<SubscriptionStatus> = _subStatus

    internal fun provideSubStatus() {
        // The empty error handler drops failures, so the LiveData keeps whatever status it last
        // held.
        bind(subRepo.observe(), { _subStatus.value = it }, { })
    }

    init {
        KTP.openRootScope().inject(this)
    }
}
