/*
 * Runs the backup screen's export and import actions and reports every step through a single
 * BackupUiState flow that the UI observes. Each export goes through runExport, which sets the
 * loading flag, calls the repository in viewModelScope and then either records the file path and
 * passes the file on, or shows the error. An import begins with prepareImport, which only opens
 * the password prompt, and then runs importFromUri. Depending on the failure type, the repository
 * result can loop back into a password prompt or a book choice, and submitImportPassword and
 * selectBackupBook retry with the stored pending URI. The last password the user entered is kept
 * between these retries until a dismiss or a new prepareImport clears it.
 */
package ir.telraren.app.feature.backup

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.BackupRepository
import ir.telraren.app.data.security.BackupPasswordInvalidException
import ir.telraren.app.data.security.BackupPasswordRequiredException
import ir.telraren.app.domain.license.BackupBookSelectionRequiredException
import ir.telraren.app.domain.license.FreeEditionLimitException
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BackupViewModel @Inject constructor(
    private val backupRepository: BackupRepository,
    private val appPreferences: AppPreferences
) : ViewModel() {
    private val _uiState = MutableStateFlow(BackupUiState())
    val uiState: StateFlow<BackupUiState> = _uiState.asStateFlow()
    /**
     * Holds the password used by the previous import attempt, so a retry that passes no password
     * (selectBackupBook) can still open the same file; blank input is stored as null.
     */
    private var lastImportPassword: String? = null

    /**
     * All four export methods only choose the repository call and the success message, and share
     * the state handling in runExport.
     */
    fun exportAll(
        password: String,
        onFileReady: (File) -> Unit
    ) = runExport(onFileReady, "پشتیبان با موفقیت ساخته شد") {
        backupRepository.exportAll(password)
    }

    fun exportBook(
        bookId: String,
        password: String,
        onFileReady: (File) -> Unit
    ) = runExport(onFileReady, "پشتیبان دفتر ساخته شد") {
        backupRepository.exportBook(bookId, password)
    }

    fun exportFullAll(
        password: String,
        onFileReady: (File) -> Unit
    ) = runExport(onFileReady, "نسخه پشتیبان کامل با تصاویر ساخته شد") {
        backupRepository.exportFullAll(password)
    }

    fun exportFullBook(
        bookId: String,
        password: String,
        onFileReady: (File) -> Unit
    ) = runExport(onFileReady, "نسخه پشتیبان کامل دفتر ساخته شد") {
        backupRepository.exportFullBook(bookId, password)
    }

    /**
     * Does not read the file; it resets progress, success and error flags, forgets any earlier
     * password and marks a password as required, so the UI asks for one before the repository is
     * called.
     */
    fun prepareImport(uri: Uri) {
        lastImportPassword = null
        _uiState.update {
            it.copy(
                message = null,
                isError = false,
                isLoading = false,
                importProgress = 0,
                restoreSuccess = false,
                pendingImportUri = uri,
                importPasswordRequired = true,
                importPasswordError = null
            )
        }
    }

    fun importFromUri(
        uri: Uri,
        password: String? = null,
        selectedBookId: String? = null,
        onSuccess: () -> Unit = {}
    ) {
        viewModelScope.launch {
            // Only an explicit argument replaces the remembered password. For example, if the user
            // enters "abc" and then gets a book choice, selectBackupBook passes null, so
            // effectivePassword falls back to "abc".
            if (password != null) lastImportPassword = password.ifBlank { null }
            // Progress starts at 1 and success sets 100; any earlier preview is dropped and the
            // password prompt is closed while the attempt runs.
            _uiState.update {
                it.copy(
                    message = null,
                    isError = false,
                    isLoading = true,
                    importProgress = 1,
                    preview = null,
                    restoreSuccess = false,
                    pendingImportUri = uri,
                    importPasswordRequired = false,
                    importPasswordError = null,
                    // Keep the offered books only when the user is answering the book choice
                    pendingBookChoices = if (selectedBookId != null) it.pendingBookChoices else emptyList()
                )
            }
            // The license status is read on every attempt and passed to the repository as
            // activatedLicense; the FreeEditionLimitException branch below shows the resulting
            // message.
            val isPremium = appPreferences.isLicenseActivated()
            val effectivePassword = password ?: lastImportPassword

            // The result is a Kotlin Result, and each progress callback keeps isLoading true while
            // it updates the percentage.
            backupRepository.importFromUri(
                uri = uri,
                password = effectivePassword,
                selectedBookId = selectedBookId,
                activatedLicense = isPremium,
                onProgress = { progress ->
                    _uiState.update { it.copy(isLoading = true, importProgress = progress) }
                }
            ).onSuccess {
                // Success clears the pending URI, the prompt and the book choices, so
                // submitImportPassword and selectBackupBook return early until a new import
                // begins; lastImportPassword is left set.
                _uiState.update {
                    it.copy(
                        message = "ورود دفتر با موفقیت انجام شد",
                        isLoading = false,
                        importProgress = 100,
                        restoreSuccess = true,
                        pendingImportUri = null,
                        importPasswordRequired = false,
                        importPasswordError = null,
                        pendingBookChoices = emptyList()
                    )
                }
                // Called only after the state already shows the restore as successful.
                onSuccess()
            }.onFailure { error ->
                when (error) {
                    is BackupPasswordRequiredException -> {
                        // A missing password is not shown as an error: the prompt reopens with the
                        // URI kept, so submitImportPassword can retry.
                        _uiState.update {
                            it.copy(
                                message = null,
                                isError = false,
                                isLoading = false,
                                pendingImportUri = uri,
                                importPasswordRequired = true,
                                importPasswordError = null
                            )
                        }
                    }

                    is BackupPasswordInvalidException -> {
                        // A wrong password reopens the same prompt and puts the error message both
                        // in the general message and in the field error.
                        _uiState.update {
                            it.copy(
                                message = error.message,
                                isError = true,
                                isLoading = false,
                                pendingImportUri = uri,
                                importPasswordRequired = true,
                                importPasswordError = error.message
                            )
                        }
                    }

                    is BackupBookSelectionRequiredException -> {
                        // The offered books are stored and the URI is kept so that
                        // selectBackupBook can retry. Because that retry passes a non-null
                        // selectedBookId, the state reset above keeps this list while the retry
                        // runs.
                        _uiState.update {
                            it.copy(
                                message = error.message,
                                isError = false,
                                isLoading = false,
                                pendingImportUri = uri,
                                pendingBookChoices = error.books
                            )
                        }
                    }

                    is FreeEditionLimitException -> {
                        // Shown as an error and any offered book list is cleared.
                        _uiState.update {
                            it.copy(
                                message = error.message,
                                isError = true,
                                isLoading = false,
                                pendingBookChoices = emptyList()
                            )
                        }
                    }

                    else -> _uiState.update {
                        // Any other failure uses a fixed fallback message when the exception has
                        // none, and closes the password prompt.
                        it.copy(
                            message = error.message ?: "خطا در بازیابی",
                            isError = true,
                            isLoading = false,
                            importPasswordRequired = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Same as importFromUri with no book selected.
     */
    fun importFromZip(
        uri: Uri,
        password: String? = null,
        onSuccess: () -> Unit = {}
    ) = importFromUri(uri, password = password, selectedBookId = null, onSuccess = onSuccess)

    fun submitImportPassword(
        password: String,
        onSuccess: () -> Unit = {}
    ) {
        // Does nothing when no import is waiting, for example after a success or a dismiss.
        val pendingUri = _uiState.value.pendingImportUri ?: return
        importFromUri(
            uri = pendingUri,
            password = password,
            selectedBookId = null,
            onSuccess = onSuccess
        )
    }

    fun selectBackupBook(
        bookId: String,
        onSuccess: () -> Unit = {}
    ) {
        // Passes a null password so that importFromUri falls back to lastImportPassword.
        val pendingUri = _uiState.value.pendingImportUri ?: return
        importFromUri(
            uri = pendingUri,
            password = null,
            selectedBookId = bookId,
            onSuccess = onSuccess
        )
    }

    /**
     * Clears the remembered password and the pending URI, so no later retry can reuse them.
     */
    fun dismissBookSelection() {
        lastImportPassword = null
        _uiState.update {
            it.copy(
                message = null,
                pendingImportUri = null,
                pendingBookChoices = emptyList()
            )
        }
    }

    /**
     * Cancels the prompt the same way; message and isError are left as they are.
     */
    fun dismissImportPassword() {
        lastImportPassword = null
        _uiState.update {
            it.copy(
                pendingImportUri = null,
                importPasswordRequired = false,
                importPasswordError = null
            )
        }
    }

    /**
     * Resets only the feedback flags; any pending import, prompt or book choice stays open.
     */
    fun clearMessages() {
        _uiState.update {
            it.copy(
                message = null,
                isError = false,
                restoreSuccess = false
            )
        }
    }

    /**
     * block runs inside viewModelScope, so it is cancelled with the ViewModel, and onFileReady
     * runs only on success, after lastExportPath has been set.
     */
    private fun runExport(
        onFileReady: (File) -> Unit,
        successMessage: String,
        block: suspend () -> Result<File>
    ) {
        viewModelScope.launch {
            _uiState.update { it.copy(message = null, isError = false, isLoading = true) }
            block().onSuccess { file ->
                _uiState.update {
                    it.copy(
                        message = successMessage,
                        isLoading = false,
                        lastExportPath = file.absolutePath
                    )
                }
                onFileReady(file)
            }.onFailure { error ->
                _uiState.update {
                    it.copy(
                        message = error.message ?: "خطا در ساخت پشتیبان",
                        isError = true,
                        isLoading = false
                    )
                }
            }
        }
    }
}
