package ir.telraren.app.feature.settings

/**
 * Bound reference to addSuggestedReminders: it takes no arguments and returns
 * nothing.
 */
private class SettingsScreenSuggestedReminders(private val receiver: Any) : Function0<Unit> {
    override operator fun invoke() {
        (receiver as SettingsViewModel).addSuggestedReminders()
    }
}
