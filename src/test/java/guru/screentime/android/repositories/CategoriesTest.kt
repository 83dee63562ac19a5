/*
 * Checks how category data from the server reaches the app: the category names, the
 * app-to-category map, and the category-to-apps view built from both. The first test registers,
 * installs three apps and reads all three repos. It then stops the server and invalidates the
 * names, so the fallback list is served. The second test writes an app map straight into Paper
 * storage to show that apps in categories missing from the names end up under general.
 */
package guru.screentime.android.repositories

import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.repositories.store.AppCatRepo
import guru.screentime.android.repositories.store.AppRecord
import guru.screentime.android.repositories.store.CatAppRepo
import guru.screentime.android.repositories.store.CategoriesNamesRepo
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.predefinedCategories
import guru.screentime.usages.data.AppRecordDto
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesTest : BackendTest() {
    @Test
    fun appsAreMappedToTheServersCategoriesAndNamesFallBackWhenItFails() {
        register()
        installApps(
            AppRecordDto("com.whatsapp", "WhatsApp", null),
            AppRecordDto("com.roblox.client", "Roblox", null),
            AppRecordDto("org.example.notes", "Notes", null)
        )
        val names = get<CategoriesNamesRepo>()
        // In the server's list, general comes first.
        assertEquals(CategoryName.general, names.get().blockingGet().first())
        assertEquals(CategoryName("eCommerce", "E-commerce"), names.get().blockingGet().first { it.extid == "eCommerce" })

        // Three apps in three categories, so associating category with package leaves one package
        // for each.
        assertEquals(
            mapOf("messengers" to "com.whatsapp", "games" to "com.roblox.client", "others" to "org.example.notes"),
            get<AppCatRepo>().get().blockingGet().values.associate { it.category to it.packageName }
        )
        val games = get<CatAppRepo>().get().blockingGet().getValue("games")
        assertEquals(CategoryName("games", "Games") to setOf(AppRecord("com.roblox.client", "Roblox", "games")), games.name to games.apps)

        // With the server stopped, the next names fetch fails; invalidate drops the cached list,
        // so get must fetch again.
        backend.stop()
        names.invalidate(Repos.CATEGORIES_NAMES.singleKey)
        // On failure the names are the predefined list with general appended at the end, unlike
        // the server list, where general comes first.
        assertEquals(predefinedCategories + CategoryName.general, names.get().blockingGet())
    }

    @Test
    fun appsOfCategoriesMissingFromTheNamesAreAllKeptUnderGeneral() {
        register()
        // Apps stored from an earlier answer, two of them in categories the names list lacks.
        val key = Repos.APP_CATEGORIES.singleKey
        val apps = listOf(AppRecord("a.b", "B", "general"), AppRecord("a.c", "C", "kids"), AppRecord("a.d", "D", "school"))
        // Written under the same book and key the repo uses, so the repo reads it as stored data
        // without asking the server.
        Paper.book(key.type).write(key.key, apps.associateBy { it.packageName })
        // All three apps, including the one already filed under general, are listed under general.
        assertEquals(apps.toSet(), get<CatAppRepo>().get().blockingGet().getValue("general").apps)
    }
}
