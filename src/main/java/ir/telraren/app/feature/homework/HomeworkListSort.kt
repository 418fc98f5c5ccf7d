/*
 * Sort orders offered for the homework list, each carrying a Persian label for display.
 */
package ir.telraren.app.feature.homework

enum class HomeworkListSort(val displayName: String) {
    NEWEST("جدیدترین"),
    BY_SUBJECT("بر اساس درس")
}
