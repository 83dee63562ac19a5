package guru.screentime.usages.read

import g9.Observable

interface ExclusionsListProvider {
    /**
     * UsageRepo recalculates weekUsage on every emission and caches the latest list for filtering.
     */
    fun providePackagesExclusions(): Observable<List<String>>
}
