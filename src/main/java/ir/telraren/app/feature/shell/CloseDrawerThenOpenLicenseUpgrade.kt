/*
 * Closes the drawer, then pushes the license upgrade route onto the back stack.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

import ir.telraren.app.ui.navigation.AppRoute

import kotlinx.coroutines.CoroutineScope

/** Opens dedicated license feature update page from drawer. */
internal suspend fun CoroutineScope.closeDrawerThenOpenLicenseUpgrade(
    drawerState: DrawerState,
    navController: NavHostController,
) {
    // The drawer is fully closed before navigate runs, so the upgrade screen opens with the drawer
    // already shut.
    drawerState.close()
    navController.navigate(AppRoute.LicenseUpgrade.route)
}
