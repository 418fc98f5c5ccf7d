/*
 * Hosts the app's Compose screen tree and sets up the platform work around it: notification
 * channels and permission, deep links from launch intents, store billing connections, and license
 * and inbox syncing. Each incoming intent is parsed into two Compose-observed pending fields,
 * which ClassManagerApp consumes and clears through its callbacks. A store's billing is connected
 * in onCreate and disconnected in onDestroy only when StoreChannel.current shows that store's
 * button. Purchase results become toasts through collectors that run only while the activity is
 * started, and an inbox lightbox and lock overlay are stacked above the main app.
 */
package ir.telraren.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import ir.telraren.app.data.billing.BazaarBillingManager
import ir.telraren.app.data.billing.BazaarPurchaseEvent
import ir.telraren.app.data.billing.MyketBillingManager
import ir.telraren.app.data.billing.MyketPurchaseEvent
import ir.telraren.app.data.license.AppInboxSyncer
import ir.telraren.app.data.license.LicenseStatusSyncer
import ir.telraren.app.domain.billing.StoreChannel
import ir.telraren.app.feature.inbox.AppInboxLightbox
import ir.telraren.app.feature.lock.AppLockOverlay
import ir.telraren.app.notifications.AppInboxNotifications
import ir.telraren.app.notifications.ReminderNotifications
import ir.telraren.app.ui.ClassManagerApp
import ir.telraren.app.ui.IntakeCreditDeepLink
import ir.telraren.app.ui.ReminderDeepLink
import ir.telraren.app.ui.theme.AppThemeViewModel
import ir.telraren.app.ui.theme.ClassManagerTheme
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt fills these lateinit fields during super.onCreate, so reading them before that call
     * throws.
     */
    @Inject
    lateinit var bazaarBilling: BazaarBillingManager

    @Inject
    lateinit var myketBilling: MyketBillingManager

    @Inject
    lateinit var licenseStatusSyncer: LicenseStatusSyncer

    @Inject
    lateinit var appInboxSyncer: AppInboxSyncer

    /**
     * Scoped to this activity; its colorTheme flow is read in setContent to pick the theme.
     */
    private val themeViewModel: AppThemeViewModel by viewModels()

    /**
     * Registered in a property initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        // The result is ignored; the app works without the permission.
    }

    /**
     * Backed by Compose state, so assigning it from onNewIntent recomposes ClassManagerApp; null
     * means there is no link to act on.
     */
    private var pendingDeepLink by mutableStateOf<ReminderDeepLink?>(null)

    /**
     * Same pattern as pendingDeepLink, cleared through onIntakeCreditReturnHandled.
     */
    private var pendingIntakeCreditReturn by mutableStateOf<IntakeCreditDeepLink?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; imePadding on the root Box then keeps content
        // clear of the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Channels are set up before any permission request or notification posting in this
        // activity.
        ReminderNotifications.ensureChannel(this)
        AppInboxNotifications.ensureChannel(this)
        requestNotificationPermissionIfNeeded()
        pendingDeepLink = ReminderDeepLink.fromIntent(intent)
        pendingIntakeCreditReturn = IntakeCreditDeepLink.fromIntent(intent)
        // The same store flags guard the event collectors, the purchase callbacks and onDestroy,
        // so connect and disconnect stay paired per store.
        if (StoreChannel.current.showsBazaarButton) {
            bazaarBilling.connect()
        }
        if (StoreChannel.current.showsMyketButton) {
            myketBilling.connect()
        }
        lifecycleScope.launch {
            // The block restarts each time the activity returns to STARTED, so both syncs run
            // again on every return to the foreground, and the event collectors are cancelled
            // while stopped, so no purchase toast appears in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The syncs run in sequence: inbox sync starts only after license sync returns.
                licenseStatusSyncer.syncIfNeeded()
                // Reads the activity's current intent, which onNewIntent replaces, so the flag
                // from the latest intent is used on each restart.
                appInboxSyncer.syncIfNeeded(
                    intent.getBooleanExtra("extra_open_app_inbox", false),
                )
                if (StoreChannel.current.showsBazaarButton) {
                    // Each store's events are collected in a child coroutine, so the two
                    // collectors run side by side without blocking the rest of the block, and both
                    // end with it.
                    launch {
                        bazaarBilling.events.collect { event ->
                            when (event) {
                                // Started shows nothing; Success and Canceled show fixed messages,
                                // and Failed shows the message carried by the event.
                                BazaarPurchaseEvent.Started -> Unit
                                BazaarPurchaseEvent.Success ->
                                    Toast.makeText(
                                        this@MainActivity,
                                        "لایسنس با موفقیت از بازار فعال شد",
                                        Toast.LENGTH_LONG,
                                    ).show()

                                is BazaarPurchaseEvent.Failed -> Toast.makeText(
                                    this@MainActivity,
                                    event.message,
                                    Toast.LENGTH_LONG,
                                ).show()

                                BazaarPurchaseEvent.Canceled -> Toast.makeText(
                                    this@MainActivity,
                                    "خرید لغو شد",
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                    }
                }
                if (StoreChannel.current.showsMyketButton) {
                    launch {
                        // Mirrors the Bazaar collector for Myket events.
                        myketBilling.events.collect { event ->
                            when (event) {
                                MyketPurchaseEvent.Started -> Unit
                                MyketPurchaseEvent.Success ->
                                    Toast.makeText(
                                        this@MainActivity,
                                        "لایسنس با موفقیت از مایکت فعال شد",
                                        Toast.LENGTH_LONG,
                                    ).show()

                                is MyketPurchaseEvent.Failed -> Toast.makeText(
                                    this@MainActivity,
                                    event.message,
                                    Toast.LENGTH_LONG,
                                ).show()

                                MyketPurchaseEvent.Canceled -> Toast.makeText(
                                    this@MainActivity,
                                    "خرید لغو شد",
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                    }
                }
            }
        }
        // Both bars are transparent; the dark status style gives light status icons and the light
        // navigation style gives dark navigation icons.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT),
        )
        setContent {
            // collectAsStateWithLifecycle pauses collection below STARTED and recomposes the theme
            // when the color theme changes.
            val colorTheme by themeViewModel.colorTheme.collectAsStateWithLifecycle()
            ClassManagerTheme(colorTheme = colorTheme) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Each Handled callback nulls its pending field, so a link is acted on once
                    // per parsed intent.
                    ClassManagerApp(
                        pendingDeepLink = pendingDeepLink,
                        onDeepLinkHandled = { pendingDeepLink = null },
                        pendingIntakeCreditReturn = pendingIntakeCreditReturn,
                        onIntakeCreditReturnHandled = { pendingIntakeCreditReturn = null },
                        onBazaarPurchase = {
                            if (StoreChannel.current.showsBazaarButton) {
                                // Bazaar purchases take the activity result registry, while Myket
                                // purchases take the activity itself.
                                bazaarBilling.purchaseLicense(activityResultRegistry)
                            }
                        },
                        onMyketPurchase = {
                            if (StoreChannel.current.showsMyketButton) {
                                myketBilling.purchaseLicense(this@MainActivity)
                            }
                        },
                    )
                    // Declared after ClassManagerApp in the Box, so both draw above it, with the
                    // lock overlay last and on top of the lightbox.
                    AppInboxLightbox()
                    AppLockOverlay()
                }
            }
        }
    }

    /**
     * Disconnects mirror the connects in onCreate under the same flags and run before
     * super.onDestroy.
     */
    override fun onDestroy() {
        if (StoreChannel.current.showsBazaarButton) {
            bazaarBilling.disconnect()
        }
        if (StoreChannel.current.showsMyketButton) {
            myketBilling.disconnect()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, including the inbox flag in the STARTED block,
        // see this intent instead of the launch one.
        setIntent(intent)
        pendingDeepLink = ReminderDeepLink.fromIntent(intent)
        pendingIntakeCreditReturn = IntakeCreditDeepLink.fromIntent(intent)
        // Forces an inbox sync right away; if the activity later restarts, the STARTED block
        // passes the same flag again from this stored intent.
        if (intent.getBooleanExtra("extra_open_app_inbox", false)) {
            lifecycleScope.launch {
                appInboxSyncer.syncIfNeeded(true)
            }
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions return at
     * once; on newer ones it is requested on every onCreate while not granted.
     */
    private fun requestNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
