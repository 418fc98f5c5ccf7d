/*
 * Lists student list filters, each paired with a display label string.
 */
package ir.telraren.app.feature.students

enum class StudentListFilter(val label: String) {
    ALL("همه"),
    LEFT_HANDED("دست‌چپ"),
    GLASSES("عینک"),
    HAS_HEIGHT("قد ثبت‌شده"),
}
