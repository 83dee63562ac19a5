/*
 * Passes the exclusion list straight through to the usages library, without mapping or caching it.
 * Subscribers receive whatever the repository's observable emits, including its errors and its
 * completion.
 */
package guru.screentime.android.usageswrappers

import guru.screentime.android.repositories.store.UsagesExclusionListRepo
import guru.screentime.usages.read.ExclusionsListProvider
import io.reactivex.rxjava3.core.Observable
import toothpick.InjectConstructor

/**
 * The packages left out of usage, as UsagesExclusionListRepo keeps them.
 */
@InjectConstructor
class ExclusionsListProviderImpl(
    private val repo: UsagesExclusionListRepo
) : ExclusionsListProvider {
    /**
     * Each emission is a whole list of package names, not a change to an earlier list.
     */
    override fun providePackagesExclusions(): Observable<List<String>> = repo.observe()
}
