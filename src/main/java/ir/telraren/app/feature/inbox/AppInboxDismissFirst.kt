/*
 * Packages the shared lightbox dismissal as a () -> Unit callback that holds its three inputs.
 */
package ir.telraren.app.feature.inbox

import androidx.compose.runtime.State
import ir.telraren.app.data.license.AppInboxDto
import kotlinx.coroutines.CoroutineScope

internal class AppInboxDismissFirst(
    private val scope: CoroutineScope,
    private val viewModel: AppInboxViewModel,
    private val message: State<AppInboxDto?>,
) : () -> Unit {
    override fun invoke() {
        // The message state is read only when the launched coroutine runs, so the current value is
        // used.
        appInboxLightboxDismiss(scope, viewModel, message)
    }
}
