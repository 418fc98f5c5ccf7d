/*
 * Immutable banner state; the defaults describe a hidden banner with no names and no dismissal
 * key.
 */
package ir.telraren.app.feature.reminders

data class BirthdayAlertUiState(
    val visible: Boolean = false,
    val isToday: Boolean = false,
    val names: List<String> = emptyList(),
    val mode: String = "",
    val dateIso: String = "",
    val bookId: String = "",
)
