/*
 * Names the two ways a homework is graded, each with a label.
 */
package ir.telraren.app.data.repository

enum class HomeworkEvaluationType(val displayName: String) {
    COMPLETION("وضعیت انجام"),
    DESCRIPTIVE("رتبه توصیفی")
}
