/*
 * Holds one labelled sample of the export's trend, pairing point and warning values as floats.
 */
package ir.telraren.app.util

data class StudentGamificationTrendPoint(
    val label: String,
    val points: Float,
    val warnings: Float,
)
