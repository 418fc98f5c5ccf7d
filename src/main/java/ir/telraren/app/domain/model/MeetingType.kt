/*
 * Meeting categories held in Meeting.type, each with a fixed Persian displayName.
 */
package ir.telraren.app.domain.model

enum class MeetingType(val displayName: String) {
    GENERAL_PARENT("عمومی اولیا"),
    INDIVIDUAL("فردی"),
    SCHOOL_STAFF("کادر آموزشی"),
    OTHER("سایر")
}
