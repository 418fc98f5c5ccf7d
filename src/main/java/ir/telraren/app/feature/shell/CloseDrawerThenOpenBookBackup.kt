/*
 * Closes the drawer, then navigates to the backup route built from bookId.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

import ir.telraren.app.ui.navigation.AppRoute

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenOpenBookBackup(
    drawerState: DrawerState,
    navController: NavHostController,
    bookId: String,
) {
    drawerState.close()
    // launchSingleTop stops a repeated tap from stacking a duplicate backup screen when one is
    // already on top.
    navController.navigate(AppRoute.BookBackup.create(bookId)) { launchSingleTop = true }
}
