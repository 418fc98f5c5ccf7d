package ir.telraren.app.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.EntryPointAccessors
import ir.telraren.app.data.telemetry.TelemetryEntryPoint
import ir.telraren.app.domain.billing.StoreChannel
import ir.telraren.app.domain.clasika.ClasikaConnectActions
import ir.telraren.app.domain.clasika.localClasikaConnect
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.localAppLicense
import ir.telraren.app.domain.license.localBuyFromBazaar
import ir.telraren.app.domain.license.localBuyFromMyket
import ir.telraren.app.domain.license.localBuyLicense
import ir.telraren.app.domain.license.localLicenseGate
import ir.telraren.app.domain.license.StoreConfig
import ir.telraren.app.feature.books.BooksViewModel
import ir.telraren.app.feature.clasika.AccountWebViewModel
import ir.telraren.app.feature.clasika.ClasikaConnectViewModel
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.navigation.navigateInboxAction
import ir.telraren.app.ui.navigation.navigateReminderFollowUp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

@Composable
fun ClassManagerApp(
    booksViewModel: BooksViewModel = hiltViewModel(),
    editionViewModel: AppEditionViewModel = hiltViewModel(),
    clasikaConnectViewModel: ClasikaConnectViewModel = hiltViewModel(),
    accountWebViewModel: AccountWebViewModel = hiltViewModel(),
    pendingDeepLink: ReminderDeepLink? = null,
    onDeepLinkConsumed: () -> Unit = {},
    pendingIntakeCreditReturn: IntakeCreditDeepLink? = null,
    onIntakeCreditReturnConsumed: () -> Unit = {},
    onBuyFromBazaar: () -> Unit = {},
    onBuyFromMyket: () -> Unit = {},
) {
    val navController = rememberNavController()
    val uiState by booksViewModel.uiState.collectAsStateWithLifecycle()
    val isLicensed by editionViewModel.isLicensed.collectAsStateWithLifecycle()
    val freeTrialKeys by editionViewModel.freeTrialConsumedKeys.collectAsStateWithLifecycle()
    val licenseGate = remember { LicenseGateState() }

    // Reassigned on every recomposition so the lambda reads the latest consumed keys. Keys that
    // are not gated always report a free trial as available.
    licenseGate.hasFreeTrial = { key ->
        !FeatureAccess.isGatedFeature(key) || key !in freeTrialKeys
    }
    licenseGate.consumeFreeTrial = editionViewModel::consumeFreeTrial

    val clasikaUi by clasikaConnectViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on connection state and profile as well as the view models, so the actions and account
    // label are rebuilt when either changes.
    val clasikaActions = remember(
        clasikaConnectViewModel,
        accountWebViewModel,
        clasikaUi.connected,
        clasikaUi.profile,
    ) {
        ClasikaConnectActions(
            onOpenConnection = clasikaConnectViewModel::openConnectionManager,
            onOpenImportPicker = clasikaConnectViewModel::openIntakeFormPicker,
            onOpenCredit = accountWebViewModel::open,
            isConnected = clasikaUi.connected,
            // Prefer the account email, then the user name; null when neither is set.
            accountLabel = clasikaUi.profile?.userEmail?.takeIf { it.isNotBlank() }
                ?: clasikaUi.profile?.userName?.takeIf { it.isNotBlank() },
        )
    }

    // Reminder deep-link: wait for NavHost to attach, then navigate.
    LaunchedEffect(pendingDeepLink) {
        val link = pendingDeepLink ?: return@LaunchedEffect
        // Suspends until the back stack has a destination with a route, so navigate is never
        // called before the graph is attached.
        snapshotFlow { navController.currentBackStackEntry?.destination?.route }
            .first { it != null }
        kotlinx.coroutines.delay(150)
        // A blank bookId or routeKey counts as missing. Both present opens the follow-up, bookId
        // alone opens that book's reminders, and neither opens the general reminders list.
        when {
            !link.bookId.isNullOrBlank() && !link.routeKey.isNullOrBlank() ->
                navController.navigateReminderFollowUp(link.bookId, link.routeKey)
            !link.bookId.isNullOrBlank() ->
                navController.navigate(AppRoute.BookReminders.create(link.bookId))
            else -> navController.navigate(AppRoute.Reminders.route)
        }
        // Reached only after navigating. If the key changes and this run is cancelled first, the
        // link is not reported as consumed.
        onDeepLinkConsumed()
    }

    // Intake credit payment return: wait for NavHost to attach, then report the result.
    LaunchedEffect(pendingIntakeCreditReturn) {
        val link = pendingIntakeCreditReturn ?: return@LaunchedEffect
        snapshotFlow { navController.currentBackStackEntry?.destination?.route }
            .first { it != null }
        delay(120)
        // Same wait as the reminder link, so the result is reported only once a destination
        // exists.
        clasikaConnectViewModel.onReturnedFromIntakePayment(success = link.success)
        onIntakeCreditReturnConsumed()
    }

    val context = LocalContext.current
    val telemetryEntryPoint = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            TelemetryEntryPoint::class.java,
        )
    }
    val silentTelemetry = remember(telemetryEntryPoint) {
        telemetryEntryPoint.silentTelemetry()
    }
    val inboxController = remember(telemetryEntryPoint) {
        telemetryEntryPoint.appInboxController()
    }
    val pendingInboxRoute by inboxController.pendingRoute.collectAsStateWithLifecycle()

    // Re-runs when active books change, so a pending route can still be handled once books are
    // loaded.
    LaunchedEffect(pendingInboxRoute, uiState.activeBooks) {
        val destination = pendingInboxRoute ?: return@LaunchedEffect
        // Prefers the bookId argument of the screen on top, then the first active book. It is null
        // when there are no active books.
        val bookId = navController.currentBackStackEntry
            ?.arguments
            ?.getString("bookId")
            ?.takeIf { it.isNotBlank() }
            ?: uiState.activeBooks.firstOrNull()?.id
        navController.navigateInboxAction(
            notificationBookId = bookId,
            destination = destination,
        )
        // Called only after navigating, so a cancelled run leaves the route pending.
        inboxController.consumeRoute()
    }

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Keyed on the route pattern, so moving between two entries with the same route but different
    // arguments sends no new screen event.
    LaunchedEffect(currentRoute) {
        silentTelemetry.screen(navBackStackEntry?.destination?.route)
    }
    val onBuyFromStore = remember(context) {
        {
            // When the channel hides the site buy button, this lambda does nothing.
            if (StoreChannel.current.showsSiteBuyButton) {
                // Starting the activity can throw, for example when no app handles the link. The
                // failure is shown as a toast instead of crashing.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(StoreConfig.buyLicenseUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }.onFailure {
                    Toast.makeText(
                        context,
                        "امکان باز کردن سایت خرید نیست",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }
    // launchSingleTop keeps repeated taps from stacking copies of the upgrade screen when it is
    // already on top.
    val onBuyLicense = remember(navController) {
        {
            // Open the in-app license upgrade screen.
            navController.navigate(AppRoute.LicenseUpgrade.route) { launchSingleTop = true }
        }
    }

    CompositionLocalProvider(
        localAppLicense provides isLicensed,
        localBuyLicense provides onBuyLicense,
        localBuyFromBazaar provides onBuyFromBazaar,
        localBuyFromMyket provides onBuyFromMyket,
        localLicenseGate provides licenseGate,
        localClasikaConnect provides clasikaActions,
    ) {
        ClassManagerAppNavHost(
            navController = navController,
            onBuyFromStore = onBuyFromStore,
            uiState = uiState,
            booksViewModel = booksViewModel,
            clasikaConnectViewModel = clasikaConnectViewModel,
            licenseGate = licenseGate,
            onBuyLicense = onBuyLicense,
            accountWebViewModel = accountWebViewModel,
        )
    }
}
