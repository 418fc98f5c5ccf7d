/*
 * Groups ranking rows under one subject's key and display label.
 */
package ir.telraren.app.data.repository

data class LessonPointSubjectRanking(
    val subjectKey: String,
    val subjectLabel: String,
    val rows: List<LessonPointRankingRow>,
)
