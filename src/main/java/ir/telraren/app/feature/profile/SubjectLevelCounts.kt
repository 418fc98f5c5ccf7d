/*
 * Holds one subject's students split into four levels, each level with a count and the
 * StudentLevelMember list for it.
 */
package ir.telraren.app.feature.profile

import androidx.compose.runtime.Stable

@Stable
data class SubjectLevelCounts(
    val subjectName: String,
    val excellent: Int,
    val good: Int,
    val acceptable: Int,
    val needsWork: Int,
    val excellentStudents: List<StudentLevelMember>,
    val goodStudents: List<StudentLevelMember>,
    val acceptableStudents: List<StudentLevelMember>,
    val needsWorkStudents: List<StudentLevelMember>,
)
