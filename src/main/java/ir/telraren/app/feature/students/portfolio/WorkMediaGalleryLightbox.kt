/*
 * Shows a student work's media in a lightbox: image works open a swipeable gallery, and audio or
 * video works go to the shared lesson-plan preview. The gallery holds one pager state that serves
 * two layouts, an inline card and a fullscreen dialog, so switching between them keeps the
 * selected page. Zoom state lives in each page's image and is reported upward, so the fullscreen
 * pager can stop swiping while the selected page is zoomed. Save and share act on the URI of the
 * page currently shown.
 */
package ir.telraren.app.feature.students.portfolio

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.NavigateBefore
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import coil3.compose.AsyncImage
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.LessonPlanMediaItem
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.feature.lessonplan.MediaPreviewLightbox
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.theme.SuccessBg
import ir.telraren.app.util.MediaSaveHelper
import ir.telraren.app.util.MediaShareHelper
import kotlinx.coroutines.launch

/**
 * Entry point: picks the gallery or the audio/video preview from the item's media type, and
 * renders nothing when the item is null.
 */
@Composable
fun WorkMediaGalleryLightbox(
    item: StudentWorkItem?,
    onDismiss: () -> Unit
) {
    if (item == null) return
    when (item.mediaType) {
        LessonPlanMediaType.IMAGE -> {
            // Prefers the photo list; when it is empty, falls back to the single photoUri, and a
            // blank photoUri gives an empty list.
            val uris = item.photoUris.ifEmpty { listOfNotNull(item.photoUri.ifBlank { null }) }
            // With no image to show, the dismiss callback runs at once and nothing is drawn.
            if (uris.isEmpty()) {
                onDismiss(); return
            }
            MultiImageGalleryLightbox(
                title = item.title,
                uris = uris,
                onDismiss = onDismiss
            )
        }
        // Audio and video are not handled here; they are converted to a lesson-plan media item
        // carrying the work's photoUri as its local URI.
        LessonPlanMediaType.AUDIO,
        LessonPlanMediaType.VIDEO -> MediaPreviewLightbox(item = item.toMediaItem(), onDismiss = onDismiss)
    }
}

/** The work as a lesson-plan media item, for the shared audio/video preview. */
private fun StudentWorkItem.toMediaItem() = LessonPlanMediaItem(
    id = id,
    type = mediaType.name,
    localUri = photoUri,
    title = title,
    addedAtEpoch = createdAtEpoch,
)

/**
 * Requires a non-empty list, which the caller ensures. Both the inline and the fullscreen layout
 * read and drive the same pagerState, so the fullscreen view opens on the page shown inline and
 * returns to whatever page was reached there.
 */
@Composable
private fun MultiImageGalleryLightbox(
    title: String,
    uris: List<String>,
    onDismiss: () -> Unit
) {
    var isFullscreen by remember { mutableStateOf(false) }
    // True only while the page currently selected in the fullscreen pager is zoomed; it locks
    // pager swiping and hides the arrow buttons.
    var isSelectedPageZoomed by remember { mutableStateOf(false) }
    // The page count is read through a lambda, so it follows the size of the list passed on each
    // recomposition.
    val pagerState = rememberPagerState(pageCount = { uris.size })
    val scope = rememberCoroutineScope()
    // The URI handed to the save and share buttons; orEmpty covers a current page that is past the
    // end of the list.
    val currentUri = uris.getOrNull(pagerState.currentPage).orEmpty()
    // One-based position and total in Persian digits, shown only for more than one image; for
    // example page index 0 of 3 gives position 1 and total 3.
    val indexLabel = if (uris.size > 1) {
        "${PersianDateFormatter.toPersianDigits(pagerState.currentPage + 1)} از ${PersianDateFormatter.toPersianDigits(uris.size)}"
    } else null
    // atMost(1) limits a fling to at most one page from where it started, and the snap runs for
    // 320 ms with the same easing as the arrow buttons.
    val galleryFlingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(1),
        snapAnimationSpec = tween(durationMillis = 320, easing = FastOutSlowInEasing)
    )

    // Clamps the target into the valid page range. For example, with 3 pages on index 2, next asks
    // for 3, which clamps to 2 and returns without animating. The range would be invalid for an
    // empty list, which is why the list must not be empty.
    fun animateToPage(index: Int) {
        val target = index.coerceIn(0, uris.lastIndex)
        if (target == pagerState.currentPage) return
        scope.launch {
            pagerState.animateScrollToPage(
                page = target,
                pageOffsetFraction = 0f,
                animationSpec = tween(durationMillis = 320, easing = FastOutSlowInEasing)
            )
        }
    }

    fun animateNext() {
        // The pager mirrors itself in right-to-left layouts, so "next" always moves to a higher
        // page index and "previous" to a lower one, whatever the layout direction.
        animateToPage(pagerState.currentPage + 1)
    }

    fun animatePrevious() {
        animateToPage(pagerState.currentPage - 1)
    }

    // A newly selected page starts unzoomed, so swiping is re-enabled after leaving a zoomed page.
    LaunchedEffect(pagerState.currentPage) {
        isSelectedPageZoomed = false
    }
    // Enabled only in fullscreen, so back first leaves fullscreen and clears the zoom flag instead
    // of closing the whole lightbox.
    BackHandler(enabled = isFullscreen) {
        isFullscreen = false
        isSelectedPageZoomed = false
    }

    if (isFullscreen) {
        // The dialog fills the whole window, is drawn under the system bars and ignores taps
        // outside. Its back-press dismissal clears the same two flags as the exit button.
        Dialog(
            onDismissRequest = { isFullscreen = false; isSelectedPageZoomed = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black),
                contentAlignment = Alignment.TopStart
            ) {
                // Swiping is disabled while the selected page is zoomed, so one-finger drags pan
                // the image instead of turning the page. Pages are keyed by URI, so the list must
                // not contain duplicates, and each page's zoom state stays with its image.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = 1,
                    pageSpacing = 0.dp,
                    flingBehavior = galleryFlingBehavior,
                    userScrollEnabled = !isSelectedPageZoomed,
                    key = { uris[it] }
                ) { page ->
                    GalleryZoomableImage(
                        model = uris[page],
                        contentDescription = title,
                        zoomEnabled = true,
                        onZoomChanged = { if (page == pagerState.currentPage) isSelectedPageZoomed = it },
                        onClick = {},
                        modifier = Modifier.fillMaxSize()
                    )
                }
                IconButton(
                    onClick = { isFullscreen = false; isSelectedPageZoomed = false },
                    modifier = Modifier.align(Alignment.TopStart).padding(16.dp)
                        .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                ) { Icon(Icons.Default.FullscreenExit, contentDescription = "خروج", tint = Color.White) }
                Column(
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = title.ifBlank { "پیش‌نمایش تصاویر" }, color = Color.White, fontWeight = FontWeight.Medium)
                    if (indexLabel != null) Text(indexLabel, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.labelMedium)
                    Text("دو انگشت برای زوم · یک‌بار بکشید برای تصویر بعدی", color = Color.White.copy(alpha = 0.55f), style = MaterialTheme.typography.labelSmall)
                }
                // The arrows are hidden while the image is zoomed, matching the swipe lock.
                if (uris.size > 1 && !isSelectedPageZoomed) {
                    Row(
                        modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        IconButton(onClick = { animatePrevious() }, modifier = Modifier.background(Color.Black.copy(alpha = 0.35f), CircleShape)) { Icon(Icons.Default.NavigateNext, contentDescription = "قبلی", tint = Color.White) }
                        IconButton(onClick = { animateNext() }, modifier = Modifier.background(Color.Black.copy(alpha = 0.35f), CircleShape)) { Icon(Icons.Default.NavigateBefore, contentDescription = "بعدی", tint = Color.White) }
                    }
                }
                GalleryChipButton(label = "خروج از تمام‌صفحه", icon = Icons.Default.FullscreenExit, tint = Color.White, background = Color.White.copy(alpha = 0.18f), onClick = { isFullscreen = false; isSelectedPageZoomed = false }, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp))
            }
        }
    } else {
        // The non-fullscreen layout: a titled card with an inline pager, page dots, a hint and the
        // action chips.
        AppLightboxScaffold(true, onDismiss, false) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterStart)) {
                    Icon(Icons.Default.NavigateNext, contentDescription = "بستن")
                }
                Text(text = title.ifBlank { "پیش‌نمایش تصاویر" }, modifier = Modifier.align(Alignment.Center).padding(horizontal = 44.dp), color = Color(0xFF1A237E), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
            if (indexLabel != null) {
                Spacer(Modifier.height(4.dp))
                Text(indexLabel, color = Color(0xFF546E7A), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.height(12.dp))
            Box(
                modifier = Modifier.fillMaxWidth().height(340.dp)
                    .clip(RoundedCornerShape(16.dp)).background(Color(0xFFF5F7FA)),
                contentAlignment = Alignment.TopStart
            ) {
                // The inline pager shows images without zoom; tapping a page switches to
                // fullscreen, which opens on this same page because the pager state is shared.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = 1,
                    pageSpacing = 12.dp,
                    flingBehavior = galleryFlingBehavior,
                    key = { uris[it] }
                ) { page ->
                    GalleryZoomableImage(
                        model = uris[page],
                        contentDescription = title,
                        zoomEnabled = false,
                        onZoomChanged = {},
                        onClick = { isFullscreen = true },
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp))
                    )
                }
                if (uris.size > 1) {
                    Row(
                        modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        IconButton(onClick = { animatePrevious() }, modifier = Modifier.background(Color.White.copy(alpha = 0.85f), CircleShape)) { Icon(Icons.Default.NavigateNext, contentDescription = "قبلی") }
                        IconButton(onClick = { animateNext() }, modifier = Modifier.background(Color.White.copy(alpha = 0.85f), CircleShape)) { Icon(Icons.Default.NavigateBefore, contentDescription = "بعدی") }
                    }
                }
            }
            if (uris.size > 1) {
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Page dots: the current index is drawn 8 dp and dark, and the others 6 dp and
                    // light.
                    uris.indices.forEach { index ->
                        Box(
                            modifier = Modifier.padding(horizontal = 3.dp).size(if (index == pagerState.currentPage) 8.dp else 6.dp)
                                .clip(CircleShape)
                                .background(if (index == pagerState.currentPage) Color(0xFF0B2748) else Color(0xFFB0BEC5))
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            LightboxMessage(
                text = when {
                    uris.size > 1 -> "یک‌بار به چپ یا راست بکشید تا تصویر بعدی بیاید. برای زوم، روی تصویر بزنید تا تمام‌صفحه شود."
                    else -> "برای زوم، روی تصویر بزنید تا تمام‌صفحه شود."
                }
            )
            Spacer(Modifier.height(14.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                GalleryChipButton(label = "تمام‌صفحه", icon = Icons.Default.Fullscreen, tint = Color(0xFF1565C0), background = Color(0xFFE3F2FD), onClick = { isFullscreen = true })
                // Save and share use the current page's URI, so they act on the image being
                // viewed.
                GallerySaveButton(uri = currentUri, title = title)
                GalleryShareButton(uri = currentUri, title = title)
            }
        }
    }
}

/**
 * Draws one image scaled and translated by its own zoom state, with two modes. With zoom enabled,
 * it handles pinch, pan and double tap. With zoom disabled, it only reports single taps through
 * onClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GalleryZoomableImage(
    model: Any?,
    contentDescription: String,
    zoomEnabled: Boolean,
    onZoomChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Scale and offset are keyed on the model, so a different image starts at scale 1 and offset
    // zero.
    val scale = remember(model) { mutableFloatStateOf(1f) }
    val offset = remember(model) { mutableStateOf(Offset.Zero) }

    // Turning zoom off resets the view and reports not zoomed. It also runs on first composition
    // and when the model changes, but does nothing while zoom is on.
    LaunchedEffect(zoomEnabled, model) {
        if (!zoomEnabled) {
            scale.floatValue = 1f
            offset.value = Offset.Zero
            onZoomChanged(false)
        }
    }

    // Applies pinch and pan only when zoom is enabled. For example, scale 2 with a zoomChange of 4
    // gives 8, which is clamped to 6; pinching back to 1 also snaps the offset to zero.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        if (!zoomEnabled) return@rememberTransformableState
        val nextScale = (scale.floatValue * zoomChange).coerceIn(1f, 6f)
        scale.floatValue = nextScale
        // Near scale 1 the offset is dropped, so pan movement does not pile up on an unzoomed
        // image.
        offset.value = if (nextScale <= 1.01f) Offset.Zero else offset.value + panChange
        // The 1.05 threshold, used here as well as in canPan and the double tap, decides what
        // counts as zoomed for the pager lock.
        onZoomChanged(nextScale > 1.05f)
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = scale.floatValue
                    scaleY = scale.floatValue
                    translationX = offset.value.x
                    translationY = offset.value.y
                }
                .then(
                    if (zoomEnabled) {
                        Modifier
                            .transformable(state = transformState, canPan = { scale.floatValue > 1.05f })
                            .pointerInput(model) {
                                // Double tap toggles between scale 1 with a reset offset and a
                                // fixed 2.5 zoom.
                                detectTapGestures(onDoubleTap = {
                                    if (scale.floatValue > 1.05f) {
                                        scale.floatValue = 1f
                                        offset.value = Offset.Zero
                                        onZoomChanged(false)
                                    } else {
                                        scale.floatValue = 2.5f
                                        onZoomChanged(true)
                                    }
                                })
                            }
                    } else {
                        // In non-zoom mode, the image only forwards single taps, which the inline
                        // gallery uses to open fullscreen.
                        Modifier.pointerInput(model) {
                            detectTapGestures(onTap = { onClick() })
                        }
                    }
                ),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * A rounded pill with an icon and a label that is clickable over its whole area.
 */
@Composable
private fun GalleryChipButton(
    label: String,
    icon: ImageVector,
    tint: Color,
    background: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and clickable so the fill and the ripple follow the rounded
    // shape, and padding comes after clickable so the padding is part of the touch target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon has no content description because the label text beside it already describes
        // the action.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
        Text(text = label, color = tint, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Saves the given image to the device. From Android Q it saves directly. On older versions it
 * saves only when WRITE_EXTERNAL_STORAGE is already granted, and otherwise requests that
 * permission first.
 */
@Composable
private fun GallerySaveButton(uri: String, title: String) {
    val context = LocalContext.current
    // Marks a save waiting on the permission result. It is keyed on the URI, so changing page
    // clears it, and a result arriving after that saves nothing.
    var pendingSource by remember(uri) { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (granted && pendingSource) {
                MediaSaveHelper.saveToDevice(context, uri, LessonPlanMediaType.IMAGE, title)
            }
            pendingSource = false
        }
    )
    GalleryChipButton(
        label = "ذخیره",
        icon = Icons.Default.Save,
        tint = Color(0xFF1565C0),
        background = Color(0xFFE3F2FD),
        onClick = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaSaveHelper.saveToDevice(context, uri, LessonPlanMediaType.IMAGE, title)
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                MediaSaveHelper.saveToDevice(context, uri, LessonPlanMediaType.IMAGE, title)
            } else {
                pendingSource = true
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    )
}

/**
 * Passes the current image URI and title to MediaShareHelper as an image.
 */
@Composable
private fun GalleryShareButton(uri: String, title: String) {
    val context = LocalContext.current
    IconButton(
        onClick = { MediaShareHelper.share(context, uri, LessonPlanMediaType.IMAGE, title) },
        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).background(SuccessBg)
    ) {
        Icon(Icons.Default.Share, contentDescription = "اشتراک", tint = Color(0xFF53606A))
    }
}
