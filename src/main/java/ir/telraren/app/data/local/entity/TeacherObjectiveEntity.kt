/*
 * Immutable class-book objective with a nullable base objective id, grade code, deletion flag and
 * sort order.
 */
package ir.telraren.app.data.local.entity

data class TeacherObjectiveEntity(
    val id: String,
    val classBookId: String,
    val baseObjectiveId: String?,
    val gradeCode: Int,
    val subjectName: String,
    val topicName: String,
    val title: String,
    val isDeleted: Boolean,
    val sortOrder: Int
)
