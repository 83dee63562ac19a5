/*
 * Caches the API device list sorted in descending order and tracks the selected device through a
 * long id in SharedPreferences, where NONE (-1) means nothing is stored. Every read goes through
 * the single DEVICES key. Deleting, renaming and the auth.bind notification invalidate that key so
 * the next read refetches. Switching the selection writes the preference and then calls
 * notifyUnmodified on the key. findSelected resolves the stored id against the cached list.
 */
package guru.screentime.android.repositories.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.ApiResult
import guru.screentime.android.repositories.api.entities.Device
import guru.screentime.android.repositories.api.entities.FcmPushes
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import toothpick.InjectConstructor
import java.util.Collections
import java.util.Comparator
import java.util.Optional

@InjectConstructor
class DevicesRepo(
    context: Context,
    private val apiRepo: ApiRepo,
    private val preferences: SharedPreferences
) : BaseRepo<List<Device>>(
    context,
    {
        apiRepo.devices()
            .map {
                // Sorts in place in reverse natural Device order, so element 0 is the greatest
                // device, which findSelected uses when no id is stored.
                Collections.sort(it, Comparator.reverseOrder())
                it
            }
    }
) {
    fun deleteChild(device: Device): Single<List<Device>> {
        // remove from api, then pick another device as selected
        return apiRepo.deviceDelete(device.uuid)
            .flatMap {
                get(Repos.DEVICES.singleKey)
                    .map {
                        // The copy drops the deleted device (matched by equals) and is sorted
                        // ascending, so lastOrNull is the greatest remaining device. With none
                        // left, no device stays selected.
                        mutableListOf<Device>().apply {
                            addAll(it)
                            remove(device)
                            sort()
                        }.lastOrNull()?.id ?: NONE.toLong()
                    }
            }
            .doOnSuccess {
                // put device id

                preferences.edit().putLong(PREF_DEVICE_ID, it).apply()

                // The new id is written before invalidating, so any selection resolved from the
                // reloaded list reads it.
                refreshDevices()
            }
            .flatMap {
                get(Repos.DEVICES.singleKey)
            }
    }

    fun observe(): Observable<List<Device>> {
        return super.observe(Repos.DEVICES.singleKey)
    }

    fun observe(uuid: String): Observable<Optional<Device>> {
        return observe(Repos.DEVICES.singleKey).map { devices: List<Device> ->
            Optional.ofNullable(devices.firstOrNull { it.uuid == uuid })
        }
    }

    fun hasSelectedDevice(): Boolean {
        return getSelectedDeviceId() != NONE.toLong()
    }

    fun requestSelectedUsagestats(): Single<ApiResult> {
        return getSelectedDevice()
            .flatMap { device ->
                requestUsagestats(device)
            }
    }

    fun requestUsagestats(device: Device): Single<ApiResult> {
        return apiRepo.pushSend(FcmPushes.UsagesRequested().toDevices(device))
    }

    @SuppressLint("CheckResult")
    fun switchSelectedDeviceId(uuid: String) {
        // Reads the current list once and ignores an unknown uuid; otherwise it stores the matched
        // device's numeric id. The result is subscribed and dropped, so no caller sees errors.
        observe(uuid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .filter(Optional<Device>::isPresent)
            .map(Optional<Device>::get)
            .subscribe {
                switchSelectedDeviceId(it.id)
            }
    }

    private fun switchSelectedDeviceId(id: Long) {
        preferences.edit().putLong(PREF_DEVICE_ID, id).apply()
        // Only the selection changed, so the key goes through notifyUnmodified rather than
        // invalidate as in refreshDevices.
        notifyUnmodified(Repos.DEVICES.singleKey)
    }

    fun getSelectedDevice(): Single<Device> {
        // Resolves against the first emitted list; if findSelected throws, the Single fails with
        // that IllegalStateException.
        return observeSelectedDevice().firstOrError()
    }

    private fun observeSelectedDevice(): Observable<Device> {
        return observe(Repos.DEVICES.singleKey)
            .map { devices ->
                findSelected(devices)
            }
    }

    fun updateDeviceName(device: Device, newName: String): Single<ApiResult> {
        // API update call
        return apiRepo.deviceUpdate(device.uuid, UpdateDeviceRequestBody(newName))
            .doOnSuccess { refreshDevices() }
    }

    private fun refreshDevices() {
        invalidate(Repos.DEVICES.singleKey)
    }

    private fun getSelectedDeviceId(): Long {
        return preferences.getLong(PREF_DEVICE_ID, NONE.toLong())
    }

    private fun findSelected(all: List<Device>): Device {
        val current = getSelectedDeviceId()

        // With no stored id the first device is chosen. An empty list makes all[0] throw, which
        // leaves fallback null, so the error is logged and an IllegalStateException is thrown.
        if (current == NONE.toLong()) {
            var fallback: Device? = null
            try {
                fallback = all[0]
            } catch (e: IndexOutOfBoundsException) {

            }

            if (fallback == null) {
                val e = IllegalStateException("fallback no new device")
                Logger.e("DevicesRepo", "no suitable new device found, list: ${all.joinToString(", ")}", e)
                throw e
            }

            return fallback
        }

        all.forEach {
            if (it.id == current) return it
        }

        // A stored id that matches no device is not replaced by a fallback; the error reaches
        // subscribers of observeSelectedDevice.
        val e = IllegalStateException("fallback no stored device")
        Logger.e("DevicesRepo", "no suitable device found /w id ${current}, list: ${all.joinToString(", ")}", e)
        throw e
    }

    companion object {
        const val NONE = -1
        private const val PREF_DEVICE_ID = "device.id"

        const val API_INVALIDATION_KEY = "auth.bind"
    }

    init {
        invalidateOnApiNotification(API_INVALIDATION_KEY, Repos.DEVICES.singleKey)
    }
}
