/*
 * Pairs a report card with its subject rows, deriving completion figures from each row's
 * isComplete flag.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.ReportCardEntity

data class ReportCardDetail(
    val card: ReportCardEntity,
    val subjects: List<ReportCardSubjectRow>,
) {
    val completedCount: Int
        get() = subjects.count { it.isComplete }

    /**
     * The isNotEmpty check keeps a card with no subjects from counting as complete, since all() is
     * true on an empty list.
     */
    val allFeedbackComplete: Boolean
        get() = subjects.isNotEmpty() && subjects.all { it.isComplete }
}
