/*
 * Closes the drawer and only then sets showExitLightbox to true, so the exit modal is requested
 * after the drawer is shut.
 */
package ir.telraren.app.feature.shell

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Opens custom exit modal after drawer close. */
internal suspend fun CoroutineScope.closeDrawerThenShowExitLightbox(
    drawerState: DrawerState,
    showExitLightbox: MutableState<Boolean>,
) {
    drawerState.close()
    showExitLightbox.value = true
}
