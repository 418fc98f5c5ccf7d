/*
 * Resolves a book's award rules: a non-empty per-book list wins, otherwise legacy JSON from app
 * preferences is decoded, and results are aligned to the catalog defaults. Saving writes only to
 * the per-book store.
 */
package ir.telraren.app.data.preferences

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

@Singleton
class AutoAwardSettings @Inject constructor(
    private val appPreferences: AppPreferences,
    private val bookSettingsStore: BookSettingsStore,
) {
    private val json = Json { ignoreUnknownKeys = true }

    fun observe(bookId: String): Flow<List<AutoAwardRule>> = combine(
        bookSettingsStore.observe(bookId),
        appPreferences.autoAwardRulesJson,
    ) { settings, raw ->
        if (settings.autoAwardRules.isNotEmpty()) normalize(settings.autoAwardRules)
        else decodeLegacy(raw.orEmpty())
    }

    suspend fun current(bookId: String): List<AutoAwardRule> = observe(bookId).first()

    suspend fun save(bookId: String, rules: List<AutoAwardRule>) {
        val perBook = bookSettingsStore.get(bookId)
        bookSettingsStore.save(bookId, perBook.copy(autoAwardRules = normalize(rules)))
    }

    /**
     * Falls back to the catalog default and throws NoSuchElementException if neither list has the
     * id.
     */
    fun find(rules: List<AutoAwardRule>, id: String): AutoAwardRule = rules.firstOrNull { it.id == id }
        ?: AutoAwardCatalog.defaults().first { it.id == id }

    /**
     * Keeps only catalog ids, in catalog order, taking the first saved rule for each id; title and
     * kind always come from the default.
     */
    private fun normalize(rules: List<AutoAwardRule>): List<AutoAwardRule> = AutoAwardCatalog.defaults().map { default ->
        val saved = rules.firstOrNull { it.id == default.id }
        default.copy(
            amount = (saved?.amount ?: default.amount).coerceIn(1, 20),
            enabled = saved?.enabled ?: default.enabled,
        )
    }

    private fun decodeLegacy(raw: String): List<AutoAwardRule> {
        if (raw.isBlank()) return AutoAwardCatalog.defaults()
        // Malformed JSON decodes to an empty list, which then falls back to the defaults.
        return runCatching { json.decodeFromString<List<AutoAwardRule>>(raw) }
            .getOrDefault(emptyList())
            .let { if (it.isEmpty()) AutoAwardCatalog.defaults() else normalize(it) }
    }
}
