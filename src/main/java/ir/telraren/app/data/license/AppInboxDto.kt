/*
 * Holds one inbox message: numeric id, title, body and optional buttons.
 */
package ir.telraren.app.data.license

data class AppInboxDto(
    val id: Int,
    val title: String,
    val body: String,
    val buttons: List<AppInboxButtonDto> = emptyList(),
)
