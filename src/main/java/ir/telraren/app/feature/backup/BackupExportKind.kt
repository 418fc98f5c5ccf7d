/*
 * Lists the four internal kinds of backup export.
 */
package ir.telraren.app.feature.backup

internal enum class BackupExportKind {
    JsonAll,
    JsonBook,
    FullAll,
    FullBook
}
