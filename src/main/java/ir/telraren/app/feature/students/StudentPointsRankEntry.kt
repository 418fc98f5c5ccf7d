/*
 * Pairs a student with point and warning totals, a net score and a rank.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student

data class StudentPointsRankEntry(
    val student: Student,
    val totalPoints: Int,
    val totalWarnings: Int,
    val netScore: Int,
    val rank: Int,
)
