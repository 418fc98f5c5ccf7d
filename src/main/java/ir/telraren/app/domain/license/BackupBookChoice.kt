/*
 * Describes one book offered for selection, with its id and display details.
 */
package ir.telraren.app.domain.license

data class BackupBookChoice(
    val id: String,
    val schoolName: String,
    val className: String,
    val teacherFullName: String,
    val gradeLabel: String,
    val studentCount: Int
)
