package ir.telraren.app.domain.calendar

/** یک مناسبت تقویمی */
data class PersianOccasion(
    val title: String,
    val isHoliday: Boolean = false,
    val isReligious: Boolean = false,
    val additionalInfo: String? = null
)
