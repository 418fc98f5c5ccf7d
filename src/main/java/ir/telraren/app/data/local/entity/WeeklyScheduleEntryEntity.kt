package ir.telraren.app.data.local.entity

/**
 * یک خانهٔ برنامه‌ی هفتگی: موضوعِ تدریس‌شده در یک روز و یک نقطه‌ی زمانی.
 *
 * [classBookId] برنامه‌ی هر مجموعه را از دیگری جدا می‌کند.
 */
data class WeeklyScheduleEntryEntity(
    val id: String,
    val classBookId: String,
    val gradeCode: Int = 0,
    val dayIndex: Int,
    val periodIndex: Int,
    val subjectName: String
)
