/*
 * Meeting progress states, each paired with a fixed Persian displayName.
 */
package ir.telraren.app.domain.model

enum class MeetingStatus(val displayName: String) {
    DONE("برگزار شده"),
    UPCOMING("برگزار نشده"),
    NEEDS_FOLLOWUP("نیازمند پیگیری")
}
