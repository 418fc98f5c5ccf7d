/*
 * Lists the four review outcomes, each carrying a Persian display label.
 */
package ir.telraren.app.data.repository

/**
 * وضعیت بازخورد انجام تکلیف.
 */
enum class HomeworkReviewStatus(val displayName: String) {
    DONE("انجام\u200cشده"),
    PARTIAL("ناقص"),
    NOT_DONE("انجام\u200cنشده"),
    NO_EFFECT("بدون تاثیر"),
}
