/*
 * Implements the library's UsageUploader for this app. It maps the changed AppUsage entries to
 * DTOs and sends them through ApiRepo, while the choice of entries and the bookkeeping stay in the
 * base class.
 */
package guru.screentime.android.usageswrappers

import android.content.SharedPreferences
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.data.AppUsageToDtoMapper
import guru.screentime.usages.misc.Logger
import guru.screentime.usages.misc.Persister
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.upload.UsageUploader
import io.reactivex.rxjava3.core.Completable

/**
 * Sends the usage stats to the backend (PUT /v1/devices/{uuid}/usagestats).
 */
class UsageUploaderWrapper(
    usageRepo: UsageRepo,
    sharedPreferences: SharedPreferences,
    private val api: ApiRepo,
    persister: Persister,
    logger: Logger
) : UsageUploader(usageRepo, sharedPreferences, persister, logger) {
    /**
     * ignoreElement discards the response value, so success only means the request completed. An
     * error still fails the Completable, and the base class then skips recording the upload.
     */
    override fun send(usages: List<AppUsage>): Completable =
        api.appStatsCreate(AppUsageToDtoMapper.apply(usages)).ignoreElement()
}
