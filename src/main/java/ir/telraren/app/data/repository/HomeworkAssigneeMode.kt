/*
 * Lists whom a homework targets, each with a Persian display label.
 */
package ir.telraren.app.data.repository

enum class HomeworkAssigneeMode(val displayName: String) {
    ALL("همه کلاس"),
    GROUP("گروه"),
    SELECTED("انتخابی")
}
