/*
 * A no-argument click handler that forwards its fixed subject to onSubjectClick.
 */
package ir.telraren.app.feature.objectives

private class SubjectClick(
    private val onSubjectClick: (String) -> Unit,
    private val subject: String,
) : () -> Unit {
    override fun invoke() {
        onSubjectClick(subject)
    }
}
