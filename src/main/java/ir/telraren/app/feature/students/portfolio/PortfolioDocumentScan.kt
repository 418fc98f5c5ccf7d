package ir.telraren.app.feature.students.portfolio

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import ir.telraren.app.util.CameraImageHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The pending capture is saved as file path and Uri, so it outlives recreation while the camera app is in front.
private val captureTargetSaver = Saver<CameraImageHelper.CaptureTarget?, ArrayList<String>>(
    save = { it?.run { arrayListOf(file.path, uri.toString()) } },
    restore = { CameraImageHelper.CaptureTarget(File(it[0]), Uri.parse(it[1])) },
)

/**
 * Camera → document scan: the photo is taken with the system camera, the page edges are detected,
 * the perspective corrected and the scan saved; onScanned gets the scan's Uri.
 * Returns the action that starts the camera.
 */
@Composable
fun rememberPortfolioDocumentScanLauncher(onScanned: (Uri) -> Unit): () -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentOnScanned by rememberUpdatedState(onScanned)
    var pending by rememberSaveable(stateSaver = captureTargetSaver) { mutableStateOf<CameraImageHelper.CaptureTarget?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val capture = pending
        pending = null
        if (taken && capture != null) {
            scope.launch {
                val uri = withContext(Dispatchers.IO) { scanCapturedUri(context, capture) }
                uri?.let { currentOnScanned(it) }
            }
        }
    }
    return remember(launcher) {
        {
            val capture = CameraImageHelper.createCaptureTarget(context)
            pending = capture
            launcher.launch(capture.uri)
        }
    }
}
