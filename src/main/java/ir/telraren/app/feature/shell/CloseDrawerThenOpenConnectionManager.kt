/*
 * Closes the drawer and, only after the close animation completes, calls openConnectionManager on
 * the connect actions.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState

import ir.telraren.app.domain.clasika.ClasikaConnectActions

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenOpenConnectionManager(
    drawerState: DrawerState,
    clasika: ClasikaConnectActions,
) {
    drawerState.close()
    clasika.openConnectionManager()
}
