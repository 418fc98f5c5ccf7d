/*
 * Closes the drawer, then routes the chosen book menu entry for bookId through
 * navigateBookDrawerItem.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

import ir.telraren.app.domain.clasika.ClasikaConnectActions
import ir.telraren.app.ui.components.DrawerMenuEntry

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenNavigateBookItem(
    drawerState: DrawerState,
    bookId: String,
    item: DrawerMenuEntry,
    navController: NavHostController,
    clasika: ClasikaConnectActions,
) {
    // close suspends until the closing animation ends, so navigation starts only after the drawer
    // is fully shut.
    drawerState.close()
    navigateBookDrawerItem(bookId, item, navController, clasika)
}
