/*
 * Closes the drawer, then calls openAppInboxFromMenu with the context and the explicit scope
 * argument rather than the receiver scope.
 */
package ir.telraren.app.feature.shell

import android.content.Context

import androidx.compose.material3.DrawerState

import ir.telraren.app.feature.inbox.openAppInboxFromMenu

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeDrawerThenOpenAppInbox(
    drawerState: DrawerState,
    context: Context,
    scope: CoroutineScope,
) {
    drawerState.close()
    openAppInboxFromMenu(context, scope)
}
