/*
 * Names the single host source and resolves hosts from a JVM system property at call time.
 */
package guru.screentime.android.repositories.api

import io.reactivex.rxjava3.core.Observable

/**
 * Where the backend is reached. The API host (host:port, no scheme) is a setting: the system
 * property [API_HOST_PROPERTY], which the start and the tests point at the backend stand-in on
 * this machine.
 */
enum class HostsProvider {
    PROXY;

    enum class Host {
        API
    }

    /**
     * The property is read on every call, so a new value applies at once. host only feeds the
     * error text, so every Host gives the same address. When the property is unset, checkNotNull
     * throws IllegalStateException.
     */
    fun resolve(host: Host): String =
        checkNotNull(System.getProperty(API_HOST_PROPERTY)) { "no $host host: set the system property $API_HOST_PROPERTY" }

    companion object {
        const val API_HOST_PROPERTY = "guru.screentime.api.host"

        /**
         * The provider in use, replayed to each subscriber; ApiRepo rebuilds its services when it
         * changes, and AuthRepo.observe() starts from it.
         */
        val validCached: Observable<HostsProvider> = Observable.just(PROXY)
    }
}
