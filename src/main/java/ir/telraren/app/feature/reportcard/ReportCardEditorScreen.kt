/*
 * Builds the editor for one report card: a progress summary, one editor card per subject where the
 * teacher picks a descriptive level and writes feedback, a general teacher note, a finalize
 * toggle, and PDF export once the card is finalized. All data comes from the view model's
 * `uiState`, and every edit goes back through `setLevel`, `setFeedback`, `setNote` and `finalize`.
 * The composables keep only local drafts: the note text, each subject's feedback text and the last
 * export result. `SubjectRankEditor` works out a subject's status, hint and starting feedback from
 * its row, and `RankSelectTile` draws one selectable level with that level's colours.
 */
package ir.telraren.app.feature.reportcard

import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.ReportCardSubjectRow
import ir.telraren.app.data.repository.isRealReportCardFeedback
import ir.telraren.app.data.repository.missingEvaluationFeedbackPrompt
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.WarningOrange
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.ReportCardPdfHelper

private val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = Color.White)
}

/**
 * Renders whatever `uiState` currently holds and recomposes on each new emission. The card's
 * contents are read from `state.detail`, while the teacher, school and student details come from
 * `state.book` and `state.student`.
 */
@Composable
fun ReportCardEditorScreen(
    onBack: () -> Unit,
    viewModel: ReportCardEditorViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so no updates arrive while the screen is below the
    // started state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val detail = state.detail
    val context = LocalContext.current
    // The draft is keyed on the card id and the stored note. It starts again from the stored value
    // when a different card loads or when the saved note changes. Text typed in between stays
    // local until the save button is pressed.
    var noteDraft by remember(detail?.card?.id, detail?.card?.teacherNote) {
        mutableStateOf(detail?.card?.teacherNote.orEmpty())
    }
    // Holds the outcome of the most recent PDF export. It is handed to the lightbox, and
    // dismissing the lightbox sets it back to null.
    var exportResult by remember { mutableStateOf<ExportResult?>(null) }
    val teacherName = state.book?.teacherFullName.orEmpty()
    // Joins the first and last name and trims the result, so a missing part leaves no stray space.
    // If no student is loaded, the name is an empty string.
    val studentDisplayName = state.student?.let { "${it.firstName} ${it.lastName}".trim() }.orEmpty()

    ExportResultLightbox(exportResult, onDismiss = { exportResult = null })

    Scaffold(
        topBar = {
            AppTopHeader(
                title = detail?.card?.title ?: "کارنامه",
                subtitle = studentDisplayName.ifBlank { null },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت")
                    }
                },
            )
        },
        containerColor = AppTokens.background,
    ) { padding ->
        if (detail == null) {
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(24.dp),
            ) {
                Text("کارنامه پیدا نشد.")
            }
            // Leaves only the Scaffold content lambda, so the list below is never built without a
            // card. Because of this early return, `detail` is smart-cast to non-null for the rest
            // of the lambda.
            return@Scaffold
        }
        val subjectCount = detail.subjects.size
        // The completed count comes ready-made from `detail` and is not recounted here.
        val completeCount = detail.completedCount

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Card(
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.White),
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text("رتبه‌بندی دروس", color = navy900, fontWeight = FontWeight.Bold)
                        // The instructions switch on `isFinalized`: a finalized card shows how to
                        // return it to editing, and a draft explains how suggested levels and
                        // level feedback are prefilled.
                        Text(
                            text = if (detail.card.isFinalized) {
                                "کارنامه قطعی شده است. برای ویرایش، قطعی بودن را بردارید."
                            } else {
                                "برای هر درس یک رتبه توصیفی انتخاب کنید. " +
                                    "اگر سیستم از ارزشیابی پیشنهادی داشته باشد همان رتبه از پیش مشخص می‌شود؛ " +
                                    "در غیر این صورت هیچ رتبه‌ای انتخاب نشده و پس از انتخاب شما، بازخورد همان رتبه در کادر پایین قرار می‌گیرد."
                            },
                            color = androidx.compose.ui.graphics.Color(0xFF546E7A),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // Shows the fraction of completed subjects, for example 3 of 4 gives 0.75.
                        // When there are no subjects the bar shows 0 instead of dividing zero by
                        // zero.
                        LinearProgressIndicator(
                            progress = {
                                if (subjectCount == 0) 0f else completeCount.toFloat() / subjectCount
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp),
                            color = SuccessGreen,
                            trackColor = androidx.compose.ui.graphics.Color(0xFFE3E8EE),
                        )
                        // The colour depends on `allFeedbackComplete`, a separate flag on
                        // `detail`, not on whether the two counts shown are equal.
                        Text(
                            text = "${PersianDateFormatter.toPersianDigits(completeCount)} از " +
                                "${PersianDateFormatter.toPersianDigits(subjectCount)} درس تکمیل شده",
                            color = if (detail.allFeedbackComplete) {
                                SuccessGreen
                            } else {
                                ErrorRed
                            },
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
            // Keying by subject id keeps each card's remembered feedback draft with its subject if
            // the list changes order. The 1-based `index + 1` feeds the "lesson N of M" label.
            itemsIndexed(
                detail.subjects,
                key = { _, subject -> subject.id },
            ) { index, subject ->
                SubjectRankEditor(
                    index = index + 1,
                    total = subjectCount,
                    row = subject,
                    teacherName = teacherName,
                    studentName = studentDisplayName,
                    enabled = !detail.card.isFinalized,
                    onSelect = { level -> viewModel.setLevel(subject, level) },
                    onFeedbackChange = { text -> viewModel.setFeedback(subject, text) },
                )
            }
            item {
                // The field is disabled while the card is finalized, so the note can only be
                // changed in draft.
                PersianTextField(
                    value = noteDraft,
                    onValueChange = { noteDraft = it },
                    label = "توضیح کلی آموزگار (اختیاری)",
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = false,
                    minLines = 2,
                    enabled = !detail.card.isFinalized,
                )
                if (!detail.card.isFinalized) {
                    Spacer(Modifier.height(8.dp))
                    // Sends the local draft to the view model. The button is hidden for finalized
                    // cards, so the note cannot be saved then.
                    GoldPrimaryButton(
                        text = "ذخیره توضیح کلی",
                        onClick = { viewModel.setNote(noteDraft) },
                    )
                }
            }
            item {
                // Asks for the opposite of the current finalized state. The trailing lambda shows
                // a toast asking for a level and descriptive feedback on every subject, and the
                // view model decides when to invoke it.
                GoldPrimaryButton(
                    text = if (detail.card.isFinalized) "بازگشت به پیش‌نویس" else "قطعی کردن کارنامه",
                    onClick = {
                        viewModel.finalize(!detail.card.isFinalized) {
                            Toast.makeText(
                                context,
                                "برای هر درس رتبه و بازخورد توصیفی را تکمیل کنید.",
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    },
                )
            }
            // The export block is only added to the list while the card is finalized.
            if (detail.card.isFinalized) {
                item {
                    LicensedExportBlock {
                        GoldPrimaryButton(
                            text = "خروجی PDF و ارسال",
                            onClick = {
                                val book = state.book
                                val student = state.student
                                if (book != null && student != null) {
                                    // Export runs only when both the book and the student are
                                    // loaded; otherwise the click does nothing. The card title is
                                    // passed as both the title and the period label. On success,
                                    // the returned uri is wrapped with the PDF mime type, file
                                    // name and share label, and stored in `exportResult` so the
                                    // lightbox appears.
                                    ReportCardPdfHelper.export(
                                        context = context,
                                        schoolName = book.schoolName,
                                        teacherName = book.teacherFullName,
                                        academicYear = book.academicYear,
                                        gradeName = book.grade.displayName,
                                        studentFirstName = student.firstName,
                                        studentLastName = student.lastName,
                                        studentPhotoUri = student.photoUri,
                                        title = detail.card.title,
                                        periodLabel = detail.card.title,
                                        subjects = detail.subjects,
                                        teacherNote = detail.card.teacherNote,
                                        teacherSignatureUri = state.teacherSignatureUri,
                                    ).onSuccess { uri ->
                                        exportResult = ExportFileHelper.fromUri(
                                            uri,
                                            "application/pdf",
                                            "report-card.pdf",
                                            "ارسال کارنامه",
                                        )
                                    }.onFailure {
                                        // The failure's exception is not shown to the user, only a
                                        // short generic toast.
                                        Toast.makeText(context, "خطا در ساخت PDF", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one subject's card: a header with position and status, the suggested-level note, a grid of
 * level tiles and the feedback field. Every change is reported through `onSelect` and
 * `onFeedbackChange`, and the row itself is never changed here.
 */
@Composable
internal fun SubjectRankEditor(
    index: Int,
    total: Int,
    row: ReportCardSubjectRow,
    teacherName: String,
    studentName: String,
    enabled: Boolean,
    onSelect: (DescriptiveLevel) -> Unit,
    onFeedbackChange: (String) -> Unit,
) {
    // The placeholder prompt is built from the teacher and student names and recomputed only when
    // either name changes.
    val prompt = remember(teacherName, studentName) {
        missingEvaluationFeedbackPrompt(teacherName, studentName)
    }
    // True only when no level is selected and the stored feedback does not count as real. In that
    // case the field opens with the prompt and grows to five lines.
    val missingCriticalFeedback = !row.hasSelectedLevel &&
        !isRealReportCardFeedback(row.teacherFeedback)
    val storedFeedbackIsReal = isRealReportCardFeedback(row.teacherFeedback)
    // Real stored feedback always wins. Otherwise the prompt is shown when the subject has neither
    // a level nor feedback. Failing both, the stored text is used as is, or an empty string if it
    // is null.
    val initialFeedback = when {
        storedFeedbackIsReal -> row.teacherFeedback.orEmpty()
        missingCriticalFeedback -> prompt
        else -> row.teacherFeedback.orEmpty()
    }
    // The draft resets whenever the row id, the stored feedback or the effective level changes. So
    // feedback the view model writes after a level change replaces whatever the teacher had typed.
    var feedbackDraft by remember(row.id, row.teacherFeedback, row.effectiveLevel) {
        mutableStateOf(initialFeedback)
    }
    val effective = row.effectiveLevel
    val statusText: String
    val statusColor: androidx.compose.ui.graphics.Color
    // The branches are checked in order. A complete row is green whatever else is true. A row
    // without a selected level is orange. A row with a level but incomplete feedback falls through
    // to blue, asking the teacher to review it.
    when {
        row.isComplete -> {
            statusText = "تکمیل‌شده"
            statusColor = SuccessGreen
        }
        !row.hasSelectedLevel -> {
            statusText = "بدون ارزشیابی — رتبه انتخاب نشده"
            statusColor = WarningOrange
        }
        else -> {
            statusText = "بازخورد این درس را بررسی کنید"
            statusColor = androidx.compose.ui.graphics.Color(0xFF1565C0)
        }
    }

    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        "درس ${PersianDateFormatter.toPersianDigits(index)} از ${PersianDateFormatter.toPersianDigits(total)}",
                        style = MaterialTheme.typography.labelSmall,
                        color = androidx.compose.ui.graphics.Color(0xFF78909C),
                    )
                    Text(
                        row.subjectName,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = navy900,
                    )
                }
                Text(
                    statusText,
                    color = statusColor,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.End,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }

            // When a suggestion exists, the text says whether the teacher's override differs from
            // it. When there is no suggestion and no selection, an orange notice asks for a manual
            // choice. A subject with a selection but no suggestion shows neither.
            if (row.hasSuggestedLevel) {
                val suggestionName = row.autoLevel?.displayName.orEmpty()
                Text(
                    text = if (row.overrideLevel != null && row.overrideLevel != row.autoLevel) {
                        "پیشنهاد سیستم از ارزشیابی: $suggestionName — شما رتبه دیگری انتخاب کرده‌اید"
                    } else {
                        "رتبه پیشنهادی از ارزشیابی این درس: $suggestionName"
                    },
                    color = androidx.compose.ui.graphics.Color(0xFF546E7A),
                    style = MaterialTheme.typography.bodySmall,
                )
            } else if (!row.hasSelectedLevel) {
                Text(
                    "برای این درس در بخش ارزشیابی رتبه‌ای ثبت نشده است. یکی از رتبه‌های زیر را بر اساس ارزیابی خودتان انتخاب کنید.",
                    color = WarningOrange,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            Text("انتخاب رتبه توصیفی", color = navy900, fontWeight = FontWeight.Bold)
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Lays the levels out two per row. With five entries that gives rows of 2, 2 and
                // 1, and the lone last tile takes the full width because its weight is the row's
                // only weight.
                DescriptiveLevel.entries.chunked(2).forEach { rowLevels ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        rowLevels.forEach { level ->
                            RankSelectTile(
                                level = level,
                                selected = effective == level,
                                enabled = enabled,
                                onClick = { onSelect(level) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }

            // The error appears only while editing is allowed, a level is in effect and the draft
            // is not real feedback. A finalized card or an unranked subject never shows it.
            val feedbackError = when {
                enabled &&
                    effective != null &&
                    !isRealReportCardFeedback(feedbackDraft) ->
                    "نوشتن بازخورد برای این درس الزامی است"
                else -> null
            }
            // The hint replaces the error slot only when a subject has no level yet and there is
            // no error.
            val feedbackHint = if (feedbackError == null && effective == null) {
                "پس از انتخاب رتبه، بازخورد همان رتبه جایگزین این متن می‌شود."
            } else {
                null
            }
            // The draft is updated locally before the change is reported, and the prompt is
            // compared after trimming, so the prompt with only spaces added is still reported as
            // empty. The field gets five minimum lines instead of three when the subject has no
            // level and no feedback.
            PersianTextField(
                value = feedbackDraft,
                onValueChange = { updated ->
                    feedbackDraft = updated
                    // The untouched prompt is reported as empty so it is not stored as feedback.
                    onFeedbackChange(
                        if (updated.trim() == prompt.trim()) "" else updated,
                    )
                },
                label = "بازخورد توصیفی درس",
                modifier = Modifier.fillMaxWidth(),
                placeholder = "عملکرد دانش‌آموز در این درس را بنویسید…",
                hint = feedbackHint,
                error = feedbackError,
                singleLine = false,
                minLines = if (missingCriticalFeedback) 5 else 3,
                enabled = enabled,
            )
        }
    }
}

/**
 * Each level is mapped to its own container, text and accent colours. Because the three values are
 * assigned in a `when` without `else`, adding a level to `DescriptiveLevel` requires a new branch
 * here before the code compiles.
 */
@Composable
private fun RankSelectTile(
    level: DescriptiveLevel,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val container: androidx.compose.ui.graphics.Color
    val content: androidx.compose.ui.graphics.Color
    val accent: androidx.compose.ui.graphics.Color
    when (level) {
        DescriptiveLevel.EXCELLENT -> {
            container = androidx.compose.ui.graphics.Color(0xFFC8E6C9)
            content = androidx.compose.ui.graphics.Color(0xFF1B5E20)
            accent = androidx.compose.ui.graphics.Color(0xFF2E7D32)
        }
        DescriptiveLevel.GOOD -> {
            container = androidx.compose.ui.graphics.Color(0xFFBBDEFB)
            content = androidx.compose.ui.graphics.Color(0xFF0D47A1)
            accent = androidx.compose.ui.graphics.Color(0xFF1565C0)
        }
        DescriptiveLevel.ACCEPTABLE -> {
            container = androidx.compose.ui.graphics.Color(0xFFFFE082)
            content = androidx.compose.ui.graphics.Color(0xFFE65100)
            accent = androidx.compose.ui.graphics.Color(0xFFF57F17)
        }
        DescriptiveLevel.NEEDS_IMPROVEMENT -> {
            container = androidx.compose.ui.graphics.Color(0xFFFFCDD2)
            content = androidx.compose.ui.graphics.Color(0xFFB71C1C)
            accent = androidx.compose.ui.graphics.Color(0xFFC62828)
        }
        DescriptiveLevel.NO_EFFECT -> {
            container = androidx.compose.ui.graphics.Color(0xFFECEFF1)
            content = androidx.compose.ui.graphics.Color(0xFF455A64)
            accent = androidx.compose.ui.graphics.Color(0xFF607D8B)
        }
    }
    // A selected tile gets a 2.5 dp border in its level's accent colour; an unselected one gets a
    // 1 dp neutral border.
    val borderColor = if (selected) accent else androidx.compose.ui.graphics.Color(0xFFE0E6ED)
    // Clicks are blocked twice, by the `enabled` check in `onClick` and by the card's own
    // `enabled` flag. `disabledContainerColor` keeps the selected level's colour on a finalized
    // card, so the chosen level stays visible while locked.
    Card(
        onClick = { if (enabled) onClick() },
        enabled = enabled,
        modifier = modifier
            .heightIn(min = 56.dp)
            .border(
                width = if (selected) 2.5.dp else 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(14.dp),
            ),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) container else androidx.compose.ui.graphics.Color(0xFFFAFBFC),
            disabledContainerColor = if (selected) container else androidx.compose.ui.graphics.Color(0xFFF5F5F5),
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The label uses the level's content colour only when selected and navy otherwise.
                // It may wrap to two lines.
                Text(
                    text = level.displayName,
                    color = if (selected) content else navy900,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )
                // The check mark is decorative and has no content description. It uses the same
                // content colour as the label.
                if (selected) {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(18.dp),
                        tint = content,
                    )
                }
            }
        }
    }
}
