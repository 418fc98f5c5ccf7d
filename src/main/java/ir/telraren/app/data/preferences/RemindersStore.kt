package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore for the "reminders" file per process.
 */
internal val Context.remindersDataStore by preferencesDataStore(name = "reminders")
