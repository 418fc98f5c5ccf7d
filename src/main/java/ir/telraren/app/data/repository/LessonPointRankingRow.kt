/*
 * One student's ranking line: total, positive and negative sums, entry count and rank.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.Student

data class LessonPointRankingRow(
    val student: Student,
    val totalPoints: Int,
    val positiveSum: Int,
    val negativeSum: Int,
    val entryCount: Int,
    val rank: Int
)
