/*
 * Checks how DashboardViewModel loads occasions, news and the time page from ThirdPartyHosts,
 * served through SiteStandIn. With every host off, the view model reports fetch failures, not
 * offline states, because setup marks Robolectric's network as having internet. With the hosts
 * back on except one news host, a refresh gives ThirdPartyHosts' headlines and occasions. Teardown
 * switches all hosts back on so later tests start with them up.
 */
package ir.telraren.app.feature.dashboard

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.news.MeduNewsItem
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.site.SiteStandIn
import ir.telraren.app.site.ThirdPartyHosts
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The dashboard's outside sources (badesaba.ir occasions, medu news, time.ir page) through its ViewModel. */
@RunWith(RobolectricTestRunner::class)
class DashboardHostsTest {
    @Before fun up() {
        // Robolectric's active network has no capabilities; NetworkUtils counts INTERNET as online.
        val cm = StudentsKit.app.getSystemService(ConnectivityManager::class.java)!!
        // A new capabilities object with INTERNET is attached to the active network the view model
        // checks.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        SiteStandIn.start()
    }

    @After fun down() {
        StudentsKit.stopHot()
        // Hosts switched off by a test would otherwise stay off for the next one.
        ThirdPartyHosts.switchOn()
        SiteStandIn.stop()
    }

    /**
     * A plain HTTP request, used only to read the status the hosts give for the page.
     */
    private fun status(url: String) = (URL(url).openConnection() as HttpURLConnection).responseCode

    @Test fun failsWhileTheHostsAreDownThenShowsOccasionAndNewsOnRefresh() {
        ThirdPartyHosts.switchOff()
        val vm = StudentsKit.vm<DashboardViewModel>(StudentsKit.mainActivity(), "bookId" to StudentsKit.starterBook())
        StudentsKit.hot(vm.uiState)
        var s = StudentsKit.waitFor(read = { vm.uiState.value }) { it.book != null && !it.occasionsLoading && !it.newsLoading }
        // Fetches failed but neither source counts as offline, since the network itself reports
        // internet.
        assertEquals(listOf(true, false, true, false), listOf(s.occasionsFetchFailed, s.occasionsOffline, s.newsFetchFailed, s.newsOffline))
        assertEquals(null, s.nearestOccasion)
        assertEquals(emptyList<MeduNewsItem>(), s.newsItems)
        // The shadow of the held WebView records the last URL loaded into it; the host answers 503
        // while switched off.
        val page = shadowOf(vm.timeIrWebViewHolder.acquire()).lastLoadedUrl
        assertEquals(503, status(page))

        // Back up, except www.medu.ir: the news come from the other addresses the provider tries.
        ThirdPartyHosts.switchOn()
        // With a host name, switchOff turns off that host only.
        ThirdPartyHosts.switchOff("www.medu.ir")
        vm.refreshOccasions()
        vm.refreshNews()
        // Waiting for occasionsFetchFailed to be false as well keeps the first failed state from
        // being read again.
        s = StudentsKit.waitFor(read = { vm.uiState.value }) { !it.occasionsLoading && !it.newsLoading && !it.occasionsFetchFailed }
        // Items are built from the (url, title) pairs in headlines order.
        assertEquals(ThirdPartyHosts.headlines.map { (url, title) -> MeduNewsItem(title, url) }, s.newsItems)
        assertEquals(false, s.newsFetchFailed)
        val today = LocalDate.now()
        val todays = ThirdPartyHosts.occasionsOn(today)
        // Which branch runs depends on today's date.
        if (todays.isNotEmpty()) {
            assertEquals(todays, s.todayOccasions.map { it.title })
        } else {
            // The nearest day with an occasion, searched across month ends.
            val ahead = (1..120).first { ThirdPartyHosts.occasionsOn(today.plusDays(it.toLong())).isNotEmpty() }
            val near = s.nearestOccasion!!
            assertEquals(ahead, near.daysUntil)
            assertEquals(PersianDateFormatter.format(today.plusDays(ahead.toLong())), near.dateLabel)
            assertEquals(ThirdPartyHosts.occasionsOn(today.plusDays(ahead.toLong())), near.occasions.map { it.title })
        }
        // The URL loaded at start is the same page, which now answers 200.
        assertEquals("https://www.time.ir/", page)
        assertEquals(200, status(page))
    }
}
