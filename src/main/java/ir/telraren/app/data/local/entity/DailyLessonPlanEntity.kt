/*
 * Holds one period's lesson plan for a class book and date, with media kept as a JSON array
 * string.
 */
package ir.telraren.app.data.local.entity

data class DailyLessonPlanEntity(
    val id: String,
    val classBookId: String,
    val dateIso: String,
    val periodIndex: Int,
    val subjectName: String,
    val activitiesText: String,
    val homeworkText: String,
    val reminderText: String,
    val mediaJson: String = "[]",
    val updatedAtEpoch: Long,
)
