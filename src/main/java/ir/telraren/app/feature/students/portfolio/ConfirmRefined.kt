/*
 * Runs the confirm step: sets saving, warps and saves the bitmap on Dispatchers.Default, clears
 * saving, then passes the saved Uri to onConfirmed.
 */
package ir.telraren.app.feature.students.portfolio

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import ir.telraren.app.util.DocumentImageProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** تأیید: برش و ذخیره در Dispatchers.Default، سپس فراخوانی onConfirmed در صورت موفقیت */
internal suspend fun confirmRefined(
    onConfirmed: (Uri) -> Unit,
    saving: MutableState<Boolean>,
    bitmap: Bitmap,
    context: Context,
    quad: MutableState<DocumentImageProcessor.Quad>
) {
    saving.value = true
    val uri = withContext(Dispatchers.Default) {
        warpAndSaveRefined(bitmap, context, quad)
    }
    saving.value = false
    // A null Uri means the save failed, so onConfirmed is skipped.
    uri?.let { onConfirmed(it) }
}
