package ir.telraren.app.feature.students.portfolio

import android.graphics.Bitmap
import ir.telraren.app.util.DocumentImageProcessor

/** تشخیص چهارضلعی سند روی Bitmap */
internal fun refineDetectQuad(bitmap: Bitmap): DocumentImageProcessor.Quad =
    DocumentImageProcessor.detectDocumentQuad(bitmap)
