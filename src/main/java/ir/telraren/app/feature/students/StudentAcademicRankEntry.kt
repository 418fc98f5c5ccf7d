/*
 * Holds one student's standing: a Float average score, an optional DescriptiveLevel average, the
 * number of evaluated subjects and an integer rank.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student

data class StudentAcademicRankEntry(
    val student: Student,
    val averageScore: Float,
    val averageLevel: DescriptiveLevel?,
    val evaluatedSubjectCount: Int,
    val rank: Int,
)
