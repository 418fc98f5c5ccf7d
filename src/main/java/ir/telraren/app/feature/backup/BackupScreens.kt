/*
 * Builds two Compose screens that share BackupViewModel: one starts encrypted backup exports and
 * one restores a picked backup file. Both screens read the view model's uiState flow, and their
 * dialogs, cards and button enabled flags are driven by it. In BackupScreen, a button only stores
 * an export kind in local state, which opens the password lightbox. On confirm, that kind picks
 * the view model export call, and the callback turns the written file into an ExportResult for the
 * share lightbox. In RestoreScreen, picking a document calls prepareImport, after which state
 * flags raise the password prompt, the book choice dialog and the progress lightbox.
 */
package ir.telraren.app.feature.backup

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.license.BackupBookChoice
import ir.telraren.app.ui.components.AppLoadingIndicator
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.BackupPasswordLightbox
import ir.telraren.app.ui.components.BackupRestoreProgressLightbox
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessBg
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import java.io.File

/**
 * Wraps a file handed back by the view model in an ExportResult through ExportFileHelper.fromFile,
 * passing a generic binary MIME type, the file's own name and a share label. It is the only place
 * BackupScreen builds a value for exportResult.
 */
private fun encryptedBackupResult(context: Context, file: File): ExportResult = ExportFileHelper.fromFile(
    context,
    file,
    "application/octet-stream",
    file.name,
    "اشتراک پشتیبان رمزدار",
)

/**
 * A null bookId means the screen works on all books, and a non-null one means a single book. That
 * choice sets the card text, the button labels and which BackupExportKind is stored.
 */
@Composable
fun BackupScreen(
    bookId: String? = null,
    onBack: (() -> Unit)? = null,
    viewModel: BackupViewModel = hiltViewModel(),
) {
    // Collected in a lifecycle-aware way, so changes to isLoading and message recompose the
    // buttons, spinner and message card.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Holds a value between a finished export and the user's dismissal, when it is set back to
    // null.
    var exportResult by remember { mutableStateOf<ExportResult?>(null) }
    // Serves as both the pending export choice and the password lightbox's visibility flag: it is
    // non-null exactly while the prompt should show.
    var exportKind by remember { mutableStateOf<BackupExportKind?>(null) }

    // A Box is used so the two lightboxes declared after the Scaffold are drawn over it.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                AppTopHeader(
                    "پشتیبان\u200cگیری",
                    navigationIcon = if (onBack != null) {
                        {
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    } else {
                        null
                    },
                )
            },
            containerColor = AppTokens.background,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 132.dp)
                    .padding(20.dp),
            ) {
                // The column's two paddings after verticalScroll sit inside the scrolled content,
                // so the content ends with 152.dp of space below it (132 plus 20) that scrolls
                // along.
                MockupCard {
                    Icon(Icons.Default.Backup, contentDescription = null, tint = gold400)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "پشتیبان متنی رمزدار",
                        fontWeight = FontWeight.Bold,
                    )
                    // Only this text and the button label below change with bookId; the card's
                    // icon and title stay the same.
                    Text(
                        if (bookId == null) {
                            "اطلاعات متنی همه دفترها با رمز شما"
                        } else {
                            "اطلاعات متنی این دفتر با رمز شما"
                        },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Clicking does not export anything; it only records JsonAll or JsonBook, which
                // makes the password lightbox visible. The button is disabled while isLoading is
                // true, so a second export cannot be requested while one is running.
                GoldPrimaryButton(
                    text = if (bookId == null) "ساخت پشتیبان متنی همه دفترها" else "ساخت پشتیبان متنی این دفتر",
                    onClick = {
                        exportKind = if (bookId == null) BackupExportKind.JsonAll else BackupExportKind.JsonBook
                    },
                    icon = Icons.Default.Backup,
                    enabled = !uiState.isLoading,
                )
                // Column children can use align here because this code runs in ColumnScope; the
                // spinner is centred under the button only while loading.
                if (uiState.isLoading) {
                    Spacer(Modifier.height(8.dp))
                    AppLoadingIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                }
                Spacer(Modifier.height(20.dp))
                MockupCard {
                    Icon(Icons.Default.Warning, contentDescription = null, tint = gold400)
                    Text(
                        "پشتیبان کامل رمزدار (در حال آماده\u200cسازی)",
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "پشتیبان کامل شامل تصاویر دانش\u200cآموز، عکس دست\u200cنوشته\u200cها و فایل\u200cهای ضمیمه فرم\u200cها است و هنوز در این نسخه فعال نشده است.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Works like the text backup button but stores FullAll or FullBook, which the
                // confirm handler routes to exportFullAll or exportFullBook.
                GoldPrimaryButton(
                    text = "تولید نسخه پشتیبان کامل رمزدار",
                    onClick = {
                        exportKind = if (bookId == null) BackupExportKind.FullAll else BackupExportKind.FullBook
                    },
                    icon = Icons.AutoMirrored.Filled.MenuBook,
                    enabled = !uiState.isLoading,
                )
                // Nothing is shown when message is null. Otherwise the card uses the fixed colour
                // below when isError is true, and SuccessBg when it is false.
                uiState.message?.let { msg ->
                    Spacer(Modifier.height(12.dp))
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = if (uiState.isError) Color(0xFFFFEBEE) else SuccessBg,
                        ),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        Text(msg, modifier = Modifier.padding(16.dp))
                    }
                }
                Spacer(Modifier.height(16.dp))
                MockupCard {
                    Text(
                        "فایل خروجی رمزگذاری می\u200cشود. رمز را جای امن نگهدارید؛ بدون آن بازیابی غیرممکن است.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // Dismissing sets the result back to null, so the next export gives the lightbox a fresh
        // value.
        ExportResultLightbox(
            result = exportResult,
            onDismiss = { exportResult = null },
        )

        // The same lightbox serves all four export kinds. The kind is read from exportKind only
        // when the user confirms, not when the prompt opens.
        BackupPasswordLightbox(
            visible = exportKind != null,
            title = "رمز فایل پشتیبان",
            message = "برای این فایل یک رمز بگذارید. بدون این رمز بازیابی ممکن نیست. رمز را جای امن یادداشت کنید.",
            confirmMode = true,
            confirmText = "ساخت پشتیبان",
            onDismiss = { exportKind = null },
            onConfirm = { password ->
                val kind = exportKind
                exportKind = null
                val onFile: (File) -> Unit = { file -> exportResult = encryptedBackupResult(context, file) }
                when (kind) {
                    // The confirm lambda copies exportKind into kind before clearing it, because
                    // clearing hides the prompt. For example, with JsonBook, bookId "b1" and
                    // password "p", it calls exportBook("b1", "p", onFile), and onFile later sets
                    // exportResult.
                    BackupExportKind.JsonAll -> viewModel.exportAll(password, onFile)
                    // JsonBook and FullBook are only stored when bookId is non-null; the let means
                    // a null bookId quietly makes no call.
                    BackupExportKind.JsonBook -> bookId?.let { viewModel.exportBook(it, password, onFile) }
                    BackupExportKind.FullAll -> viewModel.exportFullAll(password, onFile)
                    BackupExportKind.FullBook -> bookId?.let { viewModel.exportFullBook(it, password, onFile) }
                    // Confirming with no pending kind does nothing.
                    null -> Unit
                }
            },
        )
    }
}

/**
 * Unlike BackupScreen, both callbacks default to empty lambdas, so the back icon is always shown.
 * onRestored is called after any successful restore path.
 */
@Composable
fun RestoreScreen(
    onBack: () -> Unit = {},
    onRestored: () -> Unit = {},
    viewModel: BackupViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // OpenDocument returns null when the picker is cancelled, and that is ignored. A chosen Uri
    // goes to prepareImport, the single entry point of the import flow.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        uri?.let { viewModel.prepareImport(it) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The dialog shows whenever the view model holds book choices. Back, outside tap and the
        // cancel button all call dismissBookSelection, and there is no confirm button because each
        // choice is its own button.
        if (uiState.pendingBookChoices.isNotEmpty()) {
            AlertDialog(
                onDismissRequest = viewModel::dismissBookSelection,
                confirmButton = {},
                dismissButton = {
                    TextButton(onClick = viewModel::dismissBookSelection) {
                        Text("انصراف")
                    }
                },
                title = { Text("کدام دفتر بازیابی شود؟") },
                text = {
                    Column {
                        Text(
                            "در نسخه رایگان فقط می\u200cتوانید یک دفتر داشته باشید. دفتر مورد نظر را انتخاب کنید.",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(12.dp))
                        // The label joins the non-blank values among school, class and grade with
                        // " — ". If all three are blank, it falls back to the teacher's full name.
                        // For example, school "A", class "" and grade "7" give "A — 7".
                        uiState.pendingBookChoices.forEach { choice: BackupBookChoice ->
                            val label = listOf(choice.schoolName, choice.className, choice.gradeLabel)
                                .filter { it.isNotBlank() }
                                .joinToString(" — ")
                                .ifBlank { choice.teacherFullName }
                            GoldPrimaryButton(
                                text = "$label (${choice.studentCount} دانش\u200cآموز)",
                                onClick = {
                                    viewModel.selectBackupBook(choice.id) {
                                        Toast.makeText(context, "ورود دفتر با موفقیت انجام شد", Toast.LENGTH_LONG).show()
                                        onRestored()
                                    }
                                },
                            )
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                },
            )
        }

        Scaffold(
            topBar = {
                AppTopHeader(
                    "بازیابی پشتیبان",
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = AppTokens.background,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 132.dp)
                    .padding(20.dp),
            ) {
                MockupCard {
                    Text(
                        ".zip رمزدار — بازیابی اطلاعات متنی",
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "فایل ZIP تولیدشده توسط نسخه پشتیبان متنی را انتخاب کنید و رمز فایل را وارد کنید.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.height(12.dp))
                GoldPrimaryButton(
                    text = "انتخاب فایل پشتیبان",
                    onClick = { launcher.launch(arrayOf("application/octet-stream", "application/json", "application/zip", "application/x-zip-compressed", "*/*")) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.isLoading,
                )
                Spacer(Modifier.height(16.dp))

                // let returns the Card's Unit result, which is non-null, so the run branch below
                // runs only when message is null.
                uiState.message?.let { msg ->
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = if (uiState.isError) Color(0xFFFFEBEE) else SuccessBg,
                        ),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            // The title and its colour follow isError. The same flag also picks
                            // the card background.
                            Text(
                                if (uiState.isError) "خطا" else "موفق",
                                fontWeight = FontWeight.Bold,
                                color = if (uiState.isError) ErrorRed else SuccessGreen,
                            )
                            Text(msg, style = MaterialTheme.typography.bodyMedium)
                            // After a successful restore, this button calls onRestored directly,
                            // without the toast that the callback paths show.
                            if (uiState.restoreSuccess) {
                                Spacer(Modifier.height(8.dp))
                                GoldPrimaryButton(
                                    text = "بازگشت به دفترها",
                                    onClick = onRestored,
                                )
                            }
                        }
                    }
                } ?: run {
                    // Shown while there is no result message yet
                    Card(
                        colors = CardDefaults.cardColors(containerColor = SuccessBg),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(
                                ".cmbook — بازیابی کامل (در حال آماده\u200cسازی)",
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                "فایل\u200cهای .cmbook شامل تصاویر و ضمایم هنوز در این نسخه فعال نشده\u200cاند.",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }

        // Visibility comes entirely from importPasswordRequired. allowEmpty lets a blank password
        // be submitted, and importPasswordError is shown inside the prompt so the user can retry
        // without reopening the file.
        BackupPasswordLightbox(
            visible = uiState.importPasswordRequired,
            title = "رمز فایل پشتیبان",
            message = "رمز فایل را بنویسید. اگر فایل بدون رمز است این بخش را خالی بگذارید و تأیید کنید.",
            confirmMode = false,
            confirmText = "ورود فایل",
            error = uiState.importPasswordError,
            allowEmpty = true,
            onDismiss = viewModel::dismissImportPassword,
            onConfirm = { password ->
                viewModel.submitImportPassword(password) {
                    // Runs only when submitImportPassword reports success; it shows the toast and
                    // then leaves the screen through onRestored.
                    Toast.makeText(context, "ورود دفتر با موفقیت انجام شد", Toast.LENGTH_LONG).show()
                    onRestored()
                }
            },
        )

        // The progress overlay is hidden while a password is awaited, so it never covers the
        // prompt. For example, isLoading true with importPasswordRequired true hides it, and
        // isLoading true with importPasswordRequired false shows importProgress.
        BackupRestoreProgressLightbox(
            visible = uiState.isLoading && !uiState.importPasswordRequired,
            progressPercent = uiState.importProgress,
        )
    }
}
