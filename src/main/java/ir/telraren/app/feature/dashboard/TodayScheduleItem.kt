package ir.telraren.app.feature.dashboard

/** یک ردیف در لیست «برنامه امروز». */
data class TodayScheduleItem(
    val timeLabel: String,
    val subjectName: String,
    val dotColorHex: Long
)
