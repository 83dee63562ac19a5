/*
 * Drives the home screen through MainActivity after onboarding is marked done and the device is
 * registered. Usage comes from resume/pause event pairs added to the UsageStatsManager shadow, and
 * limits are saved to the server through LimitsRepo. Each test therefore sets up data before it
 * starts the activity. Helpers reach HomeFragment inside the nav host and its child fragments,
 * read TextView texts and idle the main looper. The tests cover totals, the addiction index, the
 * weekly graph, the category and app lists, the rate-app card and the subscription banner.
 */
package guru.screentime.android.ui.home

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.RemoteMessage
import guru.screentime.android.R
import guru.screentime.android.platform.FcmService
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.repositories.store.SubscriptionRepo
import guru.screentime.android.ui.home.addiction.AddictionIndexFragment
import guru.screentime.android.ui.home.appstats.AppsStatsFragment
import guru.screentime.android.ui.home.categories.CategoriesFragment
import guru.screentime.android.ui.home.graph.GraphCardFragment
import guru.screentime.android.ui.home.graph.GraphFragment
import guru.screentime.android.ui.home.rateapp.RateAppDialogFragment
import guru.screentime.android.ui.home.subscription.HomeSubscriptionFragment
import guru.screentime.android.ui.home.totals.TotalsFragment
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import lecho.lib.hellocharts.renderer.LimitColumnChartRenderer
import lecho.lib.hellocharts.view.ColumnChartViewV1
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home screen's jobs, through MainActivity after onboarding, on usage given to Robolectric's
 * UsageStatsManager and limits saved on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** It is about 14:00 (AppTest's zone), so today and yesterday-at-this-time have room for the usage. */
    @Before
    fun setUp() {
        // Marks onboarding done, so the nav host opens on home.
        OnboardingPreferences(app).setAllConfigured()
        register()
    }

    /** The app is in front on that day from [at] for [minutes]. */
    private fun use(pkg: String, daysAgo: Long, minutes: Long, at: LocalTime = LocalTime.of(10, 0)) {
        // Start at the local time at on the chosen day, turned into epoch ms in the system zone.
        val start = LocalDate.now().minusDays(daysAgo).atTime(at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val usm = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        // A RESUMED/PAUSED pair makes one foreground span; the pause comes minutes*60_000 ms
        // later, so 90 gives 5,400,000 ms.
        usm.addEvent(pkg, start, UsageEvents.Event.ACTIVITY_RESUMED)
        usm.addEvent(pkg, start + minutes * 60_000, UsageEvents.Event.ACTIVITY_PAUSED)
    }

    private fun limit(set: SetLimit) = get<LimitsRepo>().save(set).blockingAwait()

    /**
     * setup runs create, start, resume and visible, so home's fragments exist when it returns.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * HomeFragment is a child of the nav host fragment, not of the activity's fragment manager.
     */
    private fun MainActivity.home() = supportFragmentManager.findFragmentById(R.id.navHostMain)!!
        .childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * first rather than single, so extra instances of a type do not fail the lookup.
     */
    private fun <T : Fragment> MainActivity.child(clazz: Class<T>): T =
        home().childFragmentManager.fragments.filterIsInstance(clazz).first()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val MainActivity.nav get() = findNavController(R.id.navHostMain)

    /** Today 90 min, yesterday 60, eight days ago (last week) 300. */
    private fun weeksOfUse() {
        install("com.facebook.katana", "Facebook")
        use("com.facebook.katana", 0, 90)
        use("com.facebook.katana", 1, 60)
        use("com.facebook.katana", 8, 300)
    }

    @Test
    fun totalsShowTodayAndThisWeekAgainstYesterdayAndLastWeek() {
        weeksOfUse()
        val totals = start().child(TotalsFragment::class.java).requireView()
        await { text(totals, R.id.descriptionDay) != "" }
        // Today's 90 min against yesterday's 60 is 1 h 30 min, up 50%; this week totals 2 h 30
        // min, and 75% down matches a 75 min daily average against last week's 300.
        assertEquals(listOf("1 h 30 min", "50%", "2 h 30 min", "75%"),
            listOf(R.id.descriptionDay, R.id.percentDay, R.id.descriptionWeek, R.id.percentWeek).map { text(totals, it) })
        val day = totals.findViewById<TextView>(R.id.percentDay)
        val week = totals.findViewById<TextView>(R.id.percentWeek)
        // A rise shows in red with an up arrow and a fall in green with a down arrow.
        assertEquals(app.getColor(R.color.redDark) to app.getColor(R.color.greenDark), day.currentTextColor to week.currentTextColor)
        assertEquals(R.drawable.arrow_up to R.drawable.arrow_down,
            shadowOf(day.compoundDrawables[0]).createdFromResId to shadowOf(week.compoundDrawables[0]).createdFromResId)
    }

    @Test
    fun addictionIndexIsTheLevelOfThisWeeksAverageWithTheChangeAgainstLastWeek() {
        weeksOfUse()
        val index = start().child(AddictionIndexFragment::class.java).requireView()
        await { text(index, R.id.description) != "" && text(index, R.id.percent) != "" }
        // 150 min over 2 days is 75 a day, level 4; last week's 300 a day is level 10
        assertEquals("Mild: 4 of 10" to "60%", text(index, R.id.description) to text(index, R.id.percent))
        assertEquals(View.VISIBLE, index.findViewById<View>(R.id.image).visibility)
        // The level fell, from 10 to 4, so the down chart image shows.
        assertEquals(R.drawable.chart_down, shadowOf(index.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
    }

    @Test
    fun weeklyGraphHasAPagePerWeekWithDataAndATapSelectsThatDay() {
        install("com.facebook.katana", "Facebook")
        use("com.facebook.katana", 0, 90)
        // Use 15 days back falls in an earlier week than today's, so with pages only for weeks
        // that have data, the pager holds two.
        use("com.facebook.katana", 15, 30)
        limit(SetLimit(limit = DayLimit(true, Duration.ofHours(2))))
        val home = start()
        val graph = home.child(GraphFragment::class.java)
        val pager = graph.requireView().findViewById<ViewPager>(R.id.pager)
        await { pager.adapter!!.count == 2 }
        // The pager opens on the last page, the current week.
        assertEquals(1, pager.currentItem)
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        // with(MONDAY) stays within the ISO week, so this week's card is the one whose first day
        // is that date.
        val card = graph.childFragmentManager.fragments.filterIsInstance<GraphCardFragment>().first { it.data!![0].date == monday }
        idle()
        val chart = card.requireView().findViewById<ColumnChartViewV1>(R.id.chart)
        // Monday's column is index 0.
        val today = LocalDate.now().dayOfWeek.value - 1
        assertEquals(7, chart.columnChartData.columns.size)
        // Today's column holds its values in seconds: the 2 h limit as 7200 and the 90 min used as
        // 5400.
        assertEquals(listOf(7200f, 5400f), chart.columnChartData.columns[today].values.map { it.value })
        assertEquals(7200L, (chart.chartRenderer as LimitColumnChartRenderer).limits[today].seconds)

        // Turns chart coordinates (today's column, 1000 s) into pixels; 1000 is under the 5400
        // used, so the tap lands on the bar.
        val x = chart.chartComputator.computeRawX(today.toFloat())
        val y = chart.chartComputator.computeRawY(1000f)
        // A DOWN followed by an UP at the same point is a tap for the chart's touch handling.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0))
        }
        idle()
        // Read from the view model scoped to HomeFragment, where the chosen range is published.
        val selected = ViewModelProvider(home.home())[HomeDataViewModel::class.java].onRangeSelected().value!!
        assertEquals(listOf("com.facebook.katana" to Duration.ofMinutes(90)), selected.map { it.packageName to it.duration })

        // On an older week's page, the next data keeps that week selected
        pager.currentItem = 0
        val vm = ViewModelProvider(home.home())[HomeDataViewModel::class.java]
        val shown = vm.onData().value
        // Compares by identity, so the wait ends only when a new data object is published after
        // the page change.
        await { vm.onData().value !== shown }
        // The pager stays on page 0, and the week selection holds that week's 30 min.
        assertEquals(0 to listOf(Duration.ofMinutes(30)), pager.currentItem to vm.onWeekSelected().value!!.map { it.duration })
    }

    /** Six installed apps, four of them used today; games blocked, social limited to 1 h. */
    private fun appsUsedToday() {
        listOf("com.facebook.katana" to "Facebook", "com.roblox.client" to "Roblox", "com.whatsapp" to "WhatsApp",
            "com.netflix.mediaclient" to "Netflix", "com.amazon.mShop.android.shopping" to "Amazon", "com.ebay.mobile" to "eBay")
            .forEach { (pkg, title) -> install(pkg, title) }
        // Different start hours keep the four spans from overlapping.
        use("com.facebook.katana", 0, 40, LocalTime.of(9, 0))
        use("com.roblox.client", 0, 20, LocalTime.of(10, 0))
        use("com.whatsapp", 0, 10, LocalTime.of(11, 0))
        use("com.netflix.mediaclient", 0, 5, LocalTime.of(12, 0))
        limit(SetLimit(category = "games", limit = DayLimit(true, Duration.ZERO)))
        limit(SetLimit(category = "social", limit = DayLimit(true, Duration.ofHours(1))))
    }

    /**
     * Skips the expand row, the only one with R.id.expand, and for every other row gives the texts
     * of the given ids in order.
     */
    private fun rows(list: ViewGroup, vararg ids: Int) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.expand) == null }.map { row -> ids.map { text(row, it) } }

    @Test
    fun categoriesShowUseTopAppsAndLimitsThreeRowsThenAllAndATapOpensTheirLimits() {
        appsUsedToday()
        val home = start()
        val list = home.child(CategoriesFragment::class.java).requireView().findViewById<ViewGroup>(R.id.list)
        await { list.childCount > 0 }
        // Before expanding there are three rows: all apps with the four used apps, then social and
        // games, each showing a minute over its 75, 40 and 20 min of use.
        assertEquals(listOf(
            listOf("All apps", "Facebook, Roblox, WhatsApp, Netflix", "1:16"),
            listOf("Social networks", "Facebook", "0:41"),
            listOf("Games", "Roblox", "0:21")), rows(list, R.id.title, R.id.apps, R.id.used))
        // Social, with its 1 h limit, shows Limited; games, with a zero limit, shows Blocked.
        assertEquals(listOf("Limited", "1:00"), listOf(R.id.badge, R.id.limit).map { text(list.getChildAt(1), it) })
        assertEquals("Blocked", text(list.getChildAt(2), R.id.badge))
        // Child 3 is the expand row, which counts all six categories.
        val expand = list.getChildAt(3)
        assertEquals("Show all 6 categories", text(expand, R.id.expand))

        expand.performClick()
        assertEquals(listOf("All apps", "Social networks", "Games", "Messengers", "Entertainment", "Shopping"), rows(list, R.id.title).map { it[0] })
        // Tapping the social row opens the limits dialog with the category id, not its title.
        list.getChildAt(1).performClick()
        idle()
        assertEquals(R.id.dialogLimits, home.nav.currentDestination!!.id)
        assertEquals("social", home.nav.currentBackStackEntry!!.arguments!!.getString("category"))
    }

    @Test
    fun appsShowTodaysByUseThenTheUnusedFiveRowsThenAllAndATapOpensTheirLimits() {
        appsUsedToday()
        val home = start()
        val list = home.child(AppsStatsFragment::class.java).requireView().findViewById<ViewGroup>(R.id.list)
        await { list.childCount > 0 }
        // Used apps come first, ordered by today's use (40, 20, 10, 5 min), then an unused app
        // fills the fifth row; child 5 is the expand row.
        assertEquals(listOf("Facebook", "Roblox", "WhatsApp", "Netflix", "Amazon"), rows(list, R.id.title).map { it[0] })
        val expand = list.getChildAt(5)
        assertEquals("Show all 6 apps", text(expand, R.id.expand))
        expand.performClick()
        assertEquals("eBay", rows(list, R.id.title).last()[0])

        // Child 1 is the second app by use, so the dialog receives its package name.
        list.getChildAt(1).performClick()
        idle()
        assertEquals(R.id.dialogLimits, home.nav.currentDestination!!.id)
        assertEquals("com.roblox.client", home.nav.currentBackStackEntry!!.arguments!!.getString("packageName"))
    }

    private fun MainActivity.dialog(): View {
        // Idles first so the dialog pushed by the click is attached; it is the nav host's last
        // fragment, and its content is the window's decor view.
        idle()
        return (supportFragmentManager.findFragmentById(R.id.navHostMain)!!.childFragmentManager.fragments
            .last() as RateAppDialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun rateAppYesAsksPlayForAReviewNoOffersAnEmailAndTheCardThenStaysHidden() {
        var home = start()
        var card = home.home().requireView().findViewById<View>(R.id.homeRateApp)
        assertEquals(View.VISIBLE, card.visibility)
        card.findViewById<View>(R.id.btnYes).performClick()
        var dialog = home.dialog()
        assertEquals(app.getString(R.string.dialogRateAppPositiveTitle), text(dialog, R.id.title))
        dialog.findViewById<View>(R.id.btnYes).performClick()
        // Play's review fails without the Play Store here, which ends the dialog like a finished review
        await { home.nav.currentDestination!!.id == home.nav.graph.startDestination }
        assertEquals(View.GONE, card.visibility)
        // A new activity also hides the card, so the answer is stored rather than held by the
        // first activity.
        assertEquals(View.GONE, start().home().requireView().findViewById<View>(R.id.homeRateApp).visibility)

        // Clearing the SharedPreferences from the scope brings the card back for the No path.
        get<SharedPreferences>().edit().clear().commit()
        home = start()
        card = home.home().requireView().findViewById(R.id.homeRateApp)
        card.findViewById<View>(R.id.btnNo).performClick()
        dialog = home.dialog()
        assertEquals(app.getString(R.string.dialogRateAppNegativeTitle), text(dialog, R.id.title))
        // compoundDrawables[1] is the top drawable of the title.
        val sad = shadowOf(dialog.findViewById<TextView>(R.id.title).compoundDrawables[1]).createdFromResId
        assertEquals(R.drawable.ic_sad to "ic_sad", sad to app.resources.getResourceEntryName(sad))
        dialog.findViewById<View>(R.id.btnYes).performClick()
        idle()
        // Yes on the negative dialog starts a chooser that wraps a mailto: intent.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data.toString())
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun subscriptionBannerShowsWhileUnpaidOpensTheScreenAndHidesOncePaid() {
        val home = start()
        // Fetched so the repo holds the unpaid status before the banner is read; idle lets the UI
        // apply it.
        get<SubscriptionRepo>().get().blockingGet()
        idle()
        val banner = { home.child(HomeSubscriptionFragment::class.java).requireView() }
        assertEquals(View.VISIBLE, banner().visibility)
        banner().performClick()
        idle()
        assertEquals(R.id.subscription, home.nav.currentDestination!!.id)
        // Back to home, so the banner's fragment is there for the later check.
        home.nav.navigateUp()
        idle()

        backend.setSubscriptionState("Active")
        // A service built by Robolectric receives a push of the subscription-changed type; after
        // the server reports Active, the banner is expected to hide.
        Robolectric.buildService(FcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("push").addData(FcmService.TYPE_KEY, "subscription.stateChanged").build())
        await { banner().visibility == View.GONE }
    }
}
