/*
 * Shows one saved inspection read-only and lets the user export it as a PDF. The screen collects
 * the view model's state and shows a loading line until the inspection and its book are both
 * present. After that it lists three cards: the header, the class summary and the checklist with
 * feedback, followed by an export button. Export runs the PDF helper on the IO dispatcher inside a
 * coroutine tied to this composition, then shares the file or shows a toast.
 */
package ir.telraren.app.feature.inspection

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.InspectionPdfHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A saved inspection, read-only, with its PDF (signed with the teacher signature when set). */
@Composable
fun InspectionDetailScreen(
    onBack: () -> Unit,
    viewModel: InspectionDetailViewModel = hiltViewModel(),
) {
    // Collecting with lifecycle awareness stops updates while the screen is below STARTED, so the
    // view does not recompose in the background.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Converts counts to Persian digits before they are put into the summary strings, for example
    // 12 becomes ۱۲.
    val digits: (Int) -> String = { PersianDateFormatter.toPersianDigits(it) }

    // The title is fixed text. The subtitle stays empty until the inspection has loaded, because
    // periodLabel is read through a null-safe call.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "جزئیات بازرسی",
                subtitle = ui.inspection?.periodLabel,
                navigationIcon = { IconButton(onClick = onBack, content = InspectionDetailScreenLambdas.backIcon) },
            )
        },
        containerColor = AppTokens.background,
    ) { innerPadding ->
        val inspection = ui.inspection
        // Both inspection and book are needed: the cards read the inspection, and the PDF export
        // also needs the book's school, teacher, year and grade.
        val book = ui.book
        // If the state is loading or either object is still null, the screen shows only the
        // loading text. Returning early also smart-casts inspection and book to non-null for the
        // rest of the lambda, including the export click handler.
        if (ui.isLoading || inspection == null || book == null) {
            Text("در حال بارگذاری...", modifier = Modifier.padding(innerPadding).padding(24.dp), color = Color(0xFF78909C))
            return@Scaffold
        }
        // A short alias for the stored summary, because the summary card reads many of its
        // counters.
        val s = inspection.summary
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The header card shows the period, the inspector, the finalized time and the result.
            // Approval is drawn in green and rejection in red.
            item {
                MockupCard {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(inspection.periodLabel, fontWeight = FontWeight.Bold, color = navy900)
                        Text("بازرس: ${inspection.inspectorName}")
                        Text(PersianDateFormatter.formatRecordedAt(inspection.finalizedAtEpoch), color = Color(0xFF90A4AE))
                        Text(
                            if (inspection.formApproved) "تأیید شده" else "رد شده",
                            color = if (inspection.formApproved) SuccessGreen else ErrorRed,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // Shows the counts that were stored with the inspection, so they stay as they were
            // when the inspection was saved.
            item {
                MockupCard {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("خلاصه کلاس", fontWeight = FontWeight.Bold, color = navy900)
                        Text("دانش‌آموزان: ${digits(s.studentCount)}")
                        Text("حضور: ${digits(s.presentCount)} • غیبت موجه: ${digits(s.excusedCount)} • غیبت غیرموجه: ${digits(s.unexcusedCount)}")
                        Text("تکالیف: ${digits(s.homeworkTotal)} (انجام‌شده ${digits(s.homeworkDone)}، ناقص ${digits(s.homeworkPartial)}، انجام‌نشده ${digits(s.homeworkNotDone)})")
                        Text("ارزشیابی‌ها: ${digits(s.evaluationCount)} • جلسات: ${digits(s.meetingCount)} • زنگ‌های برنامه: ${digits(s.scheduleCount)}")
                        // Each stored subject line becomes its own Text. An empty list adds
                        // nothing.
                        s.subjectLines.forEach { Text(it, color = Color(0xFF546E7A)) }
                    }
                }
            }
            // One line for each InspectionChecklistKey entry. A key that is missing from the
            // checklist map, or mapped to false, shows the cross mark, because only an exact true
            // passes.
            item {
                MockupCard {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("چک‌لیست", fontWeight = FontWeight.Bold, color = navy900)
                        InspectionChecklistKey.entries.forEach { entry ->
                            Text((if (inspection.checklist[entry.key] == true) "✓ " else "✗ ") + entry.title)
                        }
                        // The teaching style line appears only when a style was saved.
                        inspection.teachingStyle?.let { Text("شیوه تدریس: ${it.displayName}") }
                        // Each free-text field appears only when it is non-null and has some
                        // non-whitespace text.
                        inspection.teachingFeedback?.takeIf { it.isNotBlank() }?.let { Text("بازخورد تدریس: $it") }
                        inspection.participationNote?.takeIf { it.isNotBlank() }?.let { Text("مشارکت: $it") }
                        inspection.overallFeedback?.takeIf { it.isNotBlank() }?.let { Text("جمع‌بندی: $it") }
                    }
                }
            }
            // The button stays enabled even while an export is running, so a second tap launches a
            // second export.
            item {
                GoldPrimaryButton(
                    text = "خروجی PDF بازرسی",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        scope.launch {
                            // PDF generation and file writes run off the main thread. Because
                            // scope comes from rememberCoroutineScope, leaving the screen cancels
                            // an export that is still running.
                            val result = withContext(Dispatchers.IO) {
                                // The teacher signature URI from the state is passed in, along
                                // with the book's details, to be used in the exported file.
                                InspectionPdfHelper.export(
                                    context, inspection, book.schoolName, book.teacherFullName,
                                    book.academicYear, book.grade.displayName, ui.teacherSignatureUri,
                                )
                            }
                            // The helper returns a Result. On success the file is shared with the
                            // application/pdf MIME type and the file's own name.
                            result.onSuccess { file ->
                                ExportFileHelper.share(context, ExportFileHelper.fromFile(context, file, "application/pdf", file.name, "گزارش بازرسی"))
                            }.onFailure {
                                // Any failure from the export shows one generic short toast, and
                                // the error itself is not shown.
                                Toast.makeText(context, "ساخت PDF ناموفق بود", Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                )
            }
        }
    }
}
