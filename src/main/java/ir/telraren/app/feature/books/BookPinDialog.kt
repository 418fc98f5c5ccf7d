package ir.telraren.app.feature.books

/**
 * Each value picks one PIN dialog. It is file-private, so only this file can refer to it.
 */
private enum class BookPinDialog {
    Set,
    Change,
    Remove,
    IssueRecovery,
}
