/*
 * Records which birthday alerts the user has dismissed, as one string set in a preferences
 * DataStore. `isDismissed` reads the current stored set and `dismiss` adds to it inside a single
 * edit transaction. Each entry joins book id, ISO date and mode, so the same book on another date
 * or in another mode is tracked separately.
 */
package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

private val Context.birthdayAlertDataStore: DataStore<Preferences> by preferencesDataStore(name = "birthday_alerts")

@Singleton
class BirthdayAlertStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val key = stringSetPreferencesKey("dismissed_keys")
    suspend fun isDismissed(bookId: String, dateIso: String, mode: String): Boolean {
        val token = token(bookId, dateIso, mode)
        // `first()` reads one snapshot of the store; an absent key counts as an empty set, so
        // nothing is dismissed before the first `dismiss` call.
        return context.birthdayAlertDataStore.data.first()[key].orEmpty().contains(token)
    }
    suspend fun dismiss(bookId: String, dateIso: String, mode: String) {
        val token = token(bookId, dateIso, mode)
        context.birthdayAlertDataStore.edit { prefs ->
            val current = prefs[key].orEmpty().toMutableSet()
            // Adding a token that is already present leaves the set unchanged, so repeated
            // dismissals are harmless.
            current += token
            // Keep the stored set bounded: past 200 entries, only the newest 120 are kept.
            prefs[key] = if (current.size > 200) current.toList().takeLast(120).toSet() else current
        }
    }
    // Example: book "b7", date "2024-03-01" and mode "day" give "b7|2024-03-01|day".
    private fun token(bookId: String, dateIso: String, mode: String) = "$bookId|$dateIso|$mode"
}
