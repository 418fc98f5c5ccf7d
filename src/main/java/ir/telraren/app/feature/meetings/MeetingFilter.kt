/*
 * Filter choices, each with a fixed label; ALL is declared first, so its ordinal is zero.
 */
package ir.telraren.app.feature.meetings

enum class MeetingFilter(val label: String) {
    ALL("همه"),
    GENERAL_PARENT("عمومی اولیا"),
    INDIVIDUAL("فردی"),
    SCHOOL_STAFF("کادر آموزشی"),
    OTHER("سایر"),
}
