package ir.telraren.app.data.clasika

import androidx.lifecycle.ViewModelProvider
import ir.telraren.app.feature.clasika.ClasikaConnectUiState
import ir.telraren.app.feature.clasika.ClasikaConnectViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.site.SiteStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Clasika account against the site stand-in: sign in with e-mail and password, a wrong password, sign out. */
@RunWith(RobolectricTestRunner::class)
class ClasikaAccountSiteTest {
    @Before fun up() = SiteStandIn.start()
    @After fun down() { SiteStandIn.stop(); StudentsKit.stopHot() }

    /**
     * Polls uiState every 50 ms, idling the main looper so that posted updates apply. It returns
     * the first state that passes the check and fails after 20 s, showing the last state it saw.
     */
    private fun ClasikaConnectViewModel.await(what: String, check: (ClasikaConnectUiState) -> Boolean): ClasikaConnectUiState {
        val deadline = System.currentTimeMillis() + 20_000
        while (!check(uiState.value)) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${uiState.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return uiState.value
    }

    @Test fun signInRefusesAWrongPasswordThenConnectsAndSignsOut() {
        SiteStandIn.addAccount("teacher@school.ir", "s3cret-pass", "مریم رضایی", "09120000000")
        val activity = StudentsKit.mainActivity()
        val vm = ViewModelProvider(activity)[ClasikaConnectViewModel::class.java]
        vm.openConnectionManager()
        // The e-mail is given in mixed case with surrounding spaces; the profile checked later
        // holds it lower-case and trimmed.
        vm.onEmailChange(" Teacher@School.ir ")

        // An empty password is refused before any call.
        vm.login()
        assertEquals("ایمیل و رمز عبور را وارد کنید.", vm.uiState.value.error)

        vm.onPasswordChange("wrong-pass")
        vm.login()
        // The condition excludes the empty-password message still left from the previous login, so
        // the wait ends only on the site's answer.
        var state = vm.await("the refusal") { !it.busy && it.error != null && it.error != "ایمیل و رمز عبور را وارد کنید." }
        assertEquals("ایمیل یا رمز عبور نادرست است.", state.error)
        assertFalse(state.connected)

        vm.onPasswordChange("s3cret-pass")
        vm.login()
        state = vm.await("the connection") { it.connected && it.profile != null && !it.busy }
        assertEquals("مریم رضایی", state.profile?.userName)
        assertEquals("teacher@school.ir", state.profile?.userEmail)
        val token = runBlocking { ClasikaAccountStore(activity.applicationContext).readToken() }
        assertNotNull(token)

        vm.logout()
        state = vm.await("the sign-out") { !it.connected && !it.busy && it.message != null }
        assertEquals("اتصال قطع شد.", state.message)
        // The site revoked the session: the old token is refused.
        assertEquals("UNAUTHORIZED", runBlocking { ClasikaAccountApiClient().me(token!!) }.code)
    }
}
