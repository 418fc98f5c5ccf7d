package ir.telraren.app.feature.schedule

import android.content.Context
import android.graphics.Bitmap

import ir.telraren.app.util.ScheduleExportHelper

/** Renders the export preview bitmap, or returns null if rendering fails. */
internal fun renderScheduleExportPreview(
    context: Context,
    args: ScheduleExportHelper.ExportArgs,
): Bitmap? = runCatching {
    // Any exception thrown while rendering is swallowed, so callers must handle a null bitmap.
    ScheduleExportHelper.renderPreviewBitmap(context, args)
}.getOrNull()
