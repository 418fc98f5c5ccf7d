/*
 * Wraps the view model's suggested-reminders action as a no-argument callback.
 */
package ir.telraren.app.feature.reminders

private class BookRemindersAddSuggested(
    private val viewModel: BookRemindersViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.addSuggestedReminders()
    }
}
