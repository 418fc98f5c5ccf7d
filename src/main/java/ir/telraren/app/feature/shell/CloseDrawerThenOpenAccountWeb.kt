/*
 * Closes the drawer and, after it has finished closing, calls openAccountWeb on the connect
 * actions.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState

import ir.telraren.app.domain.clasika.ClasikaConnectActions

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenOpenAccountWeb(
    drawerState: DrawerState,
    clasika: ClasikaConnectActions,
) {
    drawerState.close()
    clasika.openAccountWeb()
}
