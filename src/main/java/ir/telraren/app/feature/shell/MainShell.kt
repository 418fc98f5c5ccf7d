/*
 * Wraps every main screen in a side drawer and a fixed bottom navigation bar, and hosts the
 * export-result, exit and backup-password dialogs above them. The current route string picks the
 * highlighted bottom tab and the selected drawer entry. Drawer clicks run on a remembered
 * coroutine scope: each closes the drawer first and then navigates, opens a dialog or calls the
 * Clasika actions. The exit flow passes through remembered state flags: the exit dialog opens the
 * password dialog, which calls backupViewModel.exportAll, and the exported file then fills the
 * result dialog. navigateMainDrawerItem turns a drawer entry's route key into a navigation call.
 */
package ir.telraren.app.feature.shell

import android.app.Activity
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import ir.telraren.app.domain.clasika.ClasikaConnectActions
import ir.telraren.app.domain.clasika.LocalClasikaConnect
import ir.telraren.app.feature.backup.BackupViewModel
import ir.telraren.app.feature.inbox.openAppInboxFromMenu
import ir.telraren.app.ui.AppEditionViewModel
import ir.telraren.app.ui.components.AppDrawerHost
import ir.telraren.app.ui.components.BackupPasswordLightbox
import ir.telraren.app.ui.components.DrawerMenuEntry
import ir.telraren.app.ui.components.ExitAppLightbox
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GlobalBottomBar
import ir.telraren.app.ui.components.GlobalNavTab
import ir.telraren.app.ui.components.MainDrawerContent
import ir.telraren.app.ui.components.routeKeyForMainRoute
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.LocalNavContentBottomPadding
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.launch

/**  پوسته سراسری اصلی: تمام صفحات اصلی داخل Drawer + Navigation Bar ثابت + مسیر فعال.  */
@Composable
fun MainShell(
    currentRoute: String,
    navController: NavHostController,
    content: @Composable () -> Unit
) {
    // Matching is by prefix and the first match wins, so a route such as "reminders/12" still
    // highlights Reminders. Any route matching none of the four prefixes, "books" or an unknown
    // route alike, falls back to the Books tab.
    val tab = when {
        currentRoute.startsWith("guide")     -> GlobalNavTab.Guide
        currentRoute.startsWith("reminders") -> GlobalNavTab.Reminders
        currentRoute.startsWith("reports")   -> GlobalNavTab.Reports
        currentRoute.startsWith("settings")  -> GlobalNavTab.Settings
        else                                 -> GlobalNavTab.Books
    }
    // The drawer state and coroutine scope are remembered across recompositions. The scope belongs
    // to this composition, so a pending close-then-navigate job is cancelled if the shell leaves
    // composition.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // The drawer's selection key comes through routeKeyForMainRoute, apart from the tab choice
    // above.
    val activeRoute = routeKeyForMainRoute(currentRoute)
    var showExitLightbox by remember { mutableStateOf(false) }
    // A null value keeps the result dialog hidden, and any non-null ExportResult shows it.
    var exportResultLightbox by remember { mutableStateOf<ExportResult?>(null) }
    var showBackupPasswordLightbox by remember { mutableStateOf(false) }
    val backupViewModel: BackupViewModel = hiltViewModel()
    val appEditionViewModel: AppEditionViewModel = hiltViewModel()
    // The backup state feeds the exit dialog's progress (isLoading, message). The edition status
    // feeds the drawer's license label, activation label and unread count.
    val backupUiState by backupViewModel.uiState.collectAsStateWithLifecycle()
    val clasikaUiState by appEditionViewModel.status.collectAsStateWithLifecycle()
    val clasikaConnect = LocalClasikaConnect.current
    val context = LocalContext.current
    // This is a safe cast. If the context is not an Activity, activity is null and onExit only
    // hides the dialog without finishing anything.
    val activity = context as? Activity

    // This dialog is composed outside the drawer host. Dismissing it clears the stored result,
    // which hides it again.
    ExportResultLightbox(
        result = exportResultLightbox,
        onDismiss = { exportResultLightbox = null }
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AppDrawerHost(
            drawerState = drawerState, scope = scope,
            drawerContent = {
                MainDrawerContent(
                    selectedRouteKey = activeRoute,
                    onItemClick = { item ->
                        scope.launch {
                            // close() suspends until the drawer has closed, so navigation starts
                            // only after the drawer is out of the way.
                            drawerState.close()
                            navigateMainDrawerItem(item, navController, clasikaConnect)
                        }
                    },
                    onExitClick = {
                        scope.launch {
                            drawerState.close()
                            // The exit dialog is shown only once the drawer has finished closing,
                            // so the two never overlap.
                            showExitLightbox = true
                        }
                    },
                    onLicenseClick = {
                        scope.launch {
                            drawerState.close()
                            navController.navigate(AppRoute.LicenseUpgrade.route)
                        }
                    },
                    onMessagesClick = {
                        scope.launch {
                            drawerState.close()
                            // The same composition scope is handed on, so work launched by the
                            // inbox call shares this shell's lifetime.
                            openAppInboxFromMenu(context, scope)
                        }
                    },
                    onBooksClick = {
                        scope.launch {
                            drawerState.close()
                            navController.navigate(AppRoute.Books.route) { launchSingleTop = true }
                        }
                    },
                    onClasikaConnectClick = {
                        scope.launch {
                            drawerState.close()
                            // Like every other drawer action, this one closes the drawer before
                            // opening the Clasika connection manager.
                            clasikaConnect.openConnectionManager()
                        }
                    },
                    clasikaConnected = clasikaConnect.isConnected,
                    clasikaAccountLabel = clasikaConnect.accountLabel,
                    licensed = clasikaUiState.licensed,
                    activatedAtLabel = clasikaUiState.activatedAtLabel,
                    unreadCount = clasikaUiState.unreadCount
                )
            },
            content = {
                Scaffold(
                    containerColor = AppTokens.background,
                    contentWindowInsets = WindowInsets(0, 0, 0, 0)
                ) { _ ->
                    CompositionLocalProvider(LocalNavContentBottomPadding provides 132.dp) {
                        // Screen content fills the whole area and the bottom bar is overlaid on
                        // it, not placed below it. The Scaffold's inner padding is ignored and its
                        // insets are zero, so screens read the 132.dp LocalNavContentBottomPadding
                        // to keep their last items clear of the bar.
                        Box(modifier = Modifier.fillMaxSize()) {
                            Box(modifier = Modifier.fillMaxSize()) {
                                content()
                            }
                            // The bar is declared after the content, so it is drawn on top of it,
                            // aligned to the bottom centre.
                            GlobalBottomBar(
                                selected = tab,
                                onSelect = { selected ->
                                    when (selected) {
                                        // Each tab uses launchSingleTop, so tapping the tab that
                                        // is already showing does not push a second copy of that
                                        // destination.
                                        GlobalNavTab.Books     -> navController.navigate(AppRoute.Books.route)     { launchSingleTop = true }
                                        GlobalNavTab.Guide     -> navController.navigate(AppRoute.Guide.route)     { launchSingleTop = true }
                                        GlobalNavTab.Reminders -> navController.navigate(AppRoute.Reminders.route) { launchSingleTop = true }
                                        GlobalNavTab.Reports   -> navController.navigate(AppRoute.Reports.route)   { launchSingleTop = true }
                                        GlobalNavTab.Settings  -> navController.navigate(AppRoute.Settings.route)  { launchSingleTop = true }
                                    }
                                },
                                modifier = Modifier.align(Alignment.BottomCenter)
                            )
                        }
                    }
                }
            }
        )

        // onBackupAndExit only opens the password dialog and leaves this dialog visible, so
        // backupRunning and backupMessage can show export progress. onExit calls finishAffinity,
        // which ends this activity and those below it in the task that share its affinity.
        ExitAppLightbox(
            visible = showExitLightbox,
            backupRunning = backupUiState.isLoading,
            backupMessage = backupUiState.message,
            onDismiss = { showExitLightbox = false },
            onExit = {
                showExitLightbox = false
                activity?.finishAffinity()
            },
            onBackupAndExit = { showBackupPasswordLightbox = true }
        )

        // onConfirm hides this dialog before the export starts. The callback receives the written
        // file and wraps it as a shareable ExportResult, which opens the result dialog. Nothing
        // here exits the app after the backup is made.
        BackupPasswordLightbox(
            visible = showBackupPasswordLightbox,
            title = "رمز فایل پشتیبان",
            message = "برای پشتیبان قبل از خروج یک رمز بگذارید و آن را جای امن یادداشت کنید.",
            confirmMode = true,
            confirmText = "ساخت پشتیبان",
            onDismiss = { showBackupPasswordLightbox = false },
            onConfirm = { password ->
                showBackupPasswordLightbox = false
                backupViewModel.exportAll(password) { file ->
                    exportResultLightbox = ExportFileHelper.fromFile(
                        context = context,
                        file = file,
                        mimeType = "application/octet-stream",
                        fileName = file.name,
                        shareTitle = "اشتراک پشتیبان رمزدار"
                    )
                }
            }
        )
    }
}

/**
 * Tab-level keys navigate with launchSingleTop. "archived_books" and "create_book" are pushed
 * plainly, and "clasika_account" opens the account web page without navigating.
 */
private fun navigateMainDrawerItem(
    item: DrawerMenuEntry,
    navController: NavHostController,
    clasikaConnect: ClasikaConnectActions
) {
    // The when has no else branch, so a route key not listed here does nothing at all.
    when (item.routeKey) {
        "books" -> navController.navigate(AppRoute.Books.route) { launchSingleTop = true }
        "guide" -> navController.navigate(AppRoute.Guide.route) { launchSingleTop = true }
        "reports" -> navController.navigate(AppRoute.Reports.route) { launchSingleTop = true }
        "reminders" -> navController.navigate(AppRoute.Reminders.route) { launchSingleTop = true }
        "settings" -> navController.navigate(AppRoute.Settings.route) { launchSingleTop = true }
        "archived_books" -> navController.navigate(AppRoute.ArchivedBooks.route)
        "create_book" -> navController.navigate(AppRoute.CreateBook.route)
        "clasika_account" -> clasikaConnect.openAccountWeb()
    }
}
