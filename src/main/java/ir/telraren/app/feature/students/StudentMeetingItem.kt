/*
 * Holds one meeting row with preformatted date and attendee labels and a nullable summary.
 */
package ir.telraren.app.feature.students

data class StudentMeetingItem(
    val id: String,
    val topic: String,
    val dateLabel: String,
    val attendeeLabel: String,
    val summary: String?,
)
