/*
 * Supplies ClasikaConnectActions to composables; reads without a provider get the inert default
 * instance.
 */
package ir.telraren.app.domain.clasika

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalClasikaConnect: ProvidableCompositionLocal<ClasikaConnectActions> =
    staticCompositionLocalOf { ClasikaConnectActions() }
