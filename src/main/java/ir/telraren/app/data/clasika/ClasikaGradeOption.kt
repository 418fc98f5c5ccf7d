/*
 * Pairs a numeric grade level with the text label shown for it.
 */
package ir.telraren.app.data.clasika

data class ClasikaGradeOption(
    val level: Int,
    val label: String,
)
