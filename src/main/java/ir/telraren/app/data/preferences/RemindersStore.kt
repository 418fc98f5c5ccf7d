/*
 * Persists all reminders, global and per-book, as one JSON array in a single DataStore string
 * preference, and exposes them as sorted flows. Reads decode the whole array and filter by bookId,
 * where null means global. Writes go through update, which decodes, transforms and re-encodes
 * inside one DataStore edit. upsert fills in a missing route and description before replacing by
 * id, delete also cancels that reminder's notifications, and ensureDefaults appends built-in
 * reminders not yet present. Absent or undecodable data is treated as an empty list everywhere.
 */
package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.notifications.ReminderNotifications
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The preferencesDataStore delegate sits at top level so the process holds a single DataStore for
 * the "reminders" file.
 */
internal val Context.remindersDataStore by preferencesDataStore(name = "reminders")

@Singleton
class RemindersStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // Lets stored JSON that carries fields ReminderItem lacks still decode instead of failing.
    private val json = Json { ignoreUnknownKeys = true }

    // Global reminders are exactly those with a null bookId.
    fun observeGlobal(): Flow<List<ReminderItem>> = observeAll().map { reminders ->
        ReminderHelpers.sortedByNearestDue(reminders.filter { it.bookId == null })
    }

    fun observeForBook(bookId: String): Flow<List<ReminderItem>> = observeAll().map { reminders ->
        ReminderHelpers.sortedByNearestDue(reminders.filter { it.bookId == bookId })
    }

    fun observeAllReminders(): Flow<List<ReminderItem>> = observeAll().map { reminders ->
        ReminderHelpers.sortedByNearestDue(reminders)
    }

    private fun observeAll(): Flow<List<ReminderItem>> = context.remindersDataStore.data.map { prefs ->
        val raw = prefs[KEY_ALL] ?: return@map emptyList()
        // A parse failure yields an empty list rather than an exception, so collectors keep
        // receiving values.
        runCatching { json.decodeFromString(ListSerializer(ReminderItem.serializer()), raw) }.getOrNull() ?: emptyList()
    }

    // Overwrites the stored list wholesale without reading it first, unlike update.
    suspend fun saveAll(items: List<ReminderItem>) {
        context.remindersDataStore.edit { prefs ->
            prefs[KEY_ALL] = json.encodeToString(ListSerializer(ReminderItem.serializer()), items)
        }
    }

    /** Reads and rewrites the list in one edit, so a write made meanwhile elsewhere is not lost. */
    suspend fun update(transform: (List<ReminderItem>) -> List<ReminderItem>) {
        context.remindersDataStore.edit { prefs ->
            prefs[KEY_ALL] = json.encodeToString(ListSerializer(ReminderItem.serializer()), transform(decode(prefs[KEY_ALL])))
        }
    }

    // Replaces any stored item with the same id and appends the new one, so an edit moves the item
    // to the list's end before sorting.
    suspend fun upsert(item: ReminderItem) {
        val enriched = item.enrichIfNeeded()
        update { existing -> existing.filterNot { it.id == enriched.id } + enriched }
    }

    suspend fun delete(id: String) {
        update { all -> all.filterNot { it.id == id } }
        // Called only after the edit has completed.
        ReminderNotifications.cancelForReminder(context, id)
    }

    suspend fun ensureDefaults(bookId: String? = null) {
        val defaults = if (bookId == null) defaultGlobalReminders() else defaultBookReminders(bookId)
        // A default counts as present when a stored item has the same title and bookId, since
        // defaults get fresh random ids. Calling ensureDefaults("b1") twice adds four items the
        // first time and none the second; a renamed default is added again.
        update { all -> all + defaults.filterNot { default -> all.any { it.title == default.title && it.bookId == default.bookId } } }
    }

    // One-shot read of the current list, unfiltered and unsorted, unlike the observe flows.
    suspend fun observeAllSnapshot(): List<ReminderItem> = decode(context.remindersDataStore.data.first()[KEY_ALL])

    // Shares the fallback with observeAll: null or malformed JSON gives an empty list, so update
    // then writes the transform of an empty list.
    private fun decode(raw: String?): List<ReminderItem> {
        raw ?: return emptyList()
        return runCatching { json.decodeFromString(ListSerializer(ReminderItem.serializer()), raw) }.getOrNull() ?: emptyList()
    }

    // Fills in a missing route key and action description from the helpers.
    private fun ReminderItem.enrichIfNeeded(): ReminderItem {
        val route = routeKey ?: ReminderHelpers.resolveRouteKey(this)
        // Passes a copy carrying the just-resolved route, so the description is derived from it.
        val description = actionDescription ?: ReminderHelpers.resolveActionDescription(copy(routeKey = route))
        // Returns the same instance when both fields were already set.
        return if (route != routeKey || description != actionDescription) {
            copy(routeKey = route, actionDescription = description)
        } else this
    }

    companion object {
        /**
         * Every reminder, global and per-book, lives under this one key.
         */
        private val KEY_ALL = stringPreferencesKey("all_reminders")

        fun defaultGlobalReminders(): List<ReminderItem> = listOf(
            ReminderItem(
                title = "بررسی تکلیف ریاضی",
                time = "۱۰:۰۰",
                colorHex = 0xFF6A1B9A,
                routeKey = "homework",
                actionDescription = "وارد بخش تکالیف شوید و تکالیف نیازمند بررسی را تکمیل کنید."
            ),
            ReminderItem(
                title = "جلسه اولیا",
                time = "۱۲:۳۰",
                colorHex = 0xFFE65100,
                routeKey = "meetings",
                actionDescription = "وارد بخش جلسات شوید و جزئیات و مصوبات جلسه را پس از برگزاری تکمیل کنید."
            )
        )

        fun defaultBookReminders(bookId: String): List<ReminderItem> = listOf(
            ReminderItem(
                bookId = bookId,
                title = "ثبت حضور و غیاب",
                time = "۸:۰۰",
                colorHex = 0xFF1565C0,
                routeKey = "attendance",
                actionDescription = "وارد بخش حضور و غیاب شوید و وضعیت دانش\u200cآموزان را برای امروز ثبت کنید."
            ),
            ReminderItem(
                bookId = bookId,
                title = "بررسی تکالیف",
                time = "۱۰:۰۰",
                colorHex = 0xFF6A1B9A,
                routeKey = "homework",
                actionDescription = "وارد بخش تکالیف شوید و تکالیف نیازمند بررسی را تکمیل کنید."
            ),
            ReminderItem(
                bookId = bookId,
                title = "جلسه اولیا",
                time = "۱۲:۳۰",
                colorHex = 0xFFE65100,
                routeKey = "meetings",
                actionDescription = "وارد بخش جلسات شوید و جزئیات و مصوبات جلسه را پس از برگزاری تکمیل کنید."
            ),
            ReminderItem(
                bookId = bookId,
                title = "ثبت ارزشیابی ماهانه",
                time = "۱۴:۰۰",
                colorHex = 0xFF00838F,
                routeKey = "evaluation",
                actionDescription = "وارد بخش ارزشیابی شوید و نمرات یا سطوح توصیفی را ثبت کنید."
            )
        )
    }
}
