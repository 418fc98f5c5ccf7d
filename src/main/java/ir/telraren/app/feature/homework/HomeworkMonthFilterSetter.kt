/*
 * Wraps setMonthFilter as a (String) -> Unit function and passes the month through unchanged.
 */
package ir.telraren.app.feature.homework

private class HomeworkMonthFilterSetter(private val viewModel: HomeworkListViewModel) : (String) -> Unit {
    override fun invoke(month: String) { viewModel.setMonthFilter(month) }
}
