/*
 * Third function object with the same body, which forwards each call to the shared lightbox
 * dismissal.
 */
package ir.telraren.app.feature.inbox

import androidx.compose.runtime.State
import ir.telraren.app.data.license.AppInboxDto
import kotlinx.coroutines.CoroutineScope

internal class AppInboxDismissThird(
    private val scope: CoroutineScope,
    private val viewModel: AppInboxViewModel,
    private val message: State<AppInboxDto?>,
) : () -> Unit {
    override fun invoke() {
        // Each call launches its own coroutine, so repeated calls repeat the acknowledgement and
        // the close.
        appInboxLightboxDismiss(scope, viewModel, message)
    }
}
