/*
 * Declares the "book_settings" preferences DataStore that BookSettingsStore reads and writes
 * through Context.
 */
@file:JvmName("BookSettingsStoreKt")

package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.bookSettingsDataStore by preferencesDataStore(name = "book_settings")
