/*
 * Wraps each book screen in a navigation drawer, a bottom tab bar, a "more" sheet and several
 * dialogs, and turns selections in them into navigation to routes built for one book. Drawer taps
 * first close the drawer in a coroutine, then act. Tab and sheet taps go through navigateBookTab
 * and navigateMoreItem. Most targets share one pattern: pop back to the book's dashboard while
 * saving state, then navigate with single-top and state restore. Students and Home take their own
 * paths, and the exit flow chains the exit dialog, the password dialog, the backup export and the
 * export result dialog through remembered flags.
 */
package ir.telraren.app.feature.shell

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import ir.telraren.app.domain.clasika.ClasikaConnectActions
import ir.telraren.app.domain.clasika.LocalClasikaConnect
import ir.telraren.app.feature.backup.BackupViewModel
import ir.telraren.app.feature.books.BooksViewModel
import ir.telraren.app.feature.reminders.BirthdayAlertHost
import ir.telraren.app.ui.AppEditionViewModel
import ir.telraren.app.ui.components.AppDrawerHost
import ir.telraren.app.ui.components.BackupPasswordLightbox
import ir.telraren.app.ui.components.BookBottomBar
import ir.telraren.app.ui.components.BookDrawerContent
import ir.telraren.app.ui.components.BookMoreBottomSheet
import ir.telraren.app.ui.components.BookNavTab
import ir.telraren.app.ui.components.DrawerMenuEntry
import ir.telraren.app.ui.components.ExitAppLightbox
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.MoreMenuItem
import ir.telraren.app.ui.components.bookTabForRoute
import ir.telraren.app.ui.components.routeKeyForBookRoute
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.LocalNavContentBottomPadding
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.launch

/**
 * The caller may pass selectedTab to override the tab worked out from the current route. The
 * content lambda receives 132dp of bottom padding so it can stay clear of the bar that overlays
 * it.
 */
@Composable
fun BookShell(
    bookId: String,
    selectedTab: BookNavTab? = null,
    navController: NavHostController,
    content: @Composable (PaddingValues) -> Unit
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Coroutines launched here are tied to this composition. A drawer action that is still waiting
    // for the close animation is cancelled if the shell leaves composition.
    val scope = rememberCoroutineScope()
    val booksViewModel: BooksViewModel = hiltViewModel()
    val backupViewModel: BackupViewModel = hiltViewModel()
    val appEditionViewModel: AppEditionViewModel = hiltViewModel()
    val backupState by backupViewModel.uiState.collectAsStateWithLifecycle()
    val clasikaStatus by appEditionViewModel.status.collectAsStateWithLifecycle()
    val clasika = LocalClasikaConnect.current
    val booksState by booksViewModel.uiState.collectAsStateWithLifecycle()
    // This is null until the books list holds an entry with this id. The drawer then shows the
    // fallback school and teacher labels.
    val selectedBook = booksState.books.firstOrNull { it.id == bookId }
    // Reading the back stack as state recomposes the shell on every navigation, so the highlighted
    // tab and drawer entry follow the screen actually shown.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    val currentRoute = backStackEntry?.destination?.route
    // An explicit selectedTab always wins, and the route is only consulted when the caller passes
    // null.
    val activeTab = selectedTab ?: bookTabForRoute(currentRoute)
    val activeDrawerRouteKey = routeKeyForBookRoute(currentRoute)
    // These remembered flags drive the sheet and dialogs below, and only the lambdas in this
    // function change them.
    val showMoreSheet = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    val exportResult = remember { mutableStateOf<ExportResult?>(null) }
    val showPasswordDialog = remember { mutableStateOf(false) }
    val shellContext = LocalContext.current
    // If the context is not an Activity, this is null, and "exit" just closes the dialog without
    // finishing anything.
    val activity = shellContext as? Activity

    // Clearing the result on dismiss resets it, so the next finished export sets a fresh value
    // that this dialog then shows.
    ExportResultLightbox(
        result = exportResult.value,
        onDismiss = { exportResult.value = null }
    )

    // Children of this Box stack in order, so the birthday alert and the two lightboxes draw above
    // the drawer and its content.
    Box(modifier = Modifier.fillMaxSize()) {
        AppDrawerHost(
        drawerState = drawerState,
        scope = scope,
        drawerContent = {
            BookDrawerContent(
                schoolName = selectedBook?.schoolName ?: "دفتر کلاس",
                teacherName = selectedBook?.teacherFullName ?: "آموزگار",
                selectedRouteKey = activeDrawerRouteKey,
                // Each action closes the drawer first (close() suspends until the animation ends),
                // then acts.
                onItemClick = { item ->
                    scope.launch { closeDrawerThenNavigateBookItem(drawerState, bookId, item, navController, clasika) }
                },
                onExitClick = { scope.launch { closeDrawerThenShowExitLightbox(drawerState, showExitDialog) } },
                onLicenseClick = { scope.launch { closeDrawerThenOpenLicenseUpgrade(drawerState, navController) } },
                onMessagesClick = { scope.launch { closeDrawerThenOpenAppInbox(drawerState, shellContext, scope) } },
                onBooksClick = { scope.launch { closeDrawerThenOpenBooks(drawerState, navController) } },
                onBackupClick = { scope.launch { closeDrawerThenOpenBookBackup(drawerState, navController, bookId) } },
                onClasikaConnectClick = { scope.launch { closeDrawerThenOpenConnectionManager(drawerState, clasika) } },
                onAccountClick = { scope.launch { closeDrawerThenOpenAccountWeb(drawerState, clasika) } },
                clasikaConnected = clasika.isConnected,
                clasikaAccountLabel = clasika.accountLabel,
                licensed = clasikaStatus.licensed,
                activatedAtLabel = clasikaStatus.activatedAtLabel,
                unreadCount = clasikaStatus.unreadCount
            )
        },
        content = {
            Scaffold(
                containerColor = AppTokens.background,
                contentWindowInsets = WindowInsets(0, 0, 0, 0)
            ) { _ ->
                CompositionLocalProvider(LocalNavContentBottomPadding provides 132.dp) {
                    // The content fills the whole area and the bottom bar is drawn over it. The
                    // Scaffold's own padding is ignored and its insets are zeroed, so the 132dp
                    // value, given both as a parameter and as a composition local, is the only
                    // bottom spacing.
                    Box(modifier = Modifier.fillMaxSize()) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            content(PaddingValues(bottom = 132.dp))
                        }
                        BookBottomBar(
                            selected = activeTab,
                            onSelect = { tab ->
                                when (tab) {
                                    // More never navigates by itself. It only opens the bottom
                                    // sheet, and navigateBookTab treats it as a no-op.
                                    BookNavTab.More -> showMoreSheet.value = true
                                    else -> navigateBookTab(bookId, tab, navController)
                                }
                            },
                            modifier = Modifier.align(Alignment.BottomCenter)
                        )
                    }
                }
            }
        }
        )
        // The alert host is given this book's id.
        BirthdayAlertHost(bookId = bookId)
        // The running flag and message come from the backup view model, so this dialog reflects a
        // backup started from the password dialog. "Backup and exit" only opens the password
        // dialog and leaves this dialog visible.
        ExitAppLightbox(
            visible = showExitDialog.value,
            backupRunning = backupState.isLoading,
            backupMessage = backupState.message,
            onDismiss = { showExitDialog.value = false },
            onExit = {
                showExitDialog.value = false
                activity?.finishAffinity()
            },
            onBackupAndExit = { showPasswordDialog.value = true }
        )
        // Confirming hides the dialog and then starts the export. When the callback delivers the
        // file, it is wrapped for sharing and stored in exportResult, which brings up the result
        // lightbox.
        BackupPasswordLightbox(
            visible = showPasswordDialog.value,
            title = "رمز فایل پشتیبان",
            message = "برای پشتیبان قبل از خروج یک رمز بگذارید و آن را جای امن یادداشت کنید.",
            confirmMode = true,
            confirmText = "ساخت پشتیبان",
            onDismiss = { showPasswordDialog.value = false },
            onConfirm = { password ->
                showPasswordDialog.value = false
                backupViewModel.exportBook(bookId, password) { file ->
                    exportResult.value = ExportFileHelper.fromFile(
                        context = shellContext,
                        file = file,
                        mimeType = "application/octet-stream",
                        fileName = file.name,
                        shareTitle = "اشتراک پشتیبان رمزدار"
                    )
                }
            }
        )
    }
    // The sheet is composed only while its flag is true. Picking an item clears the flag before
    // navigating, so the sheet is gone when the next screen appears.
    if (showMoreSheet.value) {
        BookMoreBottomSheet(
            onDismiss = { showMoreSheet.value = false },
            onItemClick = { item ->
                showMoreSheet.value = false
                navigateMoreItem(bookId, item, navController, clasika)
            }
        )
    }
}

/**
 * Maps a sheet item's key to a book route. Students and the account link are handled directly and
 * return early, and any unknown key does nothing.
 */
private fun navigateMoreItem(
    bookId: String,
    item: MoreMenuItem,
    navController: NavHostController,
    clasika: ClasikaConnectActions
) {
    // The branches that return skip the shared navigate call below. Every other branch yields the
    // route string it goes to.
    val route = when (item.key) {
        "students" -> {
            navigateToStudentsRoot(bookId, navController)
            return
        }
        "attendance" -> AppRoute.Attendance.create(bookId)
        "silence" -> AppRoute.Silence.create(bookId)
        "evaluation" -> AppRoute.Evaluation.create(bookId)
        "schedule" -> AppRoute.Schedule.create(bookId)
        "daily_plan" -> AppRoute.DailyLessonPlan.create(bookId)
        "objectives" -> AppRoute.Objectives.create(bookId)
        "homework" -> AppRoute.Homework.create(bookId)
        "inspection" -> AppRoute.Inspection.create(bookId)
        "reminders" -> AppRoute.BookReminders.create(bookId)
        "reports" -> AppRoute.BookReports.create(bookId)
        "class_award" -> AppRoute.ClassAward.create(bookId)
        "lottery" -> AppRoute.Lottery.create(bookId)
        "grouping" -> AppRoute.ClassGrouping.create(bookId)
        "lesson_points" -> AppRoute.LessonPoints.create(bookId)
        "budget" -> AppRoute.Budget.create(bookId)
        "honors" -> AppRoute.Honors.create(bookId)
        "sports" -> AppRoute.Sports.create(bookId)
        "meetings" -> AppRoute.Meetings.create(bookId)
        "sponsor_scheme" -> AppRoute.SponsorScheme.create(bookId)
        "send_clasika" -> AppRoute.SendToClasika.create(bookId)
        "clasika_account" -> {
            clasika.openAccountWeb()
            return
        }
        "settings" -> AppRoute.BookSettings.create(bookId)
        else -> return
    }

    // Everything above this book's dashboard is popped with its state saved, so switching sections
    // never grows the stack. For example, from Dashboard → Attendance, choosing Homework leaves
    // Dashboard → Homework, and a later return to Attendance restores its saved state.
    navController.navigate(route) {
        popUpTo(AppRoute.Dashboard.create(bookId)) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Pops up to and including the dashboard, then pushes it again. Screens above it are dropped
 * without saving their state. If the dashboard is not on the stack, the pop removes nothing and a
 * dashboard is simply pushed.
 */
private fun navigateToDashboard(bookId: String, navController: NavHostController) {
    val dashboardRoute = AppRoute.Dashboard.create(bookId)
    navController.navigate(dashboardRoute) {
        popUpTo(dashboardRoute) { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * The drawer counterpart of navigateMoreItem. The dashboard and account entries are handled before
 * the route lookup, so they never reach the generic navigate.
 */
internal fun navigateBookDrawerItem(
    bookId: String,
    item: DrawerMenuEntry,
    navController: NavHostController,
    clasika: ClasikaConnectActions
) {
    if (item.routeKey == "dashboard") {
        navigateToDashboard(bookId, navController)
        return
    }
    if (item.routeKey == "clasika_account") {
        clasika.openAccountWeb()
        return
    }
    val route = when (item.routeKey) {
        "teacher_profile" -> AppRoute.TeacherProfile.create(bookId)
        "students" -> AppRoute.Students.create(bookId)
        "attendance" -> AppRoute.Attendance.create(bookId)
        "silence" -> AppRoute.Silence.create(bookId)
        "daily_plan" -> AppRoute.DailyLessonPlan.create(bookId)
        "objectives" -> AppRoute.Objectives.create(bookId)
        "homework" -> AppRoute.Homework.create(bookId)
        "inspection" -> AppRoute.Inspection.create(bookId)
        "reminders" -> AppRoute.BookReminders.create(bookId)
        "reports" -> AppRoute.BookReports.create(bookId)
        "class_award" -> AppRoute.ClassAward.create(bookId)
        "lottery" -> AppRoute.Lottery.create(bookId)
        "grouping" -> AppRoute.ClassGrouping.create(bookId)
        "lesson_points" -> AppRoute.LessonPoints.create(bookId)
        "budget" -> AppRoute.Budget.create(bookId)
        "honors" -> AppRoute.Honors.create(bookId)
        "sports" -> AppRoute.Sports.create(bookId)
        "meetings" -> AppRoute.Meetings.create(bookId)
        "sponsor_scheme" -> AppRoute.SponsorScheme.create(bookId)
        "send_clasika" -> AppRoute.SendToClasika.create(bookId)
        "evaluation" -> AppRoute.Evaluation.create(bookId)
        "schedule" -> AppRoute.Schedule.create(bookId)
        "settings" -> AppRoute.BookSettings.create(bookId)
        else -> return
    }
    // Students gets a route from the lookup above, but it is sent to navigateToStudentsRoot
    // instead. That way a nested students screen falls back to the root instead of being restored.
    if (item.routeKey == "students") {
        navigateToStudentsRoot(bookId, navController)
        return
    }
    // Same pop-to-dashboard, save-and-restore pattern as the sheet items, so drawer and sheet
    // leave the back stack in the same shape.
    navController.navigate(route) {
        popUpTo(AppRoute.Dashboard.create(bookId)) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * There are three outcomes. The first: already on the root, do nothing. The second: on a nested
 * "students/" screen whose root is still on the stack, pop back to it. The third: otherwise
 * navigate fresh.
 */
private fun navigateToStudentsRoot(bookId: String, navController: NavHostController) {
    val studentsRoute = AppRoute.Students.create(bookId)
    val dashboardRoute = AppRoute.Dashboard.create(bookId)
    // orEmpty turns a missing destination into "", which matches neither check and so leads to a
    // normal navigate.
    val currentRoute = navController.currentBackStackEntry?.destination?.route.orEmpty()
    // Already on the students root, or back on it after popping a nested students screen
    if (currentRoute == studentsRoute ||
        (currentRoute.startsWith("students/") && navController.popBackStack(studentsRoute, inclusive = false))
    ) {
        return
    }
    // Reached when the pop found no students root on the stack, because popBackStack returned
    // false, or when coming from another section.
    navController.navigate(studentsRoute) {
        popUpTo(dashboardRoute) { saveState = true }
        launchSingleTop = true
        // Unlike the other sections, saved students state is not restored here, so the user lands
        // on the list rather than on a nested screen saved earlier.
        restoreState = false
    }
}

/**
 * Home and Students reuse their dedicated helpers. Evaluation and Schedule use the shared
 * pop-to-dashboard pattern built on the dashboard route computed once here.
 */
private fun navigateBookTab(
    bookId: String,
    tab: BookNavTab,
    navController: NavHostController
) {
    val dashboardRoute = AppRoute.Dashboard.create(bookId)
    when (tab) {
        BookNavTab.Home -> navigateToDashboard(bookId, navController)
        BookNavTab.Students -> navigateToStudentsRoot(bookId, navController)
        BookNavTab.Evaluation -> navController.navigate(AppRoute.Evaluation.create(bookId)) {
            popUpTo(dashboardRoute) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
        BookNavTab.Schedule -> navController.navigate(AppRoute.Schedule.create(bookId)) {
            popUpTo(dashboardRoute) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
        // The caller intercepts More to open the sheet, so reaching this branch changes nothing.
        BookNavTab.More -> Unit
    }
}
