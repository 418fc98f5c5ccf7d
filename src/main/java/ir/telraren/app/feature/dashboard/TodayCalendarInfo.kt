package ir.telraren.app.feature.dashboard

/** اطلاعات تقویم امروز. */
data class TodayCalendarInfo(
    val shamsi: String,
    val hijri: String,
    val gregorian: String
)
