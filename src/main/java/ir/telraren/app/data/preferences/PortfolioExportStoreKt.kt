/*
 * Provides the Preferences DataStore named portfolio_exports that the export store reads and
 * writes.
 */
@file:JvmName("PortfolioExportStoreKt")

package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.portfolioExportDataStore by preferencesDataStore(name = "portfolio_exports")
