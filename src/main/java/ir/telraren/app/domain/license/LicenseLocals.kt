package ir.telraren.app.domain.license

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the app currently holds a valid license. Defaults to `true`. */
val LocalAppLicense = staticCompositionLocalOf { true }

/** Starts the license purchase. No-op default. */
val LocalBuyLicense = staticCompositionLocalOf<() -> Unit> { {} }

/** Starts the purchase through Bazaar. No-op default. */
val LocalBuyFromBazaar = staticCompositionLocalOf<() -> Unit> { {} }

/** Starts the purchase through Myket. No-op default. */
val LocalBuyFromMyket = staticCompositionLocalOf<() -> Unit> { {} }

/** App-wide [LicenseGateState]. */
val LocalLicenseGate = staticCompositionLocalOf { LicenseGateState() }
