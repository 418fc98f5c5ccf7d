/*
 * Wraps the system photo-picker contracts in remembered zero-argument launch functions, so a
 * composable can open the picker by calling the returned lambda. Results reach the caller only
 * when something was actually picked; a cancelled pick is dropped.
 */
package ir.telraren.app.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberGalleryPickerLauncher(
    kind: GalleryMediaKind = GalleryMediaKind.IMAGE,
    onPicked: (Uri) -> Unit
): () -> Unit {
    // Maps the picker kind to the picker's media filter, and the when is exhaustive over all three
    // kinds.
    val mediaType = when (kind) {
        GalleryMediaKind.IMAGE -> ActivityResultContracts.PickVisualMedia.ImageOnly
        GalleryMediaKind.VIDEO -> ActivityResultContracts.PickVisualMedia.VideoOnly
        GalleryMediaKind.IMAGE_OR_VIDEO -> ActivityResultContracts.PickVisualMedia.ImageAndVideo
    }
    // The result is null when the user cancels, and uri?.let then skips onPicked. The handler is
    // remembered per onPicked so it stays the same across recompositions.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = remember(onPicked) {
            { uri ->
                uri?.let(onPicked)
            }
        }
    )
    // Keyed on mediaType as well, so changing kind yields a new lambda that launches with the new
    // filter.
    return remember(launcher, mediaType) {
        { launcher.launch(PickVisualMediaRequest(mediaType)) }
    }
}

@Composable
fun rememberMultipleImagePickerLauncher(
    maxItems: Int = 20,
    onPicked: (List<Uri>) -> Unit
): () -> Unit {
    // For example, maxItems 1 becomes 2, 100 becomes 50, and 20 stays 20.
    val launcher = rememberLauncherForActivityResult(
        // The multiple-item contract needs at least 2 items; cap at 50.
        contract = ActivityResultContracts.PickMultipleVisualMedia(
            maxItems.coerceIn(2, 50)
        ),
        onResult = remember(onPicked) {
            { uris ->
                if (uris.isNotEmpty()) onPicked(uris)
            }
        }
    )
    return remember(launcher) {
        {
            // Launches with the image-only filter on every call; there is no parameter that
            // changes it.
            launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
}
