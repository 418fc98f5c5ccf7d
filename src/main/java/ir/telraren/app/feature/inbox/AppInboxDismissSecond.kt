/*
 * Behaves exactly like AppInboxDismissFirst: a () -> Unit that launches the shared dismissal in
 * the captured scope.
 */
package ir.telraren.app.feature.inbox

import androidx.compose.runtime.State
import ir.telraren.app.data.license.AppInboxDto
import kotlinx.coroutines.CoroutineScope

internal class AppInboxDismissSecond(
    private val scope: CoroutineScope,
    private val viewModel: AppInboxViewModel,
    private val message: State<AppInboxDto?>,
) : () -> Unit {
    override fun invoke() {
        // Returns at once, because the acknowledgement and the menu close run later in the
        // launched coroutine.
        appInboxLightboxDismiss(scope, viewModel, message)
    }
}
