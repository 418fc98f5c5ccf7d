/*
 * Shows a WebView supplied by a holder inside a dialog that nearly fills the screen, under a
 * header with reload and close buttons. The loading flag starts from the holder's isPageLoaded and
 * is then kept current by a listener registered for as long as the composable stays in
 * composition. The view is taken from the holder with acquire when the AndroidView is created and
 * is handed back through detach when it is released. While the flag is true, an overlay with a
 * spinner covers the page.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.ui.theme.navy700
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.TimeIrWebViewHolder

/**
 * Lightbox dialog that displays the `time-ir` calendar WebView provided by
 * [holder], with a header offering reload and close actions.
 */
@Composable
fun TimeIrCalendarLightbox(
    holder: TimeIrWebViewHolder,
    onDismiss: () -> Unit,
) {
    // Whether the calendar page is still loading; updated by the holder's load listener.
    var isLoading by remember { mutableStateOf(!holder.isPageLoaded()) }

    // Keyed on holder, so passing a different holder removes the old listener and registers a new
    // one. Leaving composition also removes it, so the holder stops writing into state that has
    // been discarded.
    DisposableEffect(holder) {
        // The holder's boolean is stored directly as isLoading: true shows the overlay and false
        // hides it.
        val loadListener: (Boolean) -> Unit = { isLoading = it }
        holder.addLoadListener(loadListener)
        onDispose { holder.removeLoadListener(loadListener) }
    }

    // Turning off usePlatformDefaultWidth lets the Surface below set its own size instead of
    // taking the platform's default dialog width. Back presses and outside taps go to onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Fractions of the dialog window: 96% of its width and 92% of its height.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.96f)
                .fillMaxHeight(0.92f),
            shape = RoundedCornerShape(20.dp),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(navy900)
                        .padding(horizontal = 4.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title only the width the two icon buttons leave, so a
                    // long title is ellipsized on one line instead of pushing the buttons out of
                    // the row.
                    Text(
                        "مشاهده تقویم کامل",
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Reload is delegated to the holder, and the overlay returns only if the
                    // holder reports loading through the registered listener.
                    IconButton(onClick = { holder.reload() }) {
                        Icon(
                            Icons.Default.Refresh,
                            contentDescription = "بارگذاری مجدد",
                            tint = Color.White,
                        )
                    }
                    // Uses the same callback as the dialog's own dismiss request, so both ways of
                    // closing behave alike.
                    IconButton(onClick = onDismiss) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = "بستن",
                            tint = Color.White,
                        )
                    }
                }

                // WebView taken from the holder and handed back to it on release.
                // While the page is loading a white spinner overlay covers it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // factory runs when this view node is created and takes the view from the
                    // holder. onRelease passes that same view back to detach when the node leaves
                    // composition, for example when the dialog closes.
                    AndroidView(
                        factory = { holder.acquire() },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { v -> holder.detach(v) },
                    )
                    // Placed after the AndroidView in the same Box, so it is drawn on top and
                    // covers the whole page area. At alpha 0.92 the page shows only faintly
                    // underneath.
                    if (isLoading) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White.copy(alpha = 0.92f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                color = navy700,
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }
        }
    }
}
