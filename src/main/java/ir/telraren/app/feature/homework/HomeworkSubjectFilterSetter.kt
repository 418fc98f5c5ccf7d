/*
 * Passes each subject string unchanged to the view model's setSubjectFilter, exposed as a (String)
 * -> Unit function.
 */
package ir.telraren.app.feature.homework

private class HomeworkSubjectFilterSetter(private val viewModel: HomeworkListViewModel) : (String) -> Unit {
    override fun invoke(subject: String) { viewModel.setSubjectFilter(subject) }
}
