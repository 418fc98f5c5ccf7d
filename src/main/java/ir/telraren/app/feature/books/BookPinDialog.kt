package ir.telraren.app.feature.books

/**
 * Each value picks one PIN dialog. It is internal, so the book settings screen can refer to it.
 */
internal enum class BookPinDialog {
    Set,
    Change,
    Remove,
    IssueRecovery,
}
