/*
 * Holds one grade's budget screen state: its items, the subject and month options with nullable
 * selections, and progress kept both as display text and as a fraction.
 */
package ir.telraren.app.feature.budget

import ir.telraren.app.data.repository.BudgetItem
import ir.telraren.app.domain.model.ClassBook

data class BudgetUiState(
    val book: ClassBook? = null,
    val gradeCode: Int = 0,
    val gradeLabel: String = "",
    val items: List<BudgetItem> = emptyList(),
    val subjects: List<String> = emptyList(),
    val months: List<BudgetMonthOption> = emptyList(),
    val selectedSubject: String? = null,
    val selectedMonth: Int? = null,
    val progressPercent: String = "۰٪",
    val progressFraction: Float = 0f
)
