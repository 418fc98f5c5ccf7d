/*
 * Holds one objective's rank for one month with labels ready for display; the level may be null
 * while the score is always present.
 */
package ir.telraren.app.domain.model

data class ObjectiveRankDetail(
    val objectiveId: String,
    val objectiveTitle: String,
    val monthKey: String,
    val monthLabel: String,
    val level: DescriptiveLevel?,
    val levelLabel: String,
    val score: Int,
    val note: String?,
    val recordedAtLabel: String
)
