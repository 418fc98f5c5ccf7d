/*
 * Renders one cell of a lazy list of portfolio images by index: the index picks a Uri from items,
 * which is shown as a cropped thumbnail. A close button passes a filtered copy of uris to
 * onUrisChange, and the caller stores that list and recomposes.
 */
package ir.telraren.app.feature.students

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import ir.telraren.app.ui.theme.canvasLight

/**
 * Item content for the collected portfolio images: a thumbnail with a button
 * that removes the image from [uris].
 */
class PortfolioItemContent(
    private val items: List<Uri>,
    private val onUrisChange: (List<Uri>) -> Unit,
    private val uris: List<Uri>
) {
    /**
     * The index must be within the bounds of items, because items[i] throws otherwise.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { i ->
        val uri = items[i]
        Box(
            modifier = Modifier
                .size(88.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(canvasLight),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image is drawn before the button, so the button stacks above it inside the Box.
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Removal compares by equality, so every equal entry in uris is dropped: uris [a, b,
            // a] with uri a gives [b].
            IconButton(
                onClick = { onUrisChange(uris.filter { it != uri }) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(28.dp),
                content = { Icon(Icons.Default.Close, contentDescription = null) }
            )
        }
    }
}
