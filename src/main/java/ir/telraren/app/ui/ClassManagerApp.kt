/*
 * Builds the app's Compose root. It collects book, license and Clasika state from view models and
 * turns pending reminder, payment-return and inbox requests into navigation once the NavHost has a
 * destination. It also provides license and purchase callbacks to everything below through
 * composition locals. ClassManagerApp owns the NavHostController and the LicenseGateState and
 * hands both to ClassManagerAppNavHost, which maps each AppRoute to a screen, wrapping top-level
 * screens in MainShell and book screens in BookShell. Data flows down as route arguments read from
 * each back stack entry, and control flows back up as lambdas that navigate or pop. The three
 * lightboxes are drawn after the NavHost in one Box, so they sit above every screen.
 */
package ir.telraren.app.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import dagger.hilt.android.EntryPointAccessors
import ir.telraren.app.data.telemetry.TelemetryEntryPoint
import ir.telraren.app.domain.billing.StoreChannel
import ir.telraren.app.domain.clasika.ClasikaConnectActions
import ir.telraren.app.domain.clasika.LocalClasikaConnect
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalBuyFromBazaar
import ir.telraren.app.domain.license.LocalBuyFromMyket
import ir.telraren.app.domain.license.LocalBuyLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.license.StoreConfig
import ir.telraren.app.feature.attendance.AttendanceReportScreen
import ir.telraren.app.feature.attendance.AttendanceScreen
import ir.telraren.app.feature.backup.BackupScreen
import ir.telraren.app.feature.backup.RestoreScreen
import ir.telraren.app.feature.books.ArchivedBooksScreen
import ir.telraren.app.feature.books.BookSettingsScreen
import ir.telraren.app.feature.books.BooksScreen
import ir.telraren.app.feature.books.BooksUiState
import ir.telraren.app.feature.books.BooksViewModel
import ir.telraren.app.feature.books.CreateBookScreen
import ir.telraren.app.feature.books.EditBookScreen
import ir.telraren.app.feature.budget.BudgetScreen
import ir.telraren.app.feature.clasika.AccountWebLightbox
import ir.telraren.app.feature.clasika.AccountWebViewModel
import ir.telraren.app.feature.clasika.ClasikaConnectLightbox
import ir.telraren.app.feature.clasika.ClasikaConnectViewModel
import ir.telraren.app.feature.classaward.ClassAwardScreen
import ir.telraren.app.feature.dashboard.DashboardScreen
import ir.telraren.app.feature.evaluation.EvaluationScreen
import ir.telraren.app.feature.grouping.ClassGroupingScreen
import ir.telraren.app.feature.guide.GuideScreen
import ir.telraren.app.feature.hamtarh.SponsorSchemeScreen
import ir.telraren.app.feature.homework.AddHomeworkScreen
import ir.telraren.app.feature.homework.HomeworkDetailScreen
import ir.telraren.app.feature.homework.HomeworkScreen
import ir.telraren.app.feature.honors.HonorsScreen
import ir.telraren.app.feature.inspection.InspectionDetailScreen
import ir.telraren.app.feature.inspection.InspectionFormScreen
import ir.telraren.app.feature.inspection.InspectionScreen
import ir.telraren.app.feature.lessonplan.DailyLessonPlanScreen
import ir.telraren.app.feature.lessonpoints.LessonPointsScreen
import ir.telraren.app.feature.license.LicenseScreen
import ir.telraren.app.feature.lock.PinSetupScreen
import ir.telraren.app.feature.lottery.LotteryScreen
import ir.telraren.app.feature.meetings.MeetingTypeArchiveScreen
import ir.telraren.app.feature.meetings.MeetingsScreen
import ir.telraren.app.feature.objectives.ObjectiveDetailScreen
import ir.telraren.app.feature.objectives.ObjectivesGradeScreen
import ir.telraren.app.feature.objectives.ObjectivesScreen
import ir.telraren.app.feature.portal.ParentMessagesScreen
import ir.telraren.app.feature.portal.SendToClasikaScreen
import ir.telraren.app.feature.privacy.CopyrightSourcesScreen
import ir.telraren.app.feature.privacy.PrivacyPolicyScreen
import ir.telraren.app.feature.profile.ClassEvaluationAnalysisScreen
import ir.telraren.app.feature.profile.TeacherAttendanceHubScreen
import ir.telraren.app.feature.profile.TeacherProfileScreen
import ir.telraren.app.feature.reminders.BookRemindersScreen
import ir.telraren.app.feature.reminders.RemindersScreen
import ir.telraren.app.feature.reportcard.ReportCardEditorScreen
import ir.telraren.app.feature.reportcard.ReportCardListScreen
import ir.telraren.app.feature.reports.BookReportsScreen
import ir.telraren.app.feature.reports.CustomReportScreen
import ir.telraren.app.feature.reports.EvaluationReportScreen
import ir.telraren.app.feature.reports.FullReportScreen
import ir.telraren.app.feature.reports.HomeworkReportScreen
import ir.telraren.app.feature.reports.ReportsScreen
import ir.telraren.app.feature.schedule.ScheduleScreen
import ir.telraren.app.feature.settings.SettingsScreen
import ir.telraren.app.feature.shell.BookShell
import ir.telraren.app.feature.shell.MainShell
import ir.telraren.app.feature.silence.SilenceScreen
import ir.telraren.app.feature.splash.SplashScreen
import ir.telraren.app.feature.sports.FootballLeagueScreen
import ir.telraren.app.feature.sports.FootballTeamsScreen
import ir.telraren.app.feature.sports.SportArchiveScreen
import ir.telraren.app.feature.sports.SportsScreen
import ir.telraren.app.feature.students.AddStudentScreen
import ir.telraren.app.feature.students.StudentAttendanceAnalysisScreen
import ir.telraren.app.feature.students.StudentEvaluationAnalysisScreen
import ir.telraren.app.feature.students.StudentPortfolioScreen
import ir.telraren.app.feature.students.StudentProfileScreen
import ir.telraren.app.feature.students.StudentSubjectEvaluationScreen
import ir.telraren.app.feature.students.StudentSubjectPortfolioScreen
import ir.telraren.app.feature.students.StudentsScreen
import ir.telraren.app.feature.welcome.WelcomeScreen
import ir.telraren.app.feature.welcome.WelcomeViewModel
import ir.telraren.app.ui.components.LicenseRequiredLightbox
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.navigation.navigateInboxAction
import ir.telraren.app.ui.navigation.navigateReminderFollowUp
import java.net.URLDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Every view model parameter defaults to hiltViewModel(), so a host usually passes only the
 * pending deep-link values, their "handled" callbacks and the two store purchase callbacks. Each
 * handled callback runs after its work has been issued. If the caller then clears the pending
 * value, the matching LaunchedEffect restarts with null and returns at once.
 */
@Composable
fun ClassManagerApp(
    booksViewModel: BooksViewModel = hiltViewModel(),
    editionViewModel: AppEditionViewModel = hiltViewModel(),
    clasikaConnectViewModel: ClasikaConnectViewModel = hiltViewModel(),
    accountWebViewModel: AccountWebViewModel = hiltViewModel(),
    pendingDeepLink: ReminderDeepLink? = null,
    onDeepLinkHandled: () -> Unit = {},
    pendingIntakeCreditReturn: IntakeCreditDeepLink? = null,
    onIntakeCreditReturnHandled: () -> Unit = {},
    onBazaarPurchase: () -> Unit = {},
    onMyketPurchase: () -> Unit = {},
) {
    // The controller is remembered, so recomposition keeps the same back stack. The deep-link,
    // payment-return and inbox effects below navigate through this same instance that the NavHost
    // draws.
    val navController = rememberNavController()
    // The books state is collected with the lifecycle. Besides going to the NavHost, its
    // activeBooks list supplies the fallback book when an inbox route arrives on a screen with no
    // bookId.
    val uiState by booksViewModel.uiState.collectAsStateWithLifecycle()
    // This license flag is collected here and published through LocalAppLicense, so screens read
    // it without a view model of their own.
    val isLicensed by editionViewModel.isLicensed.collectAsStateWithLifecycle()
    // This is the set of gated feature keys whose free trial has been consumed. The hasFreeTrial
    // lambda below reads it by capture.
    val freeTrialKeys by editionViewModel.freeTrialConsumedKeys.collectAsStateWithLifecycle()
    // The gate is remembered once. The same instance therefore reaches LocalLicenseGate, the
    // NavHost and the LicenseRequiredLightbox, and what a screen writes to it is what the lightbox
    // shows.
    val licenseGate = remember { LicenseGateState() }

    // This is reassigned on every recomposition so the lambda always captures the latest
    // freeTrialKeys. A key that is not gated always has a trial. A gated key has one only while it
    // is absent from the consumed set. Example: gated key "k" with an empty set gives true, and
    // once the set contains "k" it gives false.
    licenseGate.hasFreeTrial = { key ->
        !FeatureAccess.isGatedFeature(key) || key !in freeTrialKeys
    }
    // Consuming a trial is delegated to editionViewModel. hasFreeTrial sees the change only when
    // freeTrialConsumedKeys emits a set that includes the key and this composable recomposes.
    licenseGate.consumeFreeTrial = editionViewModel::consumeFreeTrial

    // The connected flag and profile from this state are the remember keys for the actions object
    // below.
    val clasikaUi by clasikaConnectViewModel.uiState.collectAsStateWithLifecycle()
    // The actions object is rebuilt only when one of these four keys changes. Consumers of
    // LocalClasikaConnect therefore get a new value only when the view models, the connected flag
    // or the profile change, not on every recomposition.
    val clasikaActions = remember(
        clasikaConnectViewModel,
        accountWebViewModel,
        clasikaUi.connected,
        clasikaUi.profile,
    ) {
        // The three open members are method references to the same view models that
        // ClassManagerAppNavHost gives to ClasikaConnectLightbox and AccountWebLightbox. Calling
        // them from any screen changes the state those overlays draw.
        ClasikaConnectActions(
            openConnectionManager = clasikaConnectViewModel::openConnectionManager,
            openIntakeFormPicker = clasikaConnectViewModel::openIntakeFormPicker,
            openAccountWeb = accountWebViewModel::open,
            isConnected = clasikaUi.connected,
            // Prefer the account email, then the user name; null when neither is set.
            accountLabel = clasikaUi.profile?.userEmail?.takeIf { it.isNotBlank() }
                ?: clasikaUi.profile?.userName?.takeIf { it.isNotBlank() },
        )
    }

    // Reminder deep-link: wait for NavHost to attach, then navigate.
    LaunchedEffect(pendingDeepLink) {
        // The effect returns when nothing is pending. This is also the path taken after
        // onDeepLinkHandled leads the caller to clear the link.
        val link = pendingDeepLink ?: return@LaunchedEffect
        // This suspends until the back stack has a current destination with a route. Before the
        // graph is set that value is null, so navigation is not issued before the NavHost exists.
        snapshotFlow { navController.currentBackStackEntry?.destination?.route }
            .first { it != null }
        // After the first destination appears there is a fixed 150 ms pause before navigating. The
        // start destination is Splash, which navigates on its own when it finishes.
        kotlinx.coroutines.delay(150)
        // The most specific target wins. Book plus route key opens that follow-up. Book alone
        // opens that book's reminders. Otherwise the global reminders list opens. Example: bookId
        // "b1" with a blank routeKey gives BookReminders.create("b1"). A null or blank bookId
        // gives Reminders even if a routeKey is present.
        when {
            !link.bookId.isNullOrBlank() && !link.routeKey.isNullOrBlank() ->
                navController.navigateReminderFollowUp(link.bookId, link.routeKey)
            !link.bookId.isNullOrBlank() ->
                navController.navigate(AppRoute.BookReminders.create(link.bookId))
            else -> navController.navigate(AppRoute.Reminders.route)
        }
        // This is reported only after a navigate call has been issued, so the host learns the link
        // was acted on.
        onDeepLinkHandled()
    }

    // Intake credit payment return: wait for NavHost to attach, then report the result.
    LaunchedEffect(pendingIntakeCreditReturn) {
        // The payment-return effect has the same early return as the reminder link when nothing is
        // pending or the caller has cleared it.
        val link = pendingIntakeCreditReturn ?: return@LaunchedEffect
        // The same wait as for the reminder link: suspend until the NavHost has a current
        // destination before acting.
        snapshotFlow { navController.currentBackStackEntry?.destination?.route }
            .first { it != null }
        // The fixed pause here is 120 ms, slightly shorter than the 150 ms used for the reminder
        // link above.
        delay(120)
        // Only the success flag is passed on to the Clasika view model. This path never navigates,
        // and any visible result comes from that view model's own state.
        clasikaConnectViewModel.onReturnedFromIntakePayment(success = link.success)
        // This is called after the view model has been told, so the host can drop the pending
        // return value.
        onIntakeCreditReturnHandled()
    }

    // The composition's context is used for the entry point, the browser intent and the toasts
    // below.
    val context = LocalContext.current
    // The Hilt entry point is looked up from the application context and remembered per context.
    // The telemetry and inbox objects below are taken from it and are not injected as parameters.
    val telemetryEntryPoint = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            TelemetryEntryPoint::class.java,
        )
    }
    // This is remembered on the entry point, so the same telemetry object receives every screen
    // event below.
    val silentTelemetry = remember(telemetryEntryPoint) {
        telemetryEntryPoint.silentTelemetry()
    }
    // This is remembered on the entry point. Its pendingRoute flow drives the inbox effect, and
    // its consumeRoute ends each request.
    val inboxController = remember(telemetryEntryPoint) {
        telemetryEntryPoint.appInboxController()
    }
    // A null value means no inbox action is waiting.
    val pendingInboxRoute by inboxController.pendingRoute.collectAsStateWithLifecycle()

    // The effect is keyed on both the route and activeBooks. An inbox route that arrives before
    // any book is loaded is retried when the book list changes.
    LaunchedEffect(pendingInboxRoute, uiState.activeBooks) {
        val destination = pendingInboxRoute ?: return@LaunchedEffect
        // The book is resolved in order: the current entry's non-blank "bookId" argument, then the
        // first active book, then null. Example: on the Dashboard of "b2" the result is "b2". On
        // the Books screen, which has no bookId argument, with active books [b1, b3] the result is
        // "b1".
        val bookId = navController.currentBackStackEntry
            ?.arguments
            ?.getString("bookId")
            ?.takeIf { it.isNotBlank() }
            ?: uiState.activeBooks.firstOrNull()?.id
        // navigateInboxAction receives the possibly null bookId along with the pending route key.
        navController.navigateInboxAction(
            bookId = bookId,
            routeKey = destination,
        )
        // The route is consumed after navigating. pendingInboxRoute is a key, so if consumeRoute
        // clears it, the effect restarts and stops at the null check.
        inboxController.consumeRoute()
    }

    // The entry is state-backed, so every back stack change recomposes ClassManagerApp.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // destination.route is the route pattern with its placeholders, not the filled-in path, so
    // book and student ids are absent from this value.
    val currentRoute = navBackStackEntry?.destination?.route
    // The effect is keyed on the pattern. Moving between two entries of one pattern, such as the
    // Dashboard of two different books, logs no new screen.
    LaunchedEffect(currentRoute) {
        // This reads the same entry that produced currentRoute, so telemetry receives the route
        // pattern and no argument values.
        silentTelemetry.screen(navBackStackEntry?.destination?.route)
    }
    // The lambda is remembered per context. Its startActivity call and the failure toast both use
    // that context.
    val onBuyFromStore = remember(context) {
        {
            // When the current store channel does not show the site buy button, the whole callback
            // does nothing.
            if (StoreChannel.current.showsSiteBuyButton) {
                // Any throwable from startActivity, such as ActivityNotFoundException when no app
                // can open the link, is caught and turned into a toast.
                runCatching {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even if the composition's
                    // context is not an Activity.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(StoreConfig.buyLicenseUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }.onFailure {
                    // This short toast is the only feedback on failure. Nothing is logged or
                    // rethrown.
                    Toast.makeText(
                        context,
                        "امکان باز کردن سایت خرید نیست",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }
    // The lambda is remembered per controller. launchSingleTop stops repeated taps from stacking
    // several upgrade screens when LicenseUpgrade is already on top.
    val onBuyLicense = remember(navController) {
        {
            // Open the in-app license upgrade screen.
            navController.navigate(AppRoute.LicenseUpgrade.route) { launchSingleTop = true }
        }
    }

    // Every composable under this provider can read these values, including the lightboxes drawn
    // over the NavHost. The Bazaar and Myket callbacks are passed through unchanged from the
    // caller.
    CompositionLocalProvider(
        LocalAppLicense provides isLicensed,
        LocalBuyLicense provides onBuyLicense,
        LocalBuyFromBazaar provides onBazaarPurchase,
        LocalBuyFromMyket provides onMyketPurchase,
        LocalLicenseGate provides licenseGate,
        LocalClasikaConnect provides clasikaActions,
    ) {
        // The gate and onBuyLicense are passed explicitly as well as through locals, because the
        // LicenseRequiredLightbox at the bottom of the NavHost composable uses them directly.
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

/**
 * This declares the whole route graph. Each composable entry reads its string arguments with
 * orEmpty(), which turns a missing value into an empty string rather than null, and then builds a
 * screen inside MainShell, BookShell or no shell. Back handlers either pop the stack or, when
 * nothing can be popped, navigate to a fixed parent route of the same book.
 */
@Composable
fun ClassManagerAppNavHost(
    navController: NavHostController,
    onBuyFromStore: () -> Unit,
    uiState: BooksUiState,
    booksViewModel: BooksViewModel,
    clasikaConnectViewModel: ClasikaConnectViewModel,
    licenseGate: LicenseGateState,
    onBuyLicense: () -> Unit,
    accountWebViewModel: AccountWebViewModel,
) {
    // The license and Clasika dialogs are drawn above the navigation host.
    Box(Modifier.fillMaxSize()) {
        // Splash is the start destination. Every other screen is reached only by navigation from
        // it, from a deep link or from the effects in ClassManagerApp.
        NavHost(
            navController = navController,
            startDestination = AppRoute.Splash.route,
        ) {
            // Splash decides the next route itself and passes it to onFinished.
            composable(AppRoute.Splash.route) {
                // The next route is pushed with Splash popped inclusively, so back from the first
                // real screen never returns to Splash.
                SplashScreen(
                    onFinished = { route ->
                        navController.navigate(route) { popUpTo(AppRoute.Splash.route) { inclusive = true } }
                    },
                )
            }
            // This is the first-run license route. Its free-edition entry is shown, and online
            // purchase goes through onBuyFromStore.
            composable(AppRoute.License.route) {
                // Continuing removes License from the stack, so back from Welcome does not reopen
                // it. Entering the free edition goes the same way (LicenseScreen's default).
                LicenseScreen(
                    onActivated = { navController.navigate(AppRoute.Welcome.route) { popUpTo(AppRoute.License.route) { inclusive = true } } },
                    showFreeEntry = true,
                    onBuyOnline = onBuyFromStore,
                )
            }
            // The same LicenseScreen is opened from onBuyLicense with launchSingleTop. Here the
            // free entry is hidden.
            composable(AppRoute.LicenseUpgrade.route) {
                // In upgrade mode the screen sits on top of an existing route. Continuing
                // navigates up and back pops, and both return to the screen that opened it.
                LicenseScreen(
                    onActivated = { navController.navigateUp() },
                    onBack = { navController.popBackStack() },
                    showFreeEntry = false,
                    onBuyOnline = onBuyFromStore,
                )
            }
            // PIN setup is reached from Welcome when the welcome state says a PIN is needed.
            composable(AppRoute.PinSetup.route) {
                // Books replaces PinSetup, so back from Books returns to whatever lay under
                // PinSetup, normally Welcome.
                PinSetupScreen(
                    onFinished = { navController.navigate(AppRoute.Books.route) { popUpTo(AppRoute.PinSetup.route) { inclusive = true } } },
                )
            }
            // The privacy policy screen takes only a back callback that pops it.
            composable(AppRoute.Privacy.route) {
                PrivacyPolicyScreen(onBack = navController::popBackStack)
            }
            composable(AppRoute.CopyrightSources.route) {
                CopyrightSourcesScreen(onBack = navController::popBackStack)
            }
            composable(AppRoute.Welcome.route) {
                // needsPinSetup is read inside the click handler, not during composition, from the
                // same WelcomeViewModel instance WelcomeScreen collects (one per back stack entry).
                val welcomeViewModel: WelcomeViewModel = hiltViewModel()
                // Both branches push on top of Welcome without popping it. Example: Welcome, then
                // PinSetup, then Books leaves the stack as Welcome, Books, because PinSetup pops
                // only itself.
                WelcomeScreen(
                    onEnterApp = {
                        navController.navigate(
                            if (welcomeViewModel.uiState.value.needsPinSetup) {
                                // This is chosen when the latest welcome state says a PIN still
                                // has to be set up.
                                AppRoute.PinSetup.route
                            } else {
                                // Otherwise the books list opens directly.
                                AppRoute.Books.route
                            },
                        )
                    },
                    onCreateBook = { navController.navigate(AppRoute.CreateBook.route) },
                    onRestoreBackup = { navController.navigate(AppRoute.Restore.route) },
                    onOpenGuide = { navController.navigate(AppRoute.Guide.route) },
                    viewModel = welcomeViewModel,
                )
            }
            // Top-level destinations pass their own route literal as currentRoute to MainShell.
            composable(AppRoute.Books.route) {
                // MainShell receives the controller so its own navigation can move between
                // top-level routes.
                MainShell(
                    currentRoute = AppRoute.Books.route,
                    navController = navController,
                ) {
                    // BooksScreen gets the shared booksViewModel, the same instance
                    // ClassManagerApp collects. It does not create one per entry, so its state
                    // matches the activeBooks used for inbox routing.
                    BooksScreen(
                        viewModel = booksViewModel,
                        onCreateBook = { navController.navigate(AppRoute.CreateBook.route) },
                        onOpenBook = { bookId ->
                            navController.navigate(AppRoute.Dashboard.create(bookId))
                        },
                        onArchivedBooks = { navController.navigate(AppRoute.ArchivedBooks.route) },
                        onEditBook = { bookId -> navController.navigate(AppRoute.EditBook.create(bookId)) },
                        onBackupBook = { bookId -> navController.navigate(AppRoute.BookBackup.create(bookId)) },
                    )
                }
            }
            // Archived books open outside any shell.
            composable(AppRoute.ArchivedBooks.route) {
                // Editing an archived book pushes EditBook with that book's id.
                ArchivedBooksScreen(
                    onBack = navController::popBackStack,
                    onEditBook = { book -> navController.navigate(AppRoute.EditBook.create(book.id)) },
                )
            }
            // The guide is reachable from Welcome, Settings and the main shell.
            composable(AppRoute.Guide.route) {
                MainShell(
                    currentRoute = AppRoute.Guide.route,
                    navController = navController,
                ) {
                    // GuideScreen takes no callbacks, so leaving it goes through MainShell or
                    // system back.
                    GuideScreen()
                }
            }
            // This is the global reminders list, also the target when a reminder deep link has no
            // bookId.
            composable(AppRoute.Reminders.route) {
                // The reminders list is drawn inside MainShell as a top-level route.
                MainShell(
                    currentRoute = AppRoute.Reminders.route, navController = navController,
                ) {
                    // A follow-up carries its own bookId and route key, which are handed to
                    // navigateReminderFollowUp.
                    RemindersScreen(
                        onOpenFollowUp = { bookId, routeKey -> navController.navigateReminderFollowUp(bookId, routeKey) },
                    )
                }
            }
            // The global reports hub lists books.
            composable(AppRoute.Reports.route) {
                MainShell(
                    currentRoute = AppRoute.Reports.route, navController = navController,
                ) {
                    // Choosing a book pushes that book's reports hub.
                    ReportsScreen(onOpenBook = { bookId -> navController.navigate(AppRoute.BookReports.create(bookId)) })
                }
            }
            // The settings destination is a top-level route drawn inside MainShell.
            composable(AppRoute.Settings.route) {
                MainShell(
                    currentRoute = AppRoute.Settings.route, navController = navController,
                ) {
                    // Each settings action pushes a separate route. Backup and Restore open
                    // without a bookId.
                    SettingsScreen(
                        onOpenBackup = { navController.navigate(AppRoute.Backup.route) },
                        onOpenRestore = { navController.navigate(AppRoute.Restore.route) },
                        onOpenGuide = { navController.navigate(AppRoute.Guide.route) },
                        onOpenPrivacy = { navController.navigate(AppRoute.Privacy.route) },
                        onOpenCopyright = { navController.navigate(AppRoute.CopyrightSources.route) },
                    )
                }
            }
            // Backup without a bookId, opened from Settings.
            composable(AppRoute.Backup.route) {
                // Only onBack is passed here, so the screen gets no book id.
                BackupScreen(onBack = navController::popBackStack)
            }
            // Backup for a single book, opened from the books list.
            composable(
                AppRoute.BookBackup.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // orEmpty() turns a missing argument into an empty string, never null. The same
                // pattern recurs in every entry below.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Here the book id is passed along with onBack.
                BackupScreen(
                    bookId = bookId,
                    onBack = navController::popBackStack,
                )
            }
            // Restore can be reached from Welcome or from Settings.
            composable(AppRoute.Restore.route) {
                // RestoreScreen gets a back callback and a completion callback that opens the
                // books list.
                RestoreScreen(
                    onBack = navController::popBackStack,
                    onRestored = {
                        navController.navigate(AppRoute.Books.route) {
                            // Only Restore is popped. Whatever lay below it, such as Welcome or
                            // Settings, stays under the new Books entry.
                            popUpTo(AppRoute.Restore.route) { inclusive = true }
                        }
                    },
                )
            }
            // CreateBook opens outside any shell, from Welcome or the books list.
            composable(AppRoute.CreateBook.route) {
                // The context is taken from this entry's composition for the limit toast.
                val context = LocalContext.current
                // When popBackStack returns false because nothing could be popped, Books is opened
                // instead. On create, onCreated asks the books view model for a runtime refresh
                // before opening Books, and onLimit shows the given message as a long toast
                // without navigating.
                CreateBookScreen(
                    onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Books.route) { launchSingleTop = true } },
                    onCreate = { draft -> booksViewModel.createBook(draft, onCreated = { book ->
                        booksViewModel.requestRuntimeRefresh()
                        navController.navigate(AppRoute.Books.route) { launchSingleTop = true }
                    }, onLimit = { message -> Toast.makeText(context, message, Toast.LENGTH_LONG).show() }) },
                )
            }
            // Book editing is reachable from the books list, the archive and the teacher profile.
            composable(
                AppRoute.EditBook.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // A missing bookId becomes an empty string here as well.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Saving and going back both just pop, returning to whichever screen opened the
                // editor.
                EditBookScreen(
                    bookId = bookId,
                    onBack = navController::popBackStack,
                    onSaved = navController::popBackStack,
                )
            }
            // The Dashboard is the home screen of one book, reached from the books list.
            composable(
                AppRoute.Dashboard.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The bookId read here is passed both to BookShell and to the dashboard.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // BookShell gets the id and the controller, and its content receives the shell's
                // padding.
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    Column(Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
                        // The dashboard hands any route string straight to navigate. It is applied
                        // inside the shell padding plus 20 dp on every side.
                        DashboardScreen(bookId = bookId, onNavigate = { navController.navigate(it) })
                    }
                }
            }
            // This screen sends book data to Clasika.
            composable(
                AppRoute.SendToClasika.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read once and used for both the shell and the messages route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The shell content ignores the padding parameter here.
                BookShell(bookId = bookId, navController = navController) {
                    // Connection management goes through clasikaConnectViewModel rather than a route. The
                    // same view model is given to ClasikaConnectLightbox, which is drawn over the
                    // NavHost, and ParentMessages below does the same.
                    SendToClasikaScreen(
                        onBack = navController::popBackStack,
                        onOpenConnection = {
                            clasikaConnectViewModel.openConnectionManager()
                        },
                        onOpenMessages = {
                            navController.navigate(AppRoute.ParentMessages.create(bookId))
                        },
                    )
                }
            }
            // Parent messages for a book, also reachable from the SendToClasika screen.
            composable(
                AppRoute.ParentMessages.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The bookId is read inline and used only for the shell.
                BookShell(bookId = it.arguments?.getString("bookId").orEmpty(), navController = navController) {
                    // ParentMessagesScreen gets no bookId. Connecting opens the connection manager
                    // lightbox through the shared view model.
                    ParentMessagesScreen(
                        onBack = navController::popBackStack,
                        onConnectClasika = {
                            clasikaConnectViewModel.openConnectionManager()
                        },
                    )
                }
            }
            // The teacher profile of one book.
            composable(
                AppRoute.TeacherProfile.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The bookId is reused in every callback this screen receives.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // BookShell wraps the profile, and its padding is not used.
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) {
                    // Each action builds a route with this entry's bookId. Follow-ups go through
                    // navigateReminderFollowUp with the same book.
                    TeacherProfileScreen(
                        onBack = navController::popBackStack,
                        onEditTeacher = {
                            navController.navigate(AppRoute.EditBook.create(bookId))
                        },
                        onEvaluation = {
                            navController.navigate(AppRoute.ClassEvaluationAnalysis.create(bookId))
                        },
                        onAttendance = {
                            navController.navigate(AppRoute.TeacherAttendanceHub.create(bookId))
                        },
                        onOpenFollowUp = { followUpRoute ->
                            navController.navigateReminderFollowUp(bookId, followUpRoute)
                        },
                    )
                }
            }
            // The attendance hub for the teacher, opened from TeacherProfile.
            composable(
                AppRoute.TeacherAttendanceHub.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The bookId is passed to both the shell and the hub.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The hub takes only the book id and no callbacks.
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) {
                    // TeacherAttendanceHubScreen receives no back callback.
                    TeacherAttendanceHubScreen(bookId = bookId)
                }
            }
            // The class-level evaluation analysis, opened from TeacherProfile.
            composable(
                AppRoute.ClassEvaluationAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The bookId is used for the screen and for the fallback parent route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The padding parameter is named but not passed to the screen.
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) { padding ->
                    ClassEvaluationAnalysisScreen(
                        bookId = bookId,
                        onBack = {
                            if (!navController.popBackStack()) {
                                // When the stack cannot pop, the teacher profile of the same book
                                // becomes the parent.
                                navController.navigate(AppRoute.TeacherProfile.create(bookId)) {
                                    // launchSingleTop avoids a second copy when TeacherProfile is
                                    // already on top.
                                    launchSingleTop = true
                                }
                            }
                        },
                    )
                }
            }
            // Book settings takes an optional "tab" argument that defaults to an empty string.
            composable(
                AppRoute.BookSettings.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("tab") { type = NavType.StringType; defaultValue = "" },
                    ),
            ) {
                // The book id is used for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // A missing tab reads as "" because of the declared default.
                val tab = it.arguments?.getString("tab").orEmpty()
                // A blank tab becomes a null initialCategory. Example: tab "" gives null, and tab
                // "x" gives "x". When nothing can be popped, back falls back to this book's
                // Dashboard.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BookSettingsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Dashboard.create(bookId)) { launchSingleTop = true } }, initialCategory = tab.takeIf { it.isNotBlank() })
                }
            }
            // Reminders for one book, also the target of a reminder deep link with only a bookId.
            composable(
                AppRoute.BookReminders.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Follow-ups open through navigateReminderFollowUp with this entry's bookId.
                BookShell(bookId = bookId, navController = navController) {
                    // Each follow-up is opened with this entry's bookId and the chosen route key.
                    BookRemindersScreen(bookId, onOpenFollowUp = { routeKey -> navController.navigateReminderFollowUp(bookId, routeKey) })
                }
            }
            // The per-book reports hub, reached from the global reports list.
            composable(
                AppRoute.BookReports.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell, the screen and every report route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Each report callback pushes its report route for this book. Back pops, or falls
                // back to this book's Dashboard when nothing can be popped.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BookReportsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Dashboard.create(bookId)) { launchSingleTop = true } }, onAttendance = { navController.navigate(AppRoute.AttendanceReport.create(bookId)) }, onHomework = { navController.navigate(AppRoute.HomeworkReport.create(bookId)) }, onEvaluation = { navController.navigate(AppRoute.EvaluationReport.create(bookId)) }, onFullReport = { navController.navigate(AppRoute.FullReport.create(bookId)) }, onCustomReport = { navController.navigate(AppRoute.CustomReport.create(bookId)) })
                }
            }
            // The students list of one book.
            composable(AppRoute.Students.route, arguments = listOf(navArgument("bookId") { type = NavType.StringType })) {
                // The bookId is read once for the shell and both callbacks.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Opening a student pushes StudentProfile with this book's id and the chosen
                // student id.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    StudentsScreen(bookId, padding, onAdd = { navController.navigate(AppRoute.AddStudent.create(bookId)) }, onOpenStudent = { studentId -> navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) })
                }
            }
            // Adding a student opens outside the shell.
            composable(AppRoute.AddStudent.route, arguments = listOf(navArgument("bookId") { type = NavType.StringType })) {
                // Only the book id is read for the add screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Back and save both pop back to the screen that opened the add screen.
                AddStudentScreen(bookId, onBack = navController::popBackStack, onSaved = navController::popBackStack)
            }
            // EditStudent declares both a bookId and a studentId argument.
            composable(
                AppRoute.EditStudent.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                // The book id is read for the editor.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Editing renders AddStudentScreen with the same arguments and callbacks as
                // AddStudent.
                AddStudentScreen(bookId, onBack = navController::popBackStack, onSaved = navController::popBackStack)
            }
            // The student profile is the hub for one student's analyses, portfolio, report cards
            // and follow-ups.
            composable(
                AppRoute.StudentProfile.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) { backStackEntry ->
                val bookId = backStackEntry.arguments?.getString("bookId").orEmpty()
                // A missing studentId becomes an empty string, like bookId.
                val studentId = backStackEntry.arguments?.getString("studentId").orEmpty()
                // The profile sits inside BookShell, and its padding is forwarded to the screen.
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    StudentProfileScreen(
                        bookId = bookId, studentId = studentId, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Students.create(bookId)) { launchSingleTop = true } },
                        onEdit = { navController.navigate(AppRoute.EditStudent.create(bookId, studentId)) },
                        onSubjectPortfolio = { routeStudentId, subject ->
                            navController.navigate(AppRoute.StudentSubjectPortfolio.create(bookId, routeStudentId, subject))
                        },
                        onOpenPortfolio = { portfolioStudentId ->
                            navController.navigate(AppRoute.StudentPortfolio.create(bookId, portfolioStudentId))
                        },
                        onEvaluation = { evaluationStudentId ->
                            navController.navigate(
                                AppRoute.StudentEvaluationAnalysis.create(
                                    bookId,
                                    evaluationStudentId,
                                ),
                            )
                        },
                        onStudentSummary = { summaryStudentId, summarySubject ->
                            if (summarySubject.isNullOrBlank()) {
                                // A null or blank subject means the whole-student summary, so
                                // attendance analysis opens. Any other subject opens that
                                // subject's evaluation.
                                navController.navigate(AppRoute.StudentAttendanceAnalysis.create(bookId, summaryStudentId))
                            } else {
                                // A non-blank subject opens that subject's evaluation for the
                                // student the screen reported. Example: subject "Math" gives
                                // StudentSubjectEvaluation.create(bookId, id, "Math").
                                navController.navigate(
                                    AppRoute.StudentSubjectEvaluation.create(
                                        bookId,
                                        summaryStudentId,
                                        summarySubject,
                                    ),
                                )
                            }
                        },
                        onReportCards = { reportCardsStudentId ->
                            navController.navigate(
                                AppRoute.StudentReportCards.create(bookId, reportCardsStudentId),
                            )
                        },
                        onOpenFollowUp = { followUpRoute ->
                            navController.navigateReminderFollowUp(bookId, followUpRoute)
                        },
                    )
                }
            }
            // One student's portfolio across subjects.
            composable(
                AppRoute.StudentPortfolio.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the subject route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The student id is reused when opening a subject.
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // The shell content ignores padding here.
                BookShell(bookId = bookId, navController = navController) {
                    // Choosing a subject pushes the subject portfolio for the same book and
                    // student.
                    StudentPortfolioScreen(
                        bookId, studentId,
                        onOpenSubject = { subject -> navController.navigate(AppRoute.StudentSubjectPortfolio.create(bookId, studentId, subject)) },
                    )
                }
            }
            // This route carries a third argument, subjectName.
            composable(
                AppRoute.StudentSubjectPortfolio.route,
                arguments = listOf(
                    navArgument("bookId") { type = NavType.StringType },
                    navArgument("studentId") { type = NavType.StringType },
                    navArgument("subjectName") { type = NavType.StringType },
                ),
            ) {
                // The book id is passed to the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The student id is passed to the screen.
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // The shell wraps the subject portfolio without padding.
                BookShell(bookId = bookId, navController = navController) {
                    // Only bookId and studentId are passed here.
                    StudentSubjectPortfolioScreen(
                        bookId = bookId,
                        studentId = studentId,
                    )
                }
            }
            // One student's evaluation analysis, opened from the profile.
            composable(
                AppRoute.StudentEvaluationAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                // The book id goes to the shell, the screen and the subject route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The student id goes to the screen and the subject route.
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // The analysis sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Choosing a subject pushes that subject's evaluation for the same student.
                    StudentEvaluationAnalysisScreen(
                        bookId = bookId,
                        studentId = studentId,
                        onOpenSubject = { subject -> navController.navigate(AppRoute.StudentSubjectEvaluation.create(bookId, studentId, subject)) },
                    )
                }
            }
            // Per-subject evaluation, reached from the profile summary or the evaluation analysis.
            composable(
                AppRoute.StudentSubjectEvaluation.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }, navArgument("subjectName") { type = NavType.StringType }),
            ) {
                // Only bookId is read, for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The shell wraps the subject evaluation.
                BookShell(bookId = bookId, navController = navController) {
                    // The screen gets only a back callback.
                    StudentSubjectEvaluationScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            // The report card list of one student.
            composable(
                AppRoute.StudentReportCards.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the editor route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The student id is read for the editor route.
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // The list sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The list gets no ids. The editor route is built from this entry's book and
                    // student ids plus the chosen card id.
                    ReportCardListScreen(
                        onBack = navController::popBackStack,
                        onOpenCard = { reportCardId -> navController.navigate(AppRoute.StudentReportCardEditor.create(bookId, studentId, reportCardId)) },
                    )
                }
            }
            // The report card editor takes three arguments.
            composable(
                AppRoute.StudentReportCardEditor.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }, navArgument("reportCardId") { type = NavType.StringType }),
            ) {
                // Only bookId is read here, for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The editor sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // ReportCardEditorScreen takes only a back callback.
                    ReportCardEditorScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            // Attendance analysis for one student, opened when the profile summary has no subject.
            composable(
                AppRoute.StudentAttendanceAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The student id goes to the screen.
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // The analysis sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Both ids are passed positionally.
                    StudentAttendanceAnalysisScreen(bookId, studentId)
                }
            }
            // The sports hub of one book.
            composable(
                AppRoute.Sports.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the archive route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The hub sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // A sport's key becomes the sportType segment of the archive route.
                    SportsScreen(bookId, onOpenSport = { sport -> navController.navigate(AppRoute.SportArchive.create(bookId, sport.key)) })
                }
            }
            // The honors screen of one book.
            composable(
                AppRoute.Honors.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The honors screen sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    HonorsScreen(bookId)
                }
            }
            // Archive of one sport, keyed by bookId and sportType.
            composable(
                AppRoute.SportArchive.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell, the screen and child routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The sport is read so the teams and league routes keep the same sport.
                val sport = it.arguments?.getString("sportType").orEmpty()
                // The archive sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Teams and league routes are built from this book, this sport and the chosen
                    // tournament. Back falls back to the book's Sports hub.
                    SportArchiveScreen(
                        bookId = bookId,
                        onOpenTeams = { tournamentId -> navController.navigate(AppRoute.SportTeams.create(bookId, sport, tournamentId)) },
                        onOpenLeague = { tournamentId -> navController.navigate(AppRoute.SportLeague.create(bookId, sport, tournamentId)) },
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) { launchSingleTop = true } },
                    )
                }
            }
            // The teams screen for a tournament within a sport.
            composable(
                AppRoute.SportTeams.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                        navArgument("tournamentId") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell, the screen and child routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The sport is carried into the league and tournament routes.
                val sport = it.arguments?.getString("sportType").orEmpty()
                // The tournament id is read from this entry.
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                // The padding from BookShell is forwarded to the teams screen.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    FootballTeamsScreen(
                        bookId = bookId, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) { launchSingleTop = true } },
                        onPeople = { tourId -> navController.navigate(AppRoute.SportLeague.create(bookId, sport, tourId)) },
                        onOpenTournament = { tourId -> navController.navigate(AppRoute.SportTeams.create(bookId, sport, tourId)) { launchSingleTop = true } },
                    )
                }
            }
            // The league table for a tournament within a sport.
            composable(
                AppRoute.SportLeague.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                        navArgument("tournamentId") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The tournament id is read into a value.
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                // sport is read so that the back fallback can rebuild the archive route this
                // league was reached from.
                val sport = it.arguments?.getString("sportType").orEmpty()
                // The screen receives the tournament id read again from the arguments. Its
                // new-league callback opens the teams of the new tournament for the same sport,
                // with launchSingleTop.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    FootballLeagueScreen(
                        bookId, it.arguments?.getString("tournamentId").orEmpty(),
                        onNewLeagueTeams = { tourId -> navController.navigate(AppRoute.SportTeams.create(bookId, sport, tourId)) { launchSingleTop = true } },
                    )
                }
            }
            // FootballTeams is a separate route without a sportType segment.
            composable(
                AppRoute.FootballTeams.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("tournamentId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and all routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Its league and tournament callbacks build FootballLeague and FootballTeams
                // routes. The Sports fallback on back is navigated without launchSingleTop.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    FootballTeamsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) }, onPeople = { tournamentId -> navController.navigate(AppRoute.FootballLeague.create(bookId, tournamentId)) }, onOpenTournament = { tournamentId -> navController.navigate(AppRoute.FootballTeams.create(bookId, tournamentId)) { launchSingleTop = true } })
                }
            }
            // The league route without a sport segment.
            composable(
                AppRoute.FootballLeague.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("tournamentId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell, the screen and the teams route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The tournament id is read for the screen.
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                // The league sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // A new league opens FootballTeams for the new tournament id, with
                    // launchSingleTop.
                    FootballLeagueScreen(bookId, tournamentId, onNewLeagueTeams = { newTournamentId -> navController.navigate(AppRoute.FootballTeams.create(bookId, newTournamentId)) { launchSingleTop = true } })
                }
            }
            // Evaluation entry for a book.
            composable(
                AppRoute.Evaluation.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell, the screen and the report route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The padding from BookShell is forwarded.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    EvaluationScreen(bookId, padding, onReport = { navController.navigate(AppRoute.EvaluationReport.create(bookId)) })
                }
            }
            composable(
                AppRoute.EvaluationReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The evaluation report, reached from Evaluation or the book reports hub.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The report sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    EvaluationReportScreen(bookId)
                }
            }
            // The objectives hub of one book.
            composable(
                AppRoute.Objectives.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the grade route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // A chosen grade code is pushed as the Int argument of ObjectivesGrade.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectivesScreen(bookId, padding, Modifier, onGrade = { gradeCode -> navController.navigate(AppRoute.ObjectivesGrade.create(bookId, gradeCode)) })
                }
            }
            // gradeCode is declared as IntType, so it is read with getInt.
            composable(
                AppRoute.ObjectivesGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                // The book id is used for the shell, the screen and child routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // When there are no arguments, the grade falls back to 0.
                val gradeCode = it.arguments?.getInt("gradeCode") ?: 0
                // A subject pushes ObjectiveDetailGrade with the same grade. Back falls back to
                // this book's Objectives.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectivesGradeScreen(bookId, gradeCode, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Objectives.create(bookId)) { launchSingleTop = true } }, onSubject = { subjectName -> navController.navigate(AppRoute.ObjectiveDetailGrade.create(bookId, gradeCode, subjectName)) })
                }
            }
            // Objective detail without a grade segment.
            composable(
                AppRoute.ObjectiveDetail.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("subjectName") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The subject name is URL-decoded as UTF-8. Example: "Math%20A" becomes "Math A",
                // and URLDecoder also turns "+" into a space.
                val subjectName =
                    URLDecoder.decode(
                        it.arguments?.getString("subjectName").orEmpty(),
                        Charsets.UTF_8.name(),
                    )
                // The detail screen gets the book, the decoded subject and the padding.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectiveDetailScreen(bookId, subjectName, padding)
                }
            }
            // This variant carries a gradeCode as well as the subject.
            composable(
                AppRoute.ObjectiveDetailGrade.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("gradeCode") { type = NavType.IntType },
                        navArgument("subjectName") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The subject is decoded the same way as in ObjectiveDetail.
                val subjectName =
                    URLDecoder.decode(
                        it.arguments?.getString("subjectName").orEmpty(),
                        Charsets.UTF_8.name(),
                    )
                // This renders the same detail screen as ObjectiveDetail, given only book, subject
                // and padding.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectiveDetailScreen(bookId, subjectName, padding)
                }
            }
            // The budget hub of one book.
            composable(
                AppRoute.Budget.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the grade route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Choosing a grade pushes BudgetGrade with that code.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BudgetScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.BudgetGrade.create(bookId, gradeCode)) })
                }
            }
            // BudgetGrade declares an Int gradeCode.
            composable(
                AppRoute.BudgetGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                // Only bookId is read here.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The screen sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The same BudgetScreen is shown with only the book id.
                    BudgetScreen(bookId)
                }
            }
            // The homework list of one book.
            composable(
                AppRoute.Homework.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the child routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The padding from BookShell is forwarded.
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    HomeworkScreen(
                        bookId = bookId, padding = padding,
                        onAddHomework = { navController.navigate(AppRoute.AddHomework.create(bookId)) },
                        onOpenHomework = { homework -> navController.navigate(AppRoute.HomeworkDetail.create(bookId, homework.id)) },
                    )
                }
            }
            // Adding homework opens outside the shell.
            composable(
                AppRoute.AddHomework.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the screen and the routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Saving pushes Homework and pops back to this book's Dashboard, but not
                // inclusively. Example: Dashboard, Homework, AddHomework becomes Dashboard,
                // Homework after a save, when a matching Dashboard entry is on the stack.
                AddHomeworkScreen(
                    bookId = bookId, onBack = navController::popBackStack,
                    onSaved = { navController.navigate(AppRoute.Homework.create(bookId)) { popUpTo(AppRoute.Dashboard.create(bookId)) } },
                )
            }
            // Homework detail takes bookId and homeworkId.
            composable(
                AppRoute.HomeworkDetail.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("homeworkId") { type = NavType.StringType },
                    ),
            ) {
                // The book id is used for the shell, the screen and the fallback route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The homework id is read for the screen.
                val homeworkId = it.arguments?.getString("homeworkId").orEmpty()
                // Back pops, or falls back to this book's Homework list.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    HomeworkDetailScreen(bookId, homeworkId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Homework.create(bookId)) { launchSingleTop = true } })
                }
            }
            // The silence screen of one book.
            composable(
                AppRoute.Silence.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The silence screen sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    SilenceScreen(bookId)
                }
            }
            // The class award route.
            composable(
                AppRoute.ClassAward.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The award screen sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The award screen takes only a back callback.
                    ClassAwardScreen(onBack = navController::popBackStack)
                }
            }
            // The lesson points route.
            composable(
                AppRoute.LessonPoints.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The lesson points screen sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The screen takes only a back callback.
                    LessonPointsScreen(onBack = navController::popBackStack)
                }
            }
            // The full report, reached from the book reports hub.
            composable(
                AppRoute.FullReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The full report sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    FullReportScreen(bookId)
                }
            }
            // The custom report, reached from the book reports hub.
            composable(
                AppRoute.CustomReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The custom report sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    CustomReportScreen(bookId)
                }
            }
            // Class grouping for one book.
            composable(
                AppRoute.ClassGrouping.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The fallback parent here is this book's Reminders route, not the dashboard.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ClassGroupingScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.BookReminders.create(bookId)) { launchSingleTop = true } })
                }
            }
            // Attendance taking for one book.
            composable(
                AppRoute.Attendance.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell, the screen and both routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Both the report and a student's profile are pushed with this book's id.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    AttendanceScreen(bookId, padding, onReport = { navController.navigate(AppRoute.AttendanceReport.create(bookId)) }, onOpenStudentProfile = { studentId -> navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) })
                }
            }
            // The attendance report, also reached from the book reports hub.
            composable(
                AppRoute.AttendanceReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the profile route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The report sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Tapping a student pushes that student's profile.
                    AttendanceReportScreen(bookId, onOpenStudentProfile = { studentId -> navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) })
                }
            }
            // The homework report, reached from the book reports hub.
            composable(
                AppRoute.HomeworkReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell and the screen.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The homework report sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Only the book id is passed.
                    HomeworkReportScreen(bookId)
                }
            }
            // The meetings list of one book.
            composable(
                AppRoute.Meetings.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the archive route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The meetings list sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The meeting type's name becomes the meetingType segment of the archive
                    // route.
                    MeetingsScreen(bookId, onOpenTypeArchive = { meetingType -> navController.navigate(AppRoute.MeetingTypeArchive.create(bookId, meetingType.name)) })
                }
            }
            // The archive of one meeting type.
            composable(
                AppRoute.MeetingTypeArchive.route,
                arguments = listOf(
                    navArgument("bookId") { type = NavType.StringType },
                    navArgument("meetingType") { type = NavType.StringType },
                ),
            ) {
                // The book id is used for the shell, the screen and the fallback route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The archive sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Back pops, or falls back to this book's Meetings list.
                    MeetingTypeArchiveScreen(bookId, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Meetings.create(bookId)) { launchSingleTop = true } })
                }
            }
            // The inspection list of one book.
            composable(
                AppRoute.Inspection.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and both child routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The list sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // A new inspection opens the form with the literal id "new". An existing one
                    // opens its detail by id.
                    InspectionScreen(
                        onStartNew = { navController.navigate(AppRoute.InspectionForm.create(bookId, "new")) },
                        onOpenDetail = { id -> navController.navigate(AppRoute.InspectionDetail.create(bookId, id)) },
                    )
                }
            }
            // The sponsor scheme route.
            composable(
                AppRoute.SponsorScheme.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Inside BookShell's content, "it" is the shell's padding and not the back stack
                // entry, and it is passed to SponsorSchemeScreen.
                BookShell(bookId = bookId, navController = navController) { SponsorSchemeScreen(it) }
            }
            // The inspection form, keyed by bookId and inspectionId.
            composable(
                AppRoute.InspectionForm.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("inspectionId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the routes.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The form sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // Saving pushes the detail of the new id and pops the "new" form entry
                    // inclusively, so back from the detail skips the form.
                    InspectionFormScreen(
                        onBack = navController::popBackStack,
                        onSaved = { newId -> navController.navigate(AppRoute.InspectionDetail.create(bookId, newId)) { popUpTo(AppRoute.InspectionForm.create(bookId, "new")) { inclusive = true } } },
                    )
                }
            }
            // Inspection detail.
            composable(
                AppRoute.InspectionDetail.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("inspectionId") { type = NavType.StringType }),
            ) {
                // The book id is read for the shell.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The detail sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The detail screen takes only a back callback.
                    InspectionDetailScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            // The schedule hub of one book.
            composable(
                AppRoute.Schedule.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the grade route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Choosing a grade pushes ScheduleGrade with that code.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ScheduleScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.ScheduleGrade.create(bookId, gradeCode)) })
                }
            }
            // ScheduleGrade declares an Int gradeCode.
            composable(
                AppRoute.ScheduleGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                // Only bookId is read here.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The same ScheduleScreen is shown with a back callback that falls back to this
                // book's Schedule.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ScheduleScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Schedule.create(bookId)) { launchSingleTop = true } })
                }
            }
            // The daily lesson plan hub.
            composable(
                AppRoute.DailyLessonPlan.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the grade route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Choosing a grade pushes DailyLessonPlanGrade with that code.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    DailyLessonPlanScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.DailyLessonPlanGrade.create(bookId, gradeCode)) })
                }
            }
            // DailyLessonPlanGrade declares an Int gradeCode.
            composable(
                AppRoute.DailyLessonPlanGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                // Only bookId is read here.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The same lesson plan screen is shown with only the book id.
                BookShell(bookId = bookId, navController = navController) { DailyLessonPlanScreen(bookId) }
            }
            // The lottery route of one book.
            composable(
                AppRoute.Lottery.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // The book id is used for the shell and the profile route.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The lottery sits inside BookShell.
                BookShell(bookId = bookId, navController = navController) {
                    // The chosen student's profile is pushed with this book's id.
                    LotteryScreen(bookId, onOpenStudentProfile = { studentId -> navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) })
                }
            }
        }
        // Confirming first calls licenseGate.dismiss(), the same callback passed for a plain
        // dismissal, and only then calls onBuyLicense(). The gate is therefore cleared on
        // both paths, and on the confirm path it is cleared before the upgrade is asked for.
        LicenseRequiredLightbox(licenseGate.current, licenseGate::dismiss) {
            licenseGate.dismiss()
            onBuyLicense()
        }
        // It is drawn after the NavHost in the same Box, so it stacks above every screen. It reads
        // the view model that screens drive through openConnectionManager.
        ClasikaConnectLightbox(clasikaConnectViewModel)
        // Drawn last, this lightbox sits on top. It receives both the account web and the Clasika
        // connect view models.
        AccountWebLightbox(accountWebViewModel, clasikaConnectViewModel)
    }
}
