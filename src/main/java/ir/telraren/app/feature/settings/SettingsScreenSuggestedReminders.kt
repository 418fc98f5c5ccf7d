package ir.telraren.app.feature.settings

/**
 * Bound reference to addSuggestedReminders: it takes no arguments and returns
 * nothing.
 */
private class SettingsScreenSuggestedReminders(private val receiver: SettingsViewModel) : Function0<Unit> {
    override operator fun invoke() {
        receiver.addSuggestedReminders()
    }
}
