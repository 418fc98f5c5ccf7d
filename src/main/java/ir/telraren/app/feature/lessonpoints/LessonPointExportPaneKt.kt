/*
 * Builds the Compose pane that exports one date's lesson point tables as a PDF or an image, and
 * previews those tables underneath. The pane reads everything from LessonPointsUiState and sends
 * every choice (date, students, activities) back through LessonPointsViewModel, so what it draws
 * is whatever state the view model emits next. Both export buttons call the private export
 * function. That function shares two local holders with the pane: a busy flag that disables the
 * buttons, and a pending result that feeds ExportResultLightbox. ExportPreviewTable draws each
 * prepared table as a header row plus striped lines, with columns sized by the same weights.
 */
package ir.telraren.app.feature.lessonpoints

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.StudentMultiSelectPicker
import ir.telraren.app.ui.components.StudentPickItem
import ir.telraren.app.ui.components.toLocalDateOrToday
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.LessonPointExportRequest
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.rememberCoroutineScope

/**
 * busy and pending live in plain remember, so they last across recompositions but reset when the
 * pane leaves the composition.
 */
@Composable
fun LessonPointExportPane(
    state: LessonPointsUiState,
    viewModel: LessonPointsViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var pending by remember { mutableStateOf<ExportResult?>(null) }
    // The filter compares dateIso and exportDateIso by exact string equality, so both must use the
    // same ISO text form; the list is recomputed only when either key changes.
    val tablesForDay = remember(state.activities, state.exportDateIso) {
        state.activities.filter { it.dateIso == state.exportDateIso }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                "خروجی پرسش‌ها",
                color = navy900,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        item {
            // The picker works in LocalDate, and the choice goes back as LocalDate.toString(), the
            // yyyy-MM-dd text that tablesForDay compares against.
            PersianDatePickerField(
                date = state.exportDateIso.toLocalDateOrToday(),
                onDateChange = { viewModel.setExportDate(it.toString()) },
                label = "تاریخ پرسش",
            )
        }
        item {
            StudentMultiSelectPicker(
                label = "دانش‌آموزان",
                students = state.students.map {
                    // trim drops the joining space when one name part is empty, so a student with
                    // no last name shows just the first name.
                    StudentPickItem(it.id, "${it.firstName} ${it.lastName}".trim(), it.photoUri)
                },
                selectedIds = if (state.exportAllStudents) {
                    state.students.map { it.id }.toSet()
                } else {
                    state.exportStudentIds
                },
                selectAll = state.exportAllStudents,
                onSelectedChange = viewModel::setExportStudents,
                onSelectAllChange = viewModel::setExportAllStudents,
            )
        }
        item {
            Text("موضوع‌های پرسش‌شده", color = navy900, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            if (tablesForDay.isEmpty()) {
                Text(
                    "در این تاریخ پرسشی ثبت نشده است.",
                    color = AppTokens.textSecondary,
                )
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = state.exportAllActivities,
                        onCheckedChange = viewModel::setExportAllActivities,
                    )
                    Text("همهٔ موضوع‌های این تاریخ")
                }
                tablesForDay.forEach { activity ->
                    val checked = state.exportAllActivities || activity.id in state.exportActivityIds
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = checked,
                            onCheckedChange = { on ->
                                // When "all" is on, expand it into explicit ids before toggling this one.
                                val next = state.exportActivityIds.toMutableSet()
                                if (state.exportAllActivities) {
                                    // Example: activities A and B, "all" on, exportActivityIds
                                    // empty; unchecking B builds {A, B} and then removes B,
                                    // sending {A}.
                                    tablesForDay.forEach { next += it.id }
                                }
                                if (on) next += activity.id else next -= activity.id
                                viewModel.setExportActivities(next)
                            },
                        )
                        Text(activity.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
        item {
            LicensedExportBlock {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons pass the same closures and differ only in the last argument,
                    // true for PDF and false for image; while busy, both show an ellipsis and are
                    // disabled.
                    GoldPrimaryButton(
                        text = if (busy) "…" else "PDF",
                        onClick = { export(state, context, scope, { busy }, { busy = it }, { pending = it }, true) },
                        modifier = Modifier.weight(1f),
                        enabled = !busy,
                    )
                    NavySecondaryButton(
                        text = if (busy) "…" else "تصویر",
                        onClick = { export(state, context, scope, { busy }, { busy = it }, { pending = it }, false) },
                        modifier = Modifier.weight(1f),
                        enabled = !busy,
                    )
                }
            }
        }
        // The preview is driven by exportTables, not tablesForDay, so checked activities without a
        // prepared table show the hint instead.
        if (state.exportTables.isEmpty()) {
            item { EmptyState("فقط جدول‌هایی که در بخش «ثبت نمره» ذخیره شده باشند، در فایل چاپ می‌شوند.") }
        } else {
            // activityId is used as the lazy key, so it must be unique across exportTables;
            // LazyColumn rejects duplicate keys.
            items(state.exportTables, key = { it.activityId }) { table ->
                ExportPreviewTable(table)
            }
        }
    }

    // pending is set only by a successful export and cleared on dismiss.
    ExportResultLightbox(
        result = pending,
        onDismiss = { pending = null },
        saveLabel = "ذخیره",
        shareLabel = "ارسال",
    )
}

/**
 * export is not composable, so it reaches the pane's busy state through getter and setter lambdas;
 * the state passed in is the snapshot at click time, and later edits do not change a running
 * request.
 */
private fun export(
    state: LessonPointsUiState,
    context: Context,
    scope: CoroutineScope,
    isBusy: () -> Boolean,
    setBusy: (Boolean) -> Unit,
    onResult: (ExportResult) -> Unit,
    asPdf: Boolean,
) {
    // This repeats the disabled-button guard for a second click that lands before recomposition
    // disables the buttons.
    if (isBusy()) return
    // Returning before setBusy leaves both buttons enabled when there is nothing to export.
    if (state.exportTables.isEmpty()) {
        Toast.makeText(context, "برای این تاریخ پرسشی انتخاب نشده است", Toast.LENGTH_SHORT).show()
        return
    }
    setBusy(true)
    scope.launch {
        // A null book makes every header field an empty string. The row count and date label come
        // from the first table only, so a first table with 30 rows sends 30 even if later tables
        // have fewer.
        val book = state.book
        val request = LessonPointExportRequest(
            book?.teacherFullName ?: "",
            book?.schoolName ?: "",
            book?.grade?.displayName ?: "",
            book?.className ?: "",
            book?.academicYear ?: "",
            state.exportTables.firstOrNull()?.rows?.size ?: 0,
            state.exportTables.firstOrNull()?.dateLabel ?: state.exportDateIso,
            PersianDateFormatter.format(LocalDate.now()),
            PersianDateFormatter.formatShamsiFull(LocalDate.now()),
            state.teacherPhotoUri,
            state.exportTables,
        )
        // Only file building runs on Dispatchers.IO; afterwards the coroutine resumes on the
        // remembered scope's dispatcher, which is where the busy flag and Toast are touched.
        val result = withContext(Dispatchers.IO) {
            lessonPointExportResult(asPdf, context, request)
        }
        // busy is cleared before the result is handled, so the buttons come back on both success
        // and a null result; null shows an error toast instead of opening the lightbox.
        setBusy(false)
        if (result != null) {
            onResult(result)
        } else {
            Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Renders one table: a navy title clipped to two lines, the column header, then one line per row
 * in table order.
 */
@Composable
fun ExportPreviewTable(table: LessonPointExportTable) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            table.title,
            modifier = Modifier
                .fillMaxWidth()
                .background(navy900, RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp, vertical = 8.dp),
            color = Color.White,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            textAlign = TextAlign.Right,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        PreviewHeader()
        // Numbering is 1-based and odd indexes are shaded, so the second and fourth rows get the
        // tint. Unrecorded rows show a dash for the positive and negative columns. notAsked is
        // tested before recorded, so a row with both flags shows the not-asked label instead of
        // its total.
        table.rows.forEachIndexed { index, row ->
            PreviewLine(
                index = index + 1,
                name = row.name,
                positive = if (row.recorded) PersianDateFormatter.toPersianDigits(row.positive) else "—",
                negative = if (row.recorded) PersianDateFormatter.toPersianDigits(row.negative) else "—",
                total = when {
                    row.notAsked -> "نشده"
                    row.recorded -> PersianDateFormatter.toPersianDigits(row.total)
                    else -> "—"
                },
                shaded = index % 2 == 1,
            )
        }
    }
}

/**
 * These weights must stay equal to PreviewLine's (0.7, 2.4, 0.9, 0.9, 1.0, summing to 5.9) or the
 * columns misalign; the name column gets 2.4/5.9, about 41% of the width.
 */
@Composable
private fun PreviewHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE8EEF4))
            .padding(vertical = 6.dp),
    ) {
        PreviewCell("ردیف", 0.7f, bold = true)
        PreviewCell("نام و نام خانوادگی", 2.4f, bold = true)
        PreviewCell("مثبت", 0.9f, bold = true)
        PreviewCell("منفی", 0.9f, bold = true)
        PreviewCell("امتیاز کل", 1.0f, bold = true)
    }
}

@Composable
private fun PreviewLine(
    index: Int,
    name: String,
    positive: String,
    negative: String,
    total: String,
    shaded: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (shaded) Color(0xFFF7F9FB) else Color.White)
            .padding(vertical = 6.dp),
    ) {
        PreviewCell(PersianDateFormatter.toPersianDigits(index), 0.7f)
        PreviewCell(name, 2.4f)
        PreviewCell(positive, 0.9f)
        PreviewCell(negative, 0.9f)
        PreviewCell(total, 1.0f)
    }
}

/**
 * PreviewCell is a RowScope extension so it can use weight; each cell is one centred line that
 * ends in an ellipsis when too long.
 */
@Composable
private fun RowScope.PreviewCell(text: String, weight: Float, bold: Boolean = false) {
    Text(
        text,
        modifier = Modifier
            .weight(weight)
            .padding(horizontal = 2.dp),
        color = navy900,
        fontWeight = if (bold) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Normal,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.labelMedium,
    )
}
