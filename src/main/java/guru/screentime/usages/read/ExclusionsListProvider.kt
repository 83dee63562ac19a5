/*
 * Supplies a stream of package-name lists to leave out of usage counting.
 */
package guru.screentime.usages.read

import io.reactivex.rxjava3.core.Observable

interface ExclusionsListProvider {
    fun providePackagesExclusions(): Observable<List<String>>
}
