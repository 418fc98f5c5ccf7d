/*
 * A plain data record of one student's points for an activity, with positive and negative counts
 * defaulting to zero.
 */
package ir.telraren.app.data.local.entity

data class LessonPointEntryEntity(
    val id: String,
    val activityId: String,
    val classBookId: String,
    val studentId: String,
    val points: Int,
    val createdAtEpoch: Long,
    val positiveCount: Int = 0,
    val negativeCount: Int = 0,
    val notAsked: Boolean = false
)
