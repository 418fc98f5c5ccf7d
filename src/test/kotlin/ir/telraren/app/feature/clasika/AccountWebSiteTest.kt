/*
 * Checks the account panel's sign-in and web phase against SiteStandIn, which up starts and down
 * stops around each test. AccountWebViewModel opens in CONNECT. Logging in through
 * ClasikaConnectViewModel moves it to WEB, where it loads the one-time handoff link the site
 * issued for that account. The test finds the WebView inside the shown dialog and drives its
 * WebViewClient directly. This shows which links leave the app as ACTION_VIEW intents and which
 * stay in the page.
 */
package ir.telraren.app.feature.clasika

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.site.SiteStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The account panel against the site stand-in: it signs in, loads the site's handoff link and hands contact links to other apps. */
@RunWith(RobolectricTestRunner::class)
class AccountWebSiteTest {
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    /**
     * Saves Choreographer's paused flag and frame delay before up changes them, so down can
     * restore both for later tests.
     */
    private val frames = ShadowChoreographer.isPaused() to ShadowChoreographer.getFrameDelay()

    @Before fun up() {
        // Robolectric's WebView never finishes a page, so the panel's spinner keeps running: frames follow the looper clock.
        ShadowChoreographer.setPaused(true)
        // With frames paused, frames come every 16 ms of looper time, so idling the looper by a
        // fixed span runs a bounded number of them.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        SiteStandIn.start()
    }
    @After fun down() {
        SiteStandIn.stop()
        StudentsKit.stopHot()
        ShadowChoreographer.setPaused(frames.first)
        ShadowChoreographer.setFrameDelay(frames.second)
    }

    /**
     * Depth-first search of the view tree for the first WebView; null if none is found.
     */
    private fun find(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * Searches every shown dialog's decor view, since the panel's WebView sits in a dialog window.
     */
    private fun shownWebView() = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.window?.decorView?.let(::find) }

    /**
     * A main-frame GET request with a gesture and no redirect, so the client decides by the URL
     * alone.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test fun panelSignsInFirstThenLoadsTheHandoffAndHandsContactLinksToOtherApps() {
        SiteStandIn.addAccount("teacher@school.ir", "s3cret-pass", "مریم رضایی")
        val activity = StudentsKit.mainActivity()
        runBlocking { AppPreferences(app).enterFreeEdition() }
        val web = ViewModelProvider(activity)[AccountWebViewModel::class.java]
        val connect = ViewModelProvider(activity)[ClasikaConnectViewModel::class.java]
        web.open()
        assertEquals(AccountWebPhase.CONNECT, web.uiState.value.phase)
        // Opening the panel alone must not request a handoff from the site.
        assertEquals(emptyList<String>(), SiteStandIn.handoffsIssuedTo("teacher@school.ir"))

        // Signing in from the panel fetches the one-time link at once.
        connect.onEmailChange("teacher@school.ir")
        connect.onPasswordChange("s3cret-pass")
        connect.login()
        var view: WebView? = null
        val deadline = System.currentTimeMillis() + 20_000
        // Loops until a shown dialog holds a WebView that has loaded a URL, idling the looper 50
        // ms per round. It fails after 20 s and reports the panel state.
        while (shownWebView().also { view = it }?.let { shadowOf(it).lastLoadedUrl } == null) {
            check(System.currentTimeMillis() < deadline) { "no page loaded: ${web.uiState.value}" }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        val page = view!!
        assertEquals(AccountWebPhase.WEB, web.uiState.value.phase)
        // The loaded URL must equal the one handoff issued, so sign-in requested exactly one.
        assertEquals(SiteStandIn.handoffsIssuedTo("teacher@school.ir").single(), shadowOf(page).lastLoadedUrl)

        val client = shadowOf(page).webViewClient
        // Clears earlier starts, so each nextStartedActivity below sees only the intent from the
        // link just tried.
        shadowOf(app).clearNextStartedActivities()
        listOf("mailto:office@school.ir", "tel:02188776655", "sms:09121234567").forEach { url ->
            assertTrue(url, client.shouldOverrideUrlLoading(page, link(url)))
            val sent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, sent.action to sent.dataString)
        }
        // The site's own pages stay in the panel.
        assertFalse(client.shouldOverrideUrlLoading(page, link("https://portal.example/account/forms.php")))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
