/*
 * Describes one license dialog; the defaults give a hidden Info dialog with empty title and
 * message.
 */
package ir.telraren.app.feature.license

data class LicenseDialogState(
    val visible: Boolean = false,
    val title: String = "",
    val message: String = "",
    val kind: Kind = Kind.Info,
) {
    enum class Kind { Welcome, Transfer, Error, Info }
}
