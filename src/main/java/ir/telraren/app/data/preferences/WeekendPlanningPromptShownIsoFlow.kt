/*
 * Exposes one book's stored weekend planning prompt-shown ISO value as a String flow. Each
 * collection wraps the downstream collector, so that every preferences snapshot yields that book's
 * value.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WeekendPlanningPromptShownIsoFlow(
    private val source: Flow<Preferences>,
    private val preferences: AppPreferences,
    private val bookId: String,
) : Flow<String> {
    /**
     * The bookId is fixed at construction, so one instance follows a single book's key.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            WeekendPlanningPromptShownIsoFlowCollector(
                collector = collector,
                preferences = preferences,
                bookId = bookId,
            )
        )
    }
}
