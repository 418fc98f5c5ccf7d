/*
 * Pairs a budget template with its progress status, optional note and optional overlay and
 * base-item keys.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.curriculum.BudgetItemTemplate
import ir.telraren.app.domain.curriculum.BudgetProgressStatus

data class BudgetItem(
    val template: BudgetItemTemplate,
    val status: BudgetProgressStatus,
    val note: String?,
    val overlayId: String? = null,
    val baseItemKey: String? = null
) {
    /**
     * True only when overlayId is set and baseItemKey is null.
     */
    val isCustom: Boolean
        get() = baseItemKey == null && overlayId != null
}
