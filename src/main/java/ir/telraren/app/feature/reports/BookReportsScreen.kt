/*
 * Builds the book's report screens in Compose: a hub of report cards whose buttons only invoke
 * navigation callbacks, and an evaluation report screen fed by
 * `EvaluationReportViewModel.uiState`. The evaluation screen filters student rows locally and
 * draws a level donut chart plus per-subject and per-student breakdowns. It keeps local dialog
 * state: `levelDetail` and `selectedIncidentLevel` each open a student list when non-null. Export
 * runs in a fixed order: the button opens the format dialog, `startExport` builds the file off the
 * main thread, then a non-null result is handed to `ExportResultLightbox`. The format picker and
 * the per-level student dialog are helpers used only by that flow.
 */
package ir.telraren.app.feature.reports

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.attendance.ClassDayEventsCard
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ChartSlice
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.StudentListLightbox
import ir.telraren.app.ui.components.StudentListLightboxItem
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.components.descriptiveLevelColor
import ir.telraren.app.ui.components.filterStudentNames
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.rememberScreenHorizontalPadding
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.util.EvaluationReportExportRequest
import ir.telraren.app.util.ExportResult
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun BookReportsScreen(
    bookId: String,
    padding: PaddingValues = PaddingValues(),
    onBack: () -> Unit = {},
    onAttendance: () -> Unit = {},
    onHomework: () -> Unit = {},
    onEvaluation: () -> Unit = {},
    onFullReport: () -> Unit = {},
    onCustomReport: () -> Unit = {},
    viewModel: BookReportsViewModel = hiltViewModel()
) {
    // The state is collected with lifecycle awareness, so the header subtitle follows `state.book`
    // as the ViewModel emits it; while `book` is null the subtitle is null.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val license = LocalAppLicense.current
    // This horizontal padding is used only for the list's start and end; the top stays fixed at
    // 16dp.
    val screenPadding = rememberScreenHorizontalPadding()

    // From the caller's `padding`, only the bottom is used, added to a fixed 132dp. For example, a
    // 56dp bottom inset gives 188dp of bottom content padding, so the last card can scroll above
    // it.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "گزارش‌های دفتر",
                subtitle = state.book?.schoolName,
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") } },
            )
        },
        containerColor = AppTokens.background
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(start = screenPadding, top = 16.dp, end = screenPadding, bottom = 132.dp + padding.calculateBottomPadding()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each card only forwards its button tap to the matching callback; nothing here
            // depends on `state`.
            item {
                MockupCard {
                    Text("گزارش حضور و غیاب", fontWeight = FontWeight.Bold)
                    Text("نقشه حضور ماهانه و آمار دانش‌آموزان")
                    Spacer(Modifier.height(12.dp))
                    GoldPrimaryButton("مشاهده گزارش حضور", onClick = onAttendance)
                }
            }

            item {
                MockupCard {
                    Text("گزارش تکالیف", fontWeight = FontWeight.Bold)
                    Text("نرخ انجام تکالیف و وضعیت کلاس")
                    Spacer(Modifier.height(12.dp))
                    GoldPrimaryButton("مشاهده گزارش تکالیف", onClick = onHomework)
                }
            }

            item {
                MockupCard {
                    Text("گزارش ارزشیابی", fontWeight = FontWeight.Bold)
                    Text("تحلیل سطح‌ها بر اساس درس و ماه")
                    Spacer(Modifier.height(12.dp))
                    GoldPrimaryButton("مشاهده گزارش ارزشیابی", onClick = onEvaluation)
                }
            }

            // The extra 12dp spacer inside this item stacks on the list's 10dp spacing, so this
            // card sits 22dp below the one above it.
            item {
                Column {
                    Spacer(Modifier.height(12.dp))
                    MockupCard {
                        Text("گزارش کل", fontWeight = FontWeight.Bold)
                        Text("حضور، تکالیف و خروجی PDF چندصفحه برای دانش‌آموزان انتخابی")
                        Spacer(Modifier.height(12.dp))
                        GoldPrimaryButton("ساخت گزارش کل", onClick = onFullReport)
                    }
                }
            }

            item {
                MockupCard {
                    Text("گزارش سفارشی", fontWeight = FontWeight.Bold)
                    Text("انتخاب بازه، دانش‌آموزان و بخش‌های حضور، امتیاز، اخطار و ارزشیابی")
                    Spacer(Modifier.height(12.dp))
                    GoldPrimaryButton("ساخت گزارش سفارشی", onClick = onCustomReport)
                }
            }
        }
    }
}

@Composable
fun EvaluationReportScreen(
    bookId: String,
    viewModel: EvaluationReportViewModel = hiltViewModel()
) {
    // Every piece of report data below comes from this state; month changes go back through
    // `viewModel.selectMonth` and return here as a new state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val license = LocalAppLicense.current
    // The gate wraps the analytics taps on chart slices and subject levels; whether their
    // selection takes effect is decided inside `licenseGate.run`.
    val licenseGate = LocalLicenseGate.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds subject name, level and student names; a non-null value shows
    // `EvaluationLevelStudentsDialog` at the end of this function, and dismissing it resets the
    // value to null.
    var levelDetail by remember { mutableStateOf<Triple<String, DescriptiveLevel, List<String>>?>(null) }
    // A non-null level opens the cross-subject `StudentListLightbox` below; the donut chart only
    // sets it for levels with a positive count.
    var selectedIncidentLevel by remember { mutableStateOf<DescriptiveLevel?>(null) }
    var studentSearchQuery by remember { mutableStateOf("") }
    var showExportFormatDialog by remember { mutableStateOf(false) }
    // Holds a finished export until the result lightbox dismisses it; failed exports never reach
    // this variable.
    var pendingExport by remember { mutableStateOf<ExportResult?>(null) }
    // Acts as the single-flight guard for exports and also drives the busy state of the button and
    // the format dialog.
    var exportInProgress by remember { mutableStateOf(false) }
    // Recomputed only when the report list or the query changes. A blank query returns the list
    // unchanged. Otherwise each row's name is passed alone to `filterStudentNames`, and the row is
    // kept when the result is non-empty.
    val visibleStudentReports = remember(state.studentReports, studentSearchQuery) {
        if (studentSearchQuery.isBlank()) state.studentReports
        else state.studentReports.filter { row ->
            filterStudentNames(listOf(row.studentName), studentSearchQuery).isNotEmpty()
        }
    }
    // A null month key means no month filter, so both the header and the export show the
    // all-months label.
    val monthLabel = state.selectedMonthKey?.let { PersianDateFormatter.monthLabel(it) } ?: "همه ماه‌ها"
    // The arguments are positional and must stay in the constructor's parameter order. The today
    // labels are captured when this value is recomputed, which happens on a change to `state` or
    // `monthLabel`, not at the moment export starts. A null academic year is passed as an empty
    // string.
    val exportRequest = remember(state, monthLabel) {
        EvaluationReportExportRequest(
            state.teacherName,
            state.schoolName,
            state.gradeName,
            state.className,
            state.academicYear.orEmpty(),
            state.studentCount,
            monthLabel,
            PersianDateFormatter.todayLabel(),
            PersianDateFormatter.formatShamsiFull(LocalDate.now()),
            state.teacherPhotoUri,
            state.levelDistribution,
            state.evaluationTrend,
            state.studentReports,
            state.subjectBreakdowns,
            state.specialDays
        )
    }
    // The flag is set synchronously before launching, so a second tap in the same frame sees
    // `exportInProgress` true and starts nothing.
    val startExport = { asPdf: Boolean ->
        if (!exportInProgress) {
            exportInProgress = true
            scope.launch {
                // `exportEvaluationReport` runs on the IO dispatcher. Its nullable result is the
                // only success signal this code checks.
                val result = withContext(Dispatchers.IO) {
                    exportEvaluationReport(
                        asPdf = asPdf,
                        context = context,
                        exportRequest = exportRequest
                    )
                }
                // Both flags are reset after success and after failure, so the format dialog
                // always closes and the button re-enables. Only a non-null result opens the
                // lightbox; null shows a short error toast instead.
                exportInProgress = false
                showExportFormatDialog = false
                if (result != null) pendingExport = result
                else Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The lightbox is composed on every pass with `pendingExport`. Clearing it in `onDismiss` is
    // the only place the exported result is released.
    ExportResultLightbox(
        result = pendingExport,
        onDismiss = { pendingExport = null },
        saveLabel = "ذخیره در دستگاه",
        shareLabel = "ارسال به ..."
    )

    // While an export runs, dismiss requests are ignored, so the dialog cannot close mid-export.
    // `startExport` closes it itself when the work ends.
    if (showExportFormatDialog) {
        EvaluationExportFormatLightbox(
            busy = exportInProgress,
            onPdf = { startExport(true) },
            onImage = { startExport(false) },
            onDismiss = { if (!exportInProgress) showExportFormatDialog = false }
        )
    }

    Scaffold(
        topBar = { AppTopHeader(title = "گزارش ارزشیابی", subtitle = monthLabel) },
        containerColor = AppTokens.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // `allowAll` lets the user pick no month. The picked key goes to the ViewModel
                // rather than to local state, so `selectedMonthKey` and `monthLabel` update only
                // after the ViewModel re-emits.
                PersianMonthPickerField(
                    selectedMonthKey = state.selectedMonthKey,
                    onMonthKeyChange = viewModel::selectMonth,
                    label = "فیلتر ماه",
                    academicYear = state.academicYear,
                    allowAll = true,
                    onlySelectable = true
                )
            }
            // The events card appears only when special days exist; the same list is also passed
            // into the export request.
            if (state.specialDays.isNotEmpty()) {
                item {
                    ClassDayEventsCard(state.specialDays)
                }
            }
            // The hint card is added only when the state carries a hint; with a null hint, no item
            // is emitted.
            state.emptyMonthFilterHint?.let { hint ->
                item {
                    Card(
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E1))
                    ) {
                        Text(
                            hint,
                            modifier = Modifier.padding(14.dp),
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFFF57F17)
                        )
                    }
                }
            }
            item {
                // The button is disabled while an export runs or when there are no student
                // reports, so the format dialog cannot open on an empty report.
                LicensedExportBlock {
                    GoldPrimaryButton(
                        text = if (exportInProgress) "در حال آماده‌سازی خروجی..." else "دریافت خروجی گزارش",
                        onClick = { showExportFormatDialog = true },
                        enabled = !exportInProgress && state.studentReports.isNotEmpty()
                    )
                }
            }
            // With no student reports, the list shows only this message: no chart, no subject
            // breakdowns and no search field.
            if (state.studentReports.isEmpty()) {
                item {
                    Text("هیچ گزارشی وجود ندارد")
                }
            } else {
                item {
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFF3E5F5))
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("توزیع رتبه‌ها (بر اساس دانش‌آموز و درس)", color = Navy900, fontWeight = FontWeight.Bold)
                            Text(
                                "هر دانش‌آموز در هر درس یک‌بار شمارش می‌شود. روی هر بخش یا درصد بزنید.",
                                color = Color(0xFF78909C),
                                style = MaterialTheme.typography.bodySmall
                            )
                            Spacer(Modifier.height(8.dp))
                            // Slices follow the `DescriptiveLevel.entries` order, and a level
                            // missing from the map counts 0. The total is kept at least 1; for
                            // example, an all-zero distribution passes a total of 1 instead of 0.
                            DonutChart(
                                slices = DescriptiveLevel.entries.map { level ->
                                    ChartSlice(level.displayName, state.levelDistribution[level] ?: 0, descriptiveLevelColor(level))
                                },
                                centerText = "۱۰۰٪",
                                total = state.levelDistribution.values.sum().coerceAtLeast(1),
                                onSliceClick = { slice ->
                                    licenseGate.run(licensed = license, feature = LicensedFeatures.analytics) {
                                        // A tapped slice is mapped back to its level by label,
                                        // which relies on every level having a distinct
                                        // `displayName`.
                                        val matched = DescriptiveLevel.entries.firstOrNull { it.displayName == slice.label }
                                        val count = matched?.let { state.levelDistribution[it] ?: 0 } ?: 0
                                        // Zero-count slices open nothing; for example, tapping a
                                        // slice whose level has 0 students leaves
                                        // `selectedIncidentLevel` unchanged.
                                        if (matched != null && count > 0) selectedIncidentLevel = matched
                                    }
                                }
                            )
                        }
                    }
                }

                if (state.subjectBreakdowns.isNotEmpty()) {
                    item {
                        SectionTitleBar("بر اساس درس")
                    }
                    // Items are keyed by subject name, and LazyColumn requires unique keys, so
                    // subject names must be distinct within `subjectBreakdowns`.
                    items(state.subjectBreakdowns, key = { it.subjectName }) { breakdown ->
                        Card(
                            shape = RoundedCornerShape(18.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                                Text(breakdown.subjectName, color = Navy900, fontWeight = FontWeight.Bold)
                                // Each level entry becomes a button showing its student count in
                                // Persian digits. A tap, passed through the license gate, stores
                                // that subject, level and name list in `levelDetail`.
                                breakdown.byLevel.forEach { (level, names) ->
                                    TextButton(
                                        onClick = {
                                            licenseGate.run(licensed = license, feature = LicensedFeatures.analytics) {
                                                levelDetail = Triple(breakdown.subjectName, level, names)
                                            }
                                        }
                                    ) {
                                        Text(
                                            "${level.displayName}: ${PersianDateFormatter.toPersianDigits(names.size)}",
                                            color = descriptiveLevelColor(level)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The search field sits inside this header item, so it stays in the list when the
                // query matches nobody.
                item {
                    SectionTitleBar("بر اساس دانش‌آموز")
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "رتبه ارزشیابی هر دانش‌آموز در هر درس",
                        color = Color(0xFF78909C),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(8.dp))
                    StudentQuickSearchField(
                        query = studentSearchQuery,
                        onQueryChange = { studentSearchQuery = it }
                    )
                }
                // The "no student found" message reflects the filtered list only; the unfiltered
                // reports are non-empty in this branch.
                if (visibleStudentReports.isEmpty()) {
                    item { Text("هیچ دانش‌آموزی پیدا نشد") }
                }
                // Rows are keyed by `studentId`, so two students with the same name still get
                // separate items.
                items(visibleStudentReports, key = { it.studentId }) { row ->
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                            Text(row.studentName, color = Navy900, fontWeight = FontWeight.Bold)
                            // A null level means nothing was recorded for that subject; it shows
                            // the "not recorded" label in the same grey used for hint text.
                            row.subjectLevels.forEach { (subject, level) ->
                                Text(
                                    "$subject: ${level?.displayName ?: "ثبت نشده"}",
                                    color = level?.let { descriptiveLevelColor(it) } ?: Color(0xFF78909C),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The triple is destructured in the order it was built at the subject buttons: subject, level,
    // names.
    levelDetail?.let { (subjectName, level, names) ->
        EvaluationLevelStudentsDialog(
            subjectName = subjectName,
            level = level,
            studentNames = names,
            onDismiss = { levelDetail = null }
        )
    }

    // Names come from `levelDistributionStudents`, which is separate from the per-subject lists,
    // and a missing level gives an empty list. Item ids combine the level name and list index, so
    // duplicate student names still get distinct ids. Both callbacks clear the selection to close
    // the lightbox.
    selectedIncidentLevel?.let { level ->
        val names = state.levelDistributionStudents[level] ?: emptyList()
        StudentListLightbox(
            "${level.displayName} — همه دروس",
            names.mapIndexed { index, name ->
                StudentListLightboxItem("distribution_${level.name}_$index", name)
            },
            { selectedIncidentLevel = null },
            { selectedIncidentLevel = null }
        )
    }
}

@Composable
internal fun EvaluationExportFormatLightbox(
    busy: Boolean,
    onPdf: () -> Unit,
    onImage: () -> Unit,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets `fillMaxWidth(0.88f)` measure against the
    // window, so the card spans 88% of it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "دریافت خروجی گزارش",
                color = Navy900,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "نوع خروجی را انتخاب کنید",
                color = InkMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(22.dp))
            // Each button has weight 1f, so the two formats split the row's width equally, 8dp
            // apart.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // PDF calls `onPdf`, which the screen maps to `startExport(true)`; the image
                // button below maps to `startExport(false)`.
                GoldPrimaryButton(
                    text = "خروجی PDF",
                    onClick = onPdf,
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.PictureAsPdf,
                    enabled = !busy
                )
                NavyPrimaryButton(
                    text = "خروجی تصویری",
                    onClick = onImage,
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.Image,
                    enabled = !busy
                )
            }
            Spacer(Modifier.height(10.dp))
            // Cancel is disabled while busy, which matches the screen ignoring dismiss requests
            // during an export.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                shape = RoundedCornerShape(14.dp)
            ) {
                Text("انصراف")
            }
        }
    }
}

@Composable
private fun EvaluationLevelStudentsDialog(
    subjectName: String,
    level: DescriptiveLevel,
    studentNames: List<String>,
    onDismiss: () -> Unit
) {
    // The same 20dp rounded shape is applied to the whole alert dialog.
    val dialogShape = RoundedCornerShape(20.dp)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("بستن") }
        },
        title = {
            Text(
                "${level.displayName} — $subjectName",
                color = Navy900,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The count line uses Persian digits, matching the count shown on the subject
                // button that opened this dialog.
                Text(
                    "${PersianDateFormatter.toPersianDigits(studentNames.size)} دانش‌آموز",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF78909C)
                )
                // Each name gets a check icon tinted with the level's color; the icon is
                // decorative, so it has no content description.
                studentNames.forEach { name ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = descriptiveLevelColor(level)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(name, color = Navy900)
                    }
                }
            }
        },
        shape = dialogShape
    )
}
