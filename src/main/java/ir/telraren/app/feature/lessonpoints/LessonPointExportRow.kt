/*
 * Holds one named row of an exported lesson point table.
 */
package ir.telraren.app.feature.lessonpoints

data class LessonPointExportRow(
    val name: String,
    val positive: Int,
    val negative: Int,
    val total: Int,
    val notAsked: Boolean,
    val recorded: Boolean,
)
