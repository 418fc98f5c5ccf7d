/*
 * Holds one ready-formatted text row used in the export's point and warning lists.
 */
package ir.telraren.app.util

data class StudentGamificationListRow(
    val dateLabel: String,
    val reason: String,
    val valueLabel: String,
)
