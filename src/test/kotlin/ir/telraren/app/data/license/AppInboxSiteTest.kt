package ir.telraren.app.data.license

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.feature.inbox.AppInboxLightbox
import ir.telraren.app.feature.inbox.openAppInboxFromMenu
import ir.telraren.app.site.SiteStandIn
import ir.telraren.app.ui.theme.ClassManagerTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Robolectric's active network has no capabilities; NetworkUtils needs INTERNET to call the site. */
internal fun goOnline(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** The app inbox against the site stand-in: register the install, poll, show the lightbox, acknowledge. */
@RunWith(RobolectricTestRunner::class)
class AppInboxSiteTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Before fun up() {
        goOnline(ApplicationProvider.getApplicationContext())
        SiteStandIn.start()
    }
    @After fun down() = SiteStandIn.stop()

    private fun shown(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test fun menuShowsMessagesInTurnAndAcknowledgesEach() {
        val first = SiteStandIn.postInboxMessage("جلسه آنلاین", "ساعت ۱۸ شروع می‌شود.",
            Triple("ثبت‌نام", "url", "https://portal.example/meet"), Triple("دانلود", "download", "https://portal.example/f"))
        val second = SiteStandIn.postInboxMessage("نسخه تازه", "برنامه را به‌روز کنید.")
        compose.activity.setContent { ClassManagerTheme { AppInboxLightbox() } }
        compose.runOnUiThread { openAppInboxFromMenu(compose.activity, compose.activity.lifecycleScope) }

        compose.waitUntil(20_000) { shown("جلسه آنلاین") }
        compose.onNodeWithText("ثبت‌نام").assertExists()
        // A button of a type the client does not know is dropped when the answer is parsed.
        assertEquals(false, shown("دانلود"))

        compose.onNodeWithText("متوجه شدم").performClick()
        compose.waitUntil(20_000) { shown("نسخه تازه") }
        compose.onNodeWithText("متوجه شدم").performClick()
        compose.waitUntil(20_000) { !shown("نسخه تازه") && !shown("جلسه آنلاین") }

        val install = SiteStandIn.registeredInstalls().single()
        // The lightbox closes on the local dismissal; the site hears of it a moment later.
        compose.waitUntil(20_000) { SiteStandIn.acknowledgedBy(install)?.size == 2 }
        assertEquals(setOf(first, second), SiteStandIn.acknowledgedBy(install))
    }
}

/** In the background a new message becomes a notification, once per message id. */
@RunWith(RobolectricTestRunner::class)
class AppInboxBackgroundSiteTest {
    @Before fun up() {
        goOnline(ApplicationProvider.getApplicationContext())
        SiteStandIn.start()
    }
    @After fun down() = SiteStandIn.stop()

    @Test fun backgroundSyncNotifiesEachMessageOnce() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = SiteStandIn.postInboxMessage("تعطیلی مدارس", "فردا مدارس تعطیل است.")
        // The start-up sync may hold the syncer's lock; a forced sync then returns at once, so try again.
        val deadline = System.currentTimeMillis() + 20_000
        while (nm.activeNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            app.appInboxSyncer.syncIfNeeded(force = true)
            Thread.sleep(100)
        }
        val posted = nm.activeNotifications.map { it.id to it.notification.extras.getString("android.text") }
        assertEquals(listOf(91400 + id to "تعطیلی مدارس"), posted)

        nm.cancelAll()
        app.appInboxSyncer.syncIfNeeded(force = true)
        assertEquals(0, nm.activeNotifications.size)
        assertEquals(1, SiteStandIn.registeredInstalls().size)
    }
}
