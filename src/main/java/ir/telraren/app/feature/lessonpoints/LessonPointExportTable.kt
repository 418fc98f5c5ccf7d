/*
 * One exported lesson point table: activity id, title, date label, rows.
 */
package ir.telraren.app.feature.lessonpoints

data class LessonPointExportTable(
    val activityId: String,
    val title: String,
    val dateLabel: String,
    val rows: List<LessonPointExportRow>,
)
