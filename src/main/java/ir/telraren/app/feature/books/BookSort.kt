/*
 * Sort options for books, each carrying the text label shown for it.
 */
package ir.telraren.app.feature.books

enum class BookSort(val label: String) {
    NEWEST("جدیدترین"),
    NAME("نام مدرسه"),
    GRADE("پایه"),
}
