/*
 * Records one special activity award with its points and creation time; the image URI and teacher
 * feedback are nullable, so either may be absent.
 */
package ir.telraren.app.feature.grouping

data class GroupSpecialPoint(
    val id: String,
    val activityTitle: String,
    val points: Int,
    val imageUri: String?,
    val teacherFeedback: String?,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap()
)
