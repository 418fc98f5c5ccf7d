/*
 * Holds one tour step's text, with a default advance-button label.
 */
package ir.telraren.app.feature.tour

data class TourStepContent(
    val key: String,
    val title: String,
    val body: String,
    val nextLabel: String = "بعدی",
)
