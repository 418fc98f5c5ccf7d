package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore for the app-wide settings file per process.
 */
internal val Context.appPreferencesDataStore by preferencesDataStore(name = "app_preferences")
