package ir.telraren.app.feature.students.portfolio

import android.content.Context
import android.graphics.Bitmap
import ir.telraren.app.util.CameraImageHelper
import ir.telraren.app.util.DocumentImageProcessor

/** عکس دوربین (File و Uri) → Bitmap */
internal fun decodeCapturedBitmap(context: Context, capture: CameraImageHelper.CaptureTarget): Bitmap? =
    DocumentImageProcessor.waitAndDecode(context, capture.file, capture.uri)
