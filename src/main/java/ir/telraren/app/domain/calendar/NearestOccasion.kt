/*
 * The occasions on the closest date, with days remaining and a label.
 */
package ir.telraren.app.domain.calendar

data class NearestOccasion(
    val daysUntil: Int,
    val dateLabel: String,
    val occasions: List<PersianOccasion>
)
