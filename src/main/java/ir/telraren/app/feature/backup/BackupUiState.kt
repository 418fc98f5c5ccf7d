/*
 * Keeps the whole state of the backup and restore screen in one immutable value: messages, loading
 * and import progress, last export path, preview and any import still pending.
 */
package ir.telraren.app.feature.backup

import android.net.Uri
import ir.telraren.app.data.repository.BackupPreview
import ir.telraren.app.domain.license.BackupBookChoice

/**
 * Every field has a default, so BackupUiState() with no arguments is the idle state: no message or
 * error, progress 0 and nothing pending.
 */
data class BackupUiState(
    val message: String? = null,
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val importProgress: Int = 0,
    val lastExportPath: String? = null,
    val preview: BackupPreview? = null,
    val restoreSuccess: Boolean = false,
    val pendingImportUri: Uri? = null,
    val importPasswordRequired: Boolean = false,
    val importPasswordError: String? = null,
    val pendingBookChoices: List<BackupBookChoice> = emptyList()
)
