/*
 * Wraps the microphone check in a no-argument function object: invoking it either starts
 * monitoring at once or sets the shared pending flag and launches the RECORD_AUDIO request.
 */
package ir.telraren.app.feature.silence

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

internal class EnsureMicAndStartReference(
    private val context: Context,
    private val viewModel: SilenceViewModel,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val pendingStartAfterPermission: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Delegates with the captured values, so each call rechecks the permission at that moment.
     */
    override fun invoke() {
        ensureMicAndStart(
            context,
            viewModel,
            permissionLauncher,
            pendingStartAfterPermission,
        )
    }
}

/**
 * Starts monitoring at once when RECORD_AUDIO is granted; otherwise marks the start as pending
 * and asks for the permission.
 */
internal fun ensureMicAndStart(
    context: Context,
    viewModel: SilenceViewModel,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    pendingStartAfterPermission: MutableState<Boolean>,
) {
    // Only an exact PERMISSION_GRANTED counts; any other result takes the request path.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
        viewModel.startMonitoring()
    } else {
        // Set before launching, so the flag is already true when the launcher's result arrives.
        pendingStartAfterPermission.value = true
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}
