/*
 * Four guardian roles, each carrying only a Persian display label.
 */
package ir.telraren.app.domain.model

enum class GuardianType(val displayName: String) {
    FATHER("پدر"),
    MOTHER("مادر"),
    ACADEMIC_LIAISON("رابط درسی"),
    OTHER("سایر"),
}
