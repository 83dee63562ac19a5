/*
 * Registers the repositories and AppExclusions with a Toothpick module so each scope that installs
 * it shares one instance of each.
 */
package guru.screentime.android.repositories

import guru.screentime.android.mechanics.constraints.AppExclusions
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.AccountRepo
import guru.screentime.android.repositories.store.AppCatRepo
import guru.screentime.android.repositories.store.CatAppRepo
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.repositories.store.SubscriptionRepo

import toothpick.config.Module
import toothpick.ktp.binding.bind

class ReposModule : Module() {
    init {
        // bind with no target binds each class to itself, and Toothpick builds it through its
        // injectable constructor on first request.
        bind<AuthRepo>().singleton()
        bind<ApiRepo>().singleton()
        bind<DevicesRepo>().singleton()
        bind<AccountRepo>().singleton()
        bind<SubscriptionRepo>().singleton()
        bind<LimitsRepo>().singleton()
        bind<AppCatRepo>().singleton()
        bind<CatAppRepo>().singleton()
        bind<AppExclusions>().singleton()
    }
}
