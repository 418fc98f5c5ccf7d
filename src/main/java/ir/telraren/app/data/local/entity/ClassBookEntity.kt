/*
 * Describes a class book with its teacher, year, grade, location, school, archive flag and
 * timestamps; className defaults to empty.
 */
package ir.telraren.app.data.local.entity

data class ClassBookEntity(
    val id: String,
    val teacherFullName: String,
    val academicYear: String,
    val gradeCode: Int,
    val province: String,
    val city: String,
    val district: String,
    val className: String = "",
    val schoolName: String,
    val isArchived: Boolean,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long,
)
