/*
 * Two student genders, each carrying only a Persian display label.
 */
package ir.telraren.app.domain.model

enum class Gender(val displayName: String) {
    MALE("پسر"),
    FEMALE("دختر"),
}
