/*
 * Shows the teacher's profile dashboard: a header card with photo and signature actions, setup
 * steps, pending tasks, attendance and evaluation charts, homework bars and reminders. All data
 * comes from the ViewModel's uiState, and most sections appear only when their lists or flags call
 * for them. A picked photo or a drawn signature is first written to app storage on the IO
 * dispatcher, and only the resulting uri is handed to the ViewModel. Follow-up buttons pass a
 * route key to onOpenFollowUp.
 */
package ir.telraren.app.feature.profile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FilterChip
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ColoredHorizontalBarChart
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LineChart
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.SignaturePadDialog
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.MediaStorageHelper
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This muted grey is used for secondary text throughout the screen.
 */
private val ProfileMuted = Color(0xFF78909C)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TeacherProfileScreen(
    onBack: () -> Unit,
    onEditTeacher: () -> Unit,
    onEvaluation: () -> Unit,
    onAttendance: () -> Unit,
    onOpenFollowUp: (String) -> Unit,
    viewModel: TeacherProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var showSignaturePad by remember { mutableStateOf(false) }
    // The picked photo is copied into app storage, so the stored uri stays readable later.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The copy runs on the IO dispatcher. A null result leaves the current photo
            // unchanged.
            scope.launch {
                val stored = withContext(Dispatchers.IO) {
                    MediaStorageHelper.persistFromUri(context, uri, LessonPlanMediaType.IMAGE, "teacher_profile")
                }
                if (stored != null) viewModel.updatePhoto(stored)
            }
        }
    }

    if (showSignaturePad) {
        // The pad is closed before the coroutine starts, so the bitmap is saved after the dialog
        // is gone.
        SignaturePadDialog(
            onDismiss = { showSignaturePad = false },
            onConfirm = { bitmap ->
                showSignaturePad = false
                scope.launch {
                    // If saveSignature returns null on failure, the ViewModel is not told, and any
                    // earlier signature remains.
                    val stored = withContext(Dispatchers.IO) { saveSignature(context, bitmap) }
                    if (stored != null) viewModel.updateSignature(stored)
                }
            },
        )
    }

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "پروفایل آموزگار",
                subtitle = state.schoolName,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
                    }
                },
            )
        },
        containerColor = AppTokens.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                MockupCard {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        StudentAvatarWithHonors(state.teacherPhotoUri, state.teacherName, false, false, false, size = 72.dp)
                        androidx.compose.foundation.layout.Column {
                            Text(state.teacherName, color = navy900, fontWeight = FontWeight.Bold)
                            Text(
                                listOf(state.gradeName, state.academicYear).filter { it.isNotBlank() }.joinToString(" — "),
                                color = ProfileMuted,
                            )
                            // fa renders the count in Persian digits.
                            Text("دانش‌آموزان: ${fa(state.studentCount)}", color = ProfileMuted)
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(onClick = onEditTeacher) { Text("ویرایش اطلاعات") }
                        TextButton(onClick = { photoPicker.launch("image/*") }) { Text("انتخاب عکس") }
                        TextButton(onClick = { showSignaturePad = true }) { Text("ثبت امضا") }
                        // The clear action appears only once a signature uri exists.
                        if (state.teacherSignatureUri != null) {
                            TextButton(onClick = viewModel::clearSignature) { Text("پاک کردن امضا") }
                        }
                    }
                    Text(
                        if (state.teacherSignatureUri != null) "امضا ثبت شده است" else "امضایی ثبت نشده است",
                        color = ProfileMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The setup section is shown only while setup is incomplete and there is at least one
            // step.
            if (!state.setupComplete && state.setupSteps.isNotEmpty()) {
                item { SectionTitleBar(title = "راه‌اندازی دفتر") }
                items(state.setupSteps, key = { it.id }) { step ->
                    MockupCard {
                        Text("${fa(step.stepNumber)}. ${step.title}", color = navy900, fontWeight = FontWeight.Bold)
                        Text(step.subtitle, color = if (step.isDone) SuccessGreen else ProfileMuted)
                        // Finished steps lose their action button and show their subtitle in
                        // green.
                        if (!step.isDone) TextButton(onClick = { onOpenFollowUp(step.routeKey) }) { Text("انجام") }
                    }
                }
            }

            item { SectionTitleBar(title = "کارهای در انتظار") }
            // Either flag alone shows the all-done line instead of the task cards.
            if (state.allComplete || state.pendingTasks.isEmpty()) {
                item { Text("همه کارها انجام شده است.", color = ProfileMuted) }
            } else {
                // The "task_" prefix keeps these keys distinct from any other item in this list
                // with the same id.
                items(state.pendingTasks, key = { "task_${it.id}" }) { task ->
                    MockupCard {
                        Text(task.title, color = if (task.isOverdue) ErrorRed else navy900, fontWeight = FontWeight.Bold)
                        Text(task.subtitle, color = ProfileMuted, style = MaterialTheme.typography.bodySmall)
                        task.routeKey?.let { route -> TextButton(onClick = { onOpenFollowUp(route) }) { Text("مشاهده") } }
                    }
                }
            }

            item {
                MockupCard {
                    Text("حضور و غیاب امروز", color = navy900, fontWeight = FontWeight.Bold)
                    Text(
                        "حاضر ${fa(state.presentCount)} — غایب موجه ${fa(state.excusedCount)} — غایب غیرموجه ${fa(state.unexcusedCount)}" +
                            " — تاخیر ${fa(state.lateCount)} — خروج زودهنگام ${fa(state.earlyLeaveCount)}",
                        color = ProfileMuted,
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // One chip is shown per range mode, and the chip matching the current
                        // range is selected.
                        AttendanceChartRangeMode.entries.forEach { mode ->
                            FilterChip(
                                selected = state.attendanceChartRange == mode,
                                onClick = { viewModel.selectAttendanceChartRange(mode) },
                                label = { Text(mode.label) },
                            )
                        }
                    }
                    // The month picker appears only in monthly mode, and allowAll is false so a
                    // single month must be chosen.
                    if (state.attendanceChartRange == AttendanceChartRangeMode.MONTHLY) {
                        PersianMonthPickerField(
                            selectedMonthKey = state.attendanceChartMonthKey,
                            onMonthKeyChange = viewModel::selectAttendanceChartMonth,
                            label = "ماه نمودار",
                            academicYear = state.academicYear,
                            allowAll = false,
                        )
                    }
                    if (state.attendanceTrend.isNotEmpty()) {
                        // maxY is the largest y value but never less than 1. An all-zero trend
                        // gets a scale of 1 instead of 0, while values of 0, 4 and 2.5 give 4.
                        LineChart(points = state.attendanceTrend, maxY = state.attendanceTrend.maxOf { it.second }.coerceAtLeast(1f))
                    }
                    NavySecondaryButton("گزارش حضور و غیاب", onAttendance)
                }
            }

            item {
                MockupCard {
                    Text("ارزشیابی", color = navy900, fontWeight = FontWeight.Bold)
                    if (state.levelSlices.isEmpty()) {
                        Text("هنوز ارزشیابی ثبت نشده است.", color = ProfileMuted)
                    } else {
                        // The total is at least 1, so a zero evaluated count still gives the chart
                        // a non-zero total.
                        DonutChart(slices = state.levelSlices, total = state.evaluatedStudentCount.coerceAtLeast(1))
                    }
                    if (state.evaluationTrend.isNotEmpty()) {
                        LineChart(points = state.evaluationTrend, maxY = state.evaluationTrend.maxOf { it.second }.coerceAtLeast(1f))
                    }
                    GoldPrimaryButton("تحلیل ارزشیابی کلاس", onEvaluation)
                }
            }

            // The homework card appears only if at least one bar value is above zero.
            if (state.homeworkBars.any { it.second > 0f }) {
                item {
                    MockupCard {
                        Text("تکالیف", color = navy900, fontWeight = FontWeight.Bold)
                        ColoredHorizontalBarChart(
                            bars = state.homeworkBars.map { (label, value) -> Triple(label, value.toInt(), navy900) },
                        )
                    }
                }
            }

            if (state.reminders.isNotEmpty()) {
                item { SectionTitleBar(title = "یادآوری‌ها") }
                // Reminders are keyed by id. A reminder without a routeKey shows no follow-up
                // button.
                items(state.reminders, key = { it.id }) { reminder ->
                    MockupCard {
                        Text(reminder.title, color = navy900, fontWeight = FontWeight.Bold)
                        Text(reminder.time, color = ProfileMuted, style = MaterialTheme.typography.bodySmall)
                        reminder.routeKey?.let { route -> TextButton(onClick = { onOpenFollowUp(route) }) { Text("پیگیری") } }
                    }
                }
            }
        }
    }
}

/**
 * Converts an Int to a string in Persian digits for display.
 */
private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)

/** Writes the drawn signature as a PNG in app storage and returns its file uri, or null on failure. */
private fun saveSignature(context: Context, bitmap: Bitmap): String? = runCatching {
    // runCatching turns any failure, such as an I/O error, into a null result. mkdirs creates the
    // folder on the first save and does nothing after that.
    val dir = File(context.filesDir, "teacher_profile").apply { mkdirs() }
    // A random UUID in the name makes each save a new file, so an earlier signature file is not
    // overwritten.
    val file = File(dir, "signature_${UUID.randomUUID()}.png")
    // PNG is lossless, so the quality value of 100 has no effect. The use block closes the stream
    // even if compress throws.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The returned value is a file: uri string pointing into the app's private files folder.
    Uri.fromFile(file).toString()
}.getOrNull()
