package ir.telraren.app.feature.silence

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Captures the context, view model, permission launcher and pending-start flag so
 * ensureMicAndStart runs as a no-argument callback.
 */
internal class EnsureMicAndStartReference(
    private val context: Context,
    private val viewModel: SilenceViewModel,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val pendingStartAfterPermission: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ensureMicAndStart(
            context,
            viewModel,
            permissionLauncher,
            pendingStartAfterPermission,
        )
    }
}
