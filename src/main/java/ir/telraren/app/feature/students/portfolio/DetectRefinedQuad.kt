package ir.telraren.app.feature.students.portfolio

import android.graphics.Bitmap
import ir.telraren.app.util.DocumentImageProcessor

/** تشخیص دوباره‌ی چهارضلعی سند روی Bitmap */
internal fun detectRefinedQuad(bitmap: Bitmap): DocumentImageProcessor.Quad =
    DocumentImageProcessor.detectDocumentQuad(bitmap)
