/*
 * Draws the export preview table stored at position idx of items, which idx must lie within.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.ExportPreviewItem(items: List<LessonPointExportTable>, idx: Int) {
    val table = items.get(idx)
    ir.telraren.app.feature.lessonpoints.ExportPreviewTable(table)
}
