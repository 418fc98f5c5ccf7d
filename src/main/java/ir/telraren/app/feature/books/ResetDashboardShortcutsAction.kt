/*
 * Wraps the view model's dashboard-shortcut reset as a no-argument function value.
 */
package ir.telraren.app.feature.books

private class ResetDashboardShortcutsAction(private val viewModel: BookSettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.resetDashboardShortcuts()
}
