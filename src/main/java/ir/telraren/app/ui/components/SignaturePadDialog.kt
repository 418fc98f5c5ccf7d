/*
 * Shows a full-screen dialog where the user draws a signature by touch and receives a bitmap of
 * it. Touch events collect the points of the stroke in progress in currentPath. When the finger
 * lifts, those points become a StrokePath added to strokes, and the Canvas redraws both lists on
 * every change. The Canvas draw pass also records its pixel size, which confirm needs before it
 * can render. On confirm, renderTransparentSignature replays the finished strokes with
 * android.graphics onto a cleared ARGB_8888 bitmap of that size and passes it to
 * PdfSignatureHelper.trimTransparent; onConfirm receives the result.
 */
package ir.telraren.app.ui.components

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.PdfSignatureHelper

/**
 * پد امضای دیجیتال: Canvas تمام‌صفحه برای کشیدن امضا با انگشت.
 *
 * ضخامت خط ۳dp است. روی «تأیید» بیت‌مپ شفاف (ARGB) می‌سازیم که فقط خود امضا
 * (سرمه‌ای) در آن هست و بقیه‌ی بوم کاملاً transparent است.
 *
 * @param onDismiss بستن بدون ذخیره
 * @param onConfirm Bitmap شفافِ امضا (trimmed حول امضای کشیده‌شده)
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SignaturePadDialog(
    onDismiss: () -> Unit,
    onConfirm: (Bitmap) -> Unit,
) {
    // Finished strokes, held in a snapshot state list so that adding or clearing triggers a redraw
    // and re-evaluates the placeholder and the confirm button.
    val strokes = remember { mutableStateListOf<StrokePath>() }
    // Points of the stroke under the finger. The list is replaced on every event rather than
    // mutated, because only assigning a new value to the state makes the Canvas redraw.
    val currentPath = remember { mutableStateOf<List<Offset>>(emptyList()) }
    // Last measured Canvas size in pixels. It stays Zero until the first draw pass, and confirm
    // does nothing while either side is zero.
    val canvasSizePx = remember { mutableStateOf(androidx.compose.ui.geometry.Size.Zero) }
    // Screen drawing and export share this value, so both use the same width. At a density of
    // 2.75, 3.dp becomes 8.25 px, and a single-point dot gets a radius of 4.125 px.
    val strokeWidthPx = with(androidx.compose.ui.platform.LocalDensity.current) { 3.dp.toPx() }

    // usePlatformDefaultWidth = false lets the column fill the whole screen instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false),
    ) {
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxSize()
                .background(androidx.compose.ui.graphics.Color(0xFFF4F7FB))
                .padding(16.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, contentDescription = "بستن") }
                Text(
                    "رسم امضا",
                    style = MaterialTheme.typography.titleMedium,
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
                // Matches the close button's 48dp width on the other side, so the weighted title
                // is centered across the row.
                Spacer(Modifier.padding(start = 48.dp))
            }

            Text(
                "با انگشت روی صفحه امضای خود را بکشید. پس‌زمینه در خروجی شفاف ذخیره می‌شود.",
                style = MaterialTheme.typography.bodySmall,
                color = androidx.compose.ui.graphics.Color(0xFF607D8B),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(androidx.compose.ui.graphics.Color.White)
                    .border(1.dp, androidx.compose.ui.graphics.Color(0xFFD7E0EA), RoundedCornerShape(20.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                androidx.compose.foundation.Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInteropFilter { event ->
                            when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> {
                                    // A new touch discards any unfinished points and starts the
                                    // stroke with one point.
                                    currentPath.value = listOf(Offset(event.x, event.y))
                                    true
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    // Only the event's current coordinates are appended, one point
                                    // per move event, so motion between two samples is drawn as a
                                    // straight segment between them.
                                    currentPath.value = currentPath.value + Offset(event.x, event.y)
                                    true
                                }
                                // Cancel is handled like a lift, so a stroke interrupted by the
                                // system is kept rather than lost. A tap with no move still yields
                                // a one-point stroke, which is drawn as a dot.
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    if (currentPath.value.isNotEmpty()) {
                                        strokes += StrokePath(currentPath.value)
                                    }
                                    currentPath.value = emptyList()
                                    true
                                }
                                else -> false
                            }
                        },
                ) {
                    // Recorded here because the draw scope is where the pixel size is known. The
                    // export bitmap is created at these dimensions, so stroke coordinates map one
                    // to one.
                    canvasSizePx.value = size
                    // Draws one point list. Fewer than two points become a filled dot whose radius
                    // is half the stroke width; otherwise the points become a polyline with round
                    // caps and joins, matching how renderTransparentSignature exports it.
                    val drawStroke: (List<Offset>) -> Unit = { points ->
                        if (points.size < 2) {
                            points.firstOrNull()?.let {
                                drawCircle(color = navy900, radius = strokeWidthPx / 2f, center = it)
                            }
                        } else {
                            val path = androidx.compose.ui.graphics.Path()
                            path.moveTo(points.first().x, points.first().y)
                            for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
                            drawPath(
                                path = path,
                                color = navy900,
                                style = Stroke(
                                    width = strokeWidthPx,
                                    cap = StrokeCap.Round,
                                    join = StrokeJoin.Round,
                                ),
                            )
                        }
                    }
                    for (stroke in strokes) drawStroke(stroke.points)
                    // Drawn last so the live stroke appears on top of the finished ones.
                    if (currentPath.value.isNotEmpty()) drawStroke(currentPath.value)
                }
                // Placeholder «اینجا امضا کنید» وقتی که هنوز چیزی کشیده نشده.
                if (strokes.isEmpty() && currentPath.value.isEmpty()) {
                    // The hint shows only while both the finished and live lists are empty, so it
                    // disappears as soon as a finger touches down.
                    Text(
                        "اینجا امضا کنید",
                        style = MaterialTheme.typography.titleMedium,
                        color = androidx.compose.ui.graphics.Color(0xFFB0BEC5),
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }

            Spacer(Modifier.height(14.dp))

            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Clearing both lists resets the pad, so the hint reappears and the confirm button
                // becomes disabled.
                NavySecondaryButton(
                    text = "پاک کردن",
                    onClick = { strokes.clear(); currentPath.value = emptyList() },
                    modifier = Modifier.weight(1f),
                )
                // Only finished strokes are exported; a stroke still under the finger is not
                // included. The size check prevents confirming before the Canvas has been drawn.
                GoldPrimaryButton(
                    text = "تأیید امضا",
                    onClick = {
                        if (strokes.isNotEmpty() &&
                            canvasSizePx.value.width > 0f && canvasSizePx.value.height > 0f
                        ) {
                            // strokes.toList() gives the renderer a plain copy of the state list.
                            // toInt truncates, so a width of 1080.6 becomes 1080. coerceAtLeast(1)
                            // stops a side between 0 and 1, such as 0.5, which passes the > 0
                            // check but truncates to 0, from reaching createBitmap as zero.
                            val bitmap = renderTransparentSignature(
                                strokes.toList(),
                                canvasSizePx.value.width.toInt().coerceAtLeast(1),
                                canvasSizePx.value.height.toInt().coerceAtLeast(1),
                                strokeWidthPx,
                            )
                            onConfirm(bitmap)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = strokes.isNotEmpty(),
                )
            }
        }
    }
}

/** One drawn stroke: the touch points in order. */
private data class StrokePath(val points: List<Offset>)

/**
 * این تابع خط‌های ورودی را روی یک Canvas شفاف (ARGB_8888) ترسیم می‌کند و
 * در خروجی فقط pixel‌های امضا را نگه می‌دارد. پس‌زمینه کاملاً
 * transparent می‌ماند.
 */
private fun renderTransparentSignature(
    strokes: List<StrokePath>,
    widthPx: Int,
    heightPx: Int,
    strokeWidthPx: Float,
): Bitmap {
    /**
     * The bitmap is the full Canvas size, so touch coordinates need no translation.
     */
    val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    // کل بوم را با PorterDuff.Mode.CLEAR پاک می‌کنیم تا دقیقاً ARGB(0,0,0,0) شود.
    canvas.drawColor(0, PorterDuff.Mode.CLEAR)

    /**
     * The ink color is fixed here rather than taken from navy900, so changing navy900 alters the
     * on-screen strokes but not the exported bitmap.
     */
    val inkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.rgb(10, 31, 68) // navy900
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * A filled paint is used for single-point strokes because a stroke-style circle would draw
     * only a ring.
     */
    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = inkPaint.color
        style = Paint.Style.FILL
    }
    /**
     * Follows the same rules as the on-screen drawStroke: empty lists are skipped, a single point
     * becomes a dot of radius strokeWidthPx / 2, and longer lists become a round-capped polyline.
     */
    for (stroke in strokes) {
        val points = stroke.points
        if (points.isEmpty()) continue
        if (points.size == 1) {
            canvas.drawCircle(points[0].x, points[0].y, strokeWidthPx / 2f, dotPaint)
            continue
        }
        val path = android.graphics.Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
        canvas.drawPath(path, inkPaint)
    }
    val trimmed = PdfSignatureHelper.trimTransparent(bitmap)
    /**
     * When trimTransparent returns a different bitmap, the full-size one is recycled to release
     * its pixel memory. When it returns the same object, recycling is skipped because that object
     * is the result.
     */
    if (trimmed !== bitmap && !bitmap.isRecycled) bitmap.recycle()
    return trimmed
}
