/*
 * Holds one inbox message button as label, type and value strings.
 */
package ir.telraren.app.data.license

data class AppInboxButtonDto(
    val label: String,
    val type: String,
    val value: String,
)
