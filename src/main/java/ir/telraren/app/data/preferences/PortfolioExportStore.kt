/*
 * Stores a per-student, per-scope history of portfolio export records as one JSON string in a
 * Preferences DataStore. Reads and writes use the same key scheme, and new records are prepended,
 * so each list runs newest first. Stored text that fails to decode is treated as an empty list.
 */
package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class PortfolioExportStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Unknown keys are skipped when decoding, so stored records that carry extra fields still
     * parse.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    private fun historyKey(studentId: String, scopeKey: String) =
        "portfolio_export_${studentId}_$scopeKey"

    fun observeHistory(studentId: String, scopeKey: String): Flow<List<PortfolioExportRecord>> {
        val key = stringPreferencesKey(historyKey(studentId, scopeKey))
        return context.portfolioExportDataStore.data.map { prefs ->
            prefs[key]?.let { runCatching { json.decodeFromString<List<PortfolioExportRecord>>(it) }.getOrNull() }
                ?: emptyList()
        }
    }

    suspend fun addRecord(studentId: String, scopeKey: String, record: PortfolioExportRecord) {
        val key = stringPreferencesKey(historyKey(studentId, scopeKey))
        // The read and the write happen inside one edit transaction, so concurrent adds do not
        // overwrite each other's records.
        context.portfolioExportDataStore.edit { prefs ->
            val current = prefs[key]
                ?.let { runCatching { json.decodeFromString<List<PortfolioExportRecord>>(it) }.getOrNull() }
                ?: emptyList()
            // With 20 records stored, the new one plus the first 19 keeps 20 and drops the oldest.
            val updated = listOf(record) + current.take(19) //최대 20개 유지
            prefs[key] = json.encodeToString(updated)
        }
    }
}
