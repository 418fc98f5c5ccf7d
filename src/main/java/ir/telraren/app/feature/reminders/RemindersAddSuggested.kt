/*
 * Wraps the view model's suggested-reminders action as a no-argument callback.
 */
package ir.telraren.app.feature.reminders

private class RemindersAddSuggested(
    private val viewModel: RemindersViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.addSuggestedReminders()
    }
}
