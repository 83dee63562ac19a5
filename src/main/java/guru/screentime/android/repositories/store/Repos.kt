/*
 * Lists the cache repositories by class and builds Store keys from each constant's name: one fixed
 * singleton key per repo, or one key per id.
 */
package guru.screentime.android.repositories.store

enum class Repos(val clazz: Class<out BaseRepo<out Any>>) {

    DEVICES(DevicesRepo::class.java),
    ACCOUNT(AccountRepo::class.java),
    SUBSCRIPTION(SubscriptionRepo::class.java),

    USAGES_SUM(UsagesSumRepo::class.java),
    USAGES_APP(UsagesAppRepo::class.java),
    USAGES_DAILY(UsagesDailyRepo::class.java),
    USAGES_DAILY_LOCAL(LocalUsagesDailyRepo::class.java),
    USAGES_EXCLUSION_LIST(UsagesExclusionListRepo::class.java),

    CATEGORIES_NAMES(CategoriesNamesRepo::class.java),
    APP_CATEGORIES(AppCatRepo::class.java),
    CATEGORIES(CatAppRepo::class.java),

    LIMITS(LimitsRepo::class.java),
    ;

    val singleKey: Key by lazy {
        Key(name, "singleton")
    }

    fun keyWith(id: String): Key = Key(name, id)

    companion object {
        // Returns the first constant whose class is exactly this class, or null; subclasses don't
        // match.
        fun forClass(clazz: Class<*>): Repos? = values().filter { it.clazz == clazz }.getOrNull(0)
    }
}
