package ir.telraren.app.feature.students.portfolio

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import ir.telraren.app.util.DocumentImageProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * اجرای تشخیص در Dispatchers.Default و به‌روزرسانی چهارضلعی؛
 * در طول کار busy برابر true است.
 */
internal suspend fun runRefineDetection(
    busy: MutableState<Boolean>,
    bitmap: Bitmap,
    quad: MutableState<DocumentImageProcessor.Quad>
) {
    busy.value = true
    val newQuad = withContext(Dispatchers.Default) {
        DocumentImageProcessor.detectDocumentQuad(bitmap)
    }
    // Assigned after withContext returns, so the state write happens back on the caller's
    // dispatcher, not on Dispatchers.Default.
    quad.value = newQuad
    busy.value = false
}
