/*
 * Immutable class-book record of teacher, year, grade, school and location, where the class name,
 * student count, archive flag and activity label have defaults.
 */
package ir.telraren.app.domain.model

data class ClassBook(
    val id: String,
    val teacherFullName: String,
    val academicYear: String,
    val grade: Grade,
    val province: String,
    val city: String,
    val district: String,
    val className: String = "",
    val schoolName: String,
    val studentCount: Int = 0,
    val isArchived: Boolean = false,
    val lastActivityLabel: String = "ثبت نشده",
)
