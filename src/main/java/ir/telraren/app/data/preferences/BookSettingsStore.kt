/*
 * Keeps per-book settings as JSON strings in a preferences DataStore, with one string entry per
 * book id. observe turns each data emission into decoded settings, falling back to defaults when
 * the entry is missing or fails to decode. get takes only the first emission, and save encodes the
 * settings and writes them back.
 */
package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

@Singleton
class BookSettingsStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * A malformed stored string yields default settings rather than throwing, so one bad entry
     * does not end the flow.
     */
    fun observe(bookId: String): Flow<BookClassSettings> = context.bookSettingsDataStore.data.map { preferences ->
        preferences[stringPreferencesKey(settingsKey(bookId))]
            ?.let { raw -> runCatching { json.decodeFromString<BookClassSettings>(raw) }.getOrNull() }
            ?: BookClassSettings()
    }

    suspend fun get(bookId: String): BookClassSettings = observe(bookId).first()

    suspend fun save(bookId: String, settings: BookClassSettings) {
        context.bookSettingsDataStore.edit { preferences ->
            preferences[stringPreferencesKey(settingsKey(bookId))] = json.encodeToString(
                BookClassSettings.serializer(),
                settings,
            )
        }
    }

    /**
     * Book id "42" maps to key "settings_42"; observe and save must both build the key here to
     * match.
     */
    private fun settingsKey(bookId: String): String = "settings_$bookId"
}
