package ir.telraren.app.data.repository

/**
 * جزئیات یک رکورد امتیاز درس — عنوان فعالیت و تعداد مثبت/منفی تعاملات.
 */
data class StudentLessonPointDetailRow(
    val entryId: String,
    val activityId: String,
    val activityTitle: String,
    val dateIso: String,
    val subjectKey: String,
    val subjectLabel: String,
    val points: Int,
    val positiveCount: Int = 0,
    val negativeCount: Int = 0,
    val notAsked: Boolean = false,
    val createdAtEpoch: Long
)
