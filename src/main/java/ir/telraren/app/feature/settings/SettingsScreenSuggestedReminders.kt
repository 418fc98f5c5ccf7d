package ir.telraren.app.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to addSuggestedReminders with arity 0; it takes no arguments and returns
 * nothing.
 */
private class SettingsScreenSuggestedReminders(receiver: Any) :
    FunctionReferenceImpl(0, receiver, SettingsViewModel::class.java, "addSuggestedReminders", "addSuggestedReminders()V", 0),
    Function0<Unit> {
    override operator fun invoke() {
        (receiver as SettingsViewModel).addSuggestedReminders()
    }
}
