/*
 * Reads the prompt-shown value for one book from each snapshot, using the key that AppPreferences
 * derives from bookId.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WeekendPlanningPromptShownIsoFlowCollector(
    private val collector: FlowCollector<String>,
    private val preferences: AppPreferences,
    private val bookId: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent entry emits an empty string instead of null, which keeps the flow's type
        // non-nullable.
        collector.emit(value[preferences.weekendPlanningPromptShownIsoKey(bookId)] ?: "")
    }
}
