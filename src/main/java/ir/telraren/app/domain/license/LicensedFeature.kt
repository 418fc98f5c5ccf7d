package ir.telraren.app.domain.license

/**
 * A capability that requires the app license. [key] identifies it; [description] tells the user
 * what they gain by unlocking it.
 */
data class LicensedFeature(val key: String, val description: String)
