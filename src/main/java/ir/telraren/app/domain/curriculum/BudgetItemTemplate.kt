/*
 * Holds one generated budget entry; budgetDateIso stays null in items built by
 * AnnualBudgetCatalog.
 */
package ir.telraren.app.domain.curriculum

data class BudgetItemTemplate(
    val key: String,
    val subjectName: String,
    val jalaliMonth: Int,
    val monthLabel: String,
    val title: String,
    val pageRange: String,
    val sortOrder: Int,
    val budgetDateIso: String? = null,
)
