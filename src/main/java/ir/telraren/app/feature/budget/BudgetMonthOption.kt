/*
 * Pairs a month number with the text shown for it.
 */
package ir.telraren.app.feature.budget

data class BudgetMonthOption(val jalaliMonth: Int, val label: String)
