/*
 * Turns a camera capture into a scanned image Uri by trying three routes in order and returning
 * the first Uri produced.
 */
package ir.telraren.app.feature.students.portfolio

import android.content.Context
import android.net.Uri
import ir.telraren.app.util.CameraImageHelper
import ir.telraren.app.util.DocumentImageProcessor

/** عکس دوربین → اسکن: تشخیص و برش چهارضلعی؛ در غیر این صورت پردازش از File و سپس Uri */
internal fun scanCapturedUri(context: Context, capture: CameraImageHelper.CaptureTarget): Uri? {
    // If decoding yields no bitmap, this route is skipped and the fallbacks run.
    DocumentImageProcessor.waitAndDecode(context, capture.file, capture.uri)?.let { source ->
        val quad = DocumentImageProcessor.detectDocumentQuad(source)
        val result = DocumentImageProcessor.warpAndEnhance(source, quad)
        // warpAndEnhance may return the source itself, so recycling only a distinct source keeps
        // the bitmap about to be saved intact.
        if (result !== source) source.recycle()
        val uri = DocumentImageProcessor.saveJpeg(context, result)
        result.recycle()
        // A failed save falls through to the File route, then the Uri route.
        if (uri != null) return uri
    }
    DocumentImageProcessor.processFileToScanUri(context, capture.file)?.let { return it }
    return DocumentImageProcessor.processToScanUri(context, capture.uri)
}
