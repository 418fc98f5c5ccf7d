/*
 * Summarizes a subject folder: its name, its work count and an optional subtitle.
 */
package ir.telraren.app.feature.students.portfolio

data class SubjectFolderSummary(
    val subjectName: String,
    val workCount: Int,
    val subtitle: String? = null,
)
