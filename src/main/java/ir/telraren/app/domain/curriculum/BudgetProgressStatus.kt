package ir.telraren.app.domain.curriculum

/** Progress status for one annual budget topic. */
enum class BudgetProgressStatus(val displayName: String) {
    /**
     * Declaration order gives ordinals from not started to completed.
     */
    NOT_STARTED("انجام‌نشده"),
    IN_PROGRESS("در حال انجام"),
    COMPLETED("انجام‌شده"),
}
