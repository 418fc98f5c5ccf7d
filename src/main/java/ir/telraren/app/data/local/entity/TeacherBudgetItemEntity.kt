/*
 * Immutable record of one class-book budget row: Jalali month, optional ISO date, deletion flag
 * and sort order.
 */
package ir.telraren.app.data.local.entity

data class TeacherBudgetItemEntity(
    val id: String,
    val classBookId: String,
    val baseItemKey: String?,
    val subjectName: String,
    val title: String,
    val pageRange: String,
    val jalaliMonth: Int,
    val budgetDateIso: String?,
    val isDeleted: Boolean,
    val sortOrder: Int
)
