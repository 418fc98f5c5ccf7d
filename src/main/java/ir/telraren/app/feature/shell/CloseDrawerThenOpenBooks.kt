/*
 * Closes the drawer, then navigates to the books list route.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

import ir.telraren.app.ui.navigation.AppRoute

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenOpenBooks(
    drawerState: DrawerState,
    navController: NavHostController,
) {
    drawerState.close()
    // launchSingleTop reuses the books destination if it is already on top of the back stack.
    navController.navigate(AppRoute.Books.route) { launchSingleTop = true }
}
