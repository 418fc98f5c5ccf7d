/*
 * Pairs a student's id with their full name, as listed in LevelStudentGroup.
 */
package ir.telraren.app.feature.profile

data class StudentLevelMember(
    val studentId: String,
    val fullName: String,
)
