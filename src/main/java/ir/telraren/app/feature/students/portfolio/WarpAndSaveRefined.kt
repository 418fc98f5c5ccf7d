/*
 * Warps the bitmap with the quad's current value, saves the result as JPEG and returns its Uri.
 */
package ir.telraren.app.feature.students.portfolio

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import ir.telraren.app.util.DocumentImageProcessor

/** برش و بهبود تصویر با چهارضلعی فعلی و ذخیره به‌صورت JPEG */
internal fun warpAndSaveRefined(
    bitmap: Bitmap,
    context: Context,
    quad: MutableState<DocumentImageProcessor.Quad>
): Uri? {
    val result = DocumentImageProcessor.warpAndEnhance(bitmap, quad.value)
    val uri = DocumentImageProcessor.saveJpeg(context, result)
    // Only a distinct warped copy is recycled, after saving, so the caller's bitmap stays usable.
    if (result !== bitmap) result.recycle()
    return uri
}
