/*
 * An editable inspection form. Every control shows a field of the view model's state and writes
 * changes back through a view model setter, so the screen keeps no form values of its own. The
 * chosen period decides which class summary the view model computes, and isLoading marks that work
 * in progress. The four text fields use setter objects remembered per view model. Submitting hands
 * onSaved to the view model, which passes the stored id to it.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import java.time.LocalDate

/**
 * Inspection form: period, inspector, the class summary for that period, checklist, teaching
 * style and feedback, then approval. Saving hands the stored id to [onSaved].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InspectionFormScreen(
    onBack: () -> Unit,
    onSaved: (String) -> Unit,
    viewModel: InspectionFormViewModel = hiltViewModel(),
) {
    // Every field shown below comes from this one state object, so each edit round-trips through
    // the view model before the screen shows it.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // remember keyed on the view model keeps the same setter object across recompositions, so the
    // text field sees an unchanged callback. A new setter is built only if a different view model
    // arrives.
    val onInspectorName = remember(viewModel) { InspectorNameSetter(viewModel) }
    val onTeachingFeedback = remember(viewModel) { TeachingFeedbackSetter(viewModel) }
    val onParticipationNote = remember(viewModel) { ParticipationNoteSetter(viewModel) }
    val onOverallFeedback = remember(viewModel) { OverallFeedbackSetter(viewModel) }
    // Formats each count with Persian digits, for example 7 becomes ۷.
    val digits: (Int) -> String = { PersianDateFormatter.toPersianDigits(it) }

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "فرم بازرسی",
                subtitle = ui.book?.schoolName,
                navigationIcon = { IconButton(onClick = onBack, content = backIconLambda) },
            )
        },
        containerColor = AppTokens.background,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The period card: period type chips, optional custom dates, the computed period label
            // and the inspector name.
            item {
                MockupCard {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("بازه بازرسی", fontWeight = FontWeight.Bold, color = navy900)
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // One chip for each InspectionPeriodType entry. A chip is selected
                            // only when it equals the current periodType, so exactly one is
                            // highlighted when the state holds one of these entries.
                            InspectionPeriodType.entries.forEach { type ->
                                FilterChip(
                                    selected = ui.periodType == type,
                                    onClick = { viewModel.setPeriodType(type) },
                                    label = { Text(type.displayName) },
                                )
                            }
                        }
                        // The custom date pickers exist only for CUSTOM. customStartIso and
                        // customEndIso must be ISO yyyy-MM-dd strings, because LocalDate.parse
                        // throws on any other form.
                        if (ui.periodType == InspectionPeriodType.CUSTOM) {
                            // LocalDate.toString writes the ISO form again, so the value sent back
                            // can be parsed on the next recomposition.
                            PersianDatePickerField(
                                value = LocalDate.parse(ui.customStartIso),
                                onValueChange = { viewModel.setCustomStart(it.toString()) },
                                label = "از تاریخ",
                            )
                            PersianDatePickerField(
                                value = LocalDate.parse(ui.customEndIso),
                                onValueChange = { viewModel.setCustomEnd(it.toString()) },
                                label = "تا تاریخ",
                            )
                        }
                        // The label is computed by the view model from the period type and dates,
                        // so it follows every change of chip or date.
                        Text(ui.periodLabel, color = Color(0xFF546E7A))
                        // onInspectorName is the remembered setter, not a fresh lambda.
                        PersianTextField(value = ui.inspectorName, onValueChange = onInspectorName, label = "نام بازرس")
                    }
                }
            }
            // The summary counts come from the view model for the selected period.
            item {
                MockupCard {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("خلاصه کلاس در این بازه", fontWeight = FontWeight.Bold, color = navy900)
                        // The computing notice is shown above the counts. The counts still render
                        // while loading, with whatever values the state holds at that moment.
                        if (ui.isLoading) Text("در حال محاسبه...", color = Color(0xFF78909C))
                        Text("دانش‌آموزان: ${digits(ui.studentCount)}")
                        Text("حضور: ${digits(ui.presentCount)} • غیبت موجه: ${digits(ui.excusedCount)} • غیبت غیرموجه: ${digits(ui.unexcusedCount)}")
                        Text("تکالیف: ${digits(ui.homeworkTotal)} (انجام‌شده ${digits(ui.homeworkDone)}، ناقص ${digits(ui.homeworkPartial)}، انجام‌نشده ${digits(ui.homeworkNotDone)})")
                        Text("ارزشیابی‌ها: ${digits(ui.evaluationCount)} • جلسات: ${digits(ui.meetingCount)} • زنگ‌های برنامه: ${digits(ui.scheduleCount)}")
                        // Each entry is destructured into a level and its count, one line per
                        // level, for example a level with count 3 shows ۳.
                        ui.levelDistribution.forEach { (level, count) -> Text("${level.displayName}: ${digits(count)}") }
                    }
                }
            }
            item {
                MockupCard {
                    Column {
                        Text("چک‌لیست", fontWeight = FontWeight.Bold, color = navy900)
                        // One checkbox row for each InspectionChecklistKey entry. A key that is
                        // missing from the map is shown unchecked, because only true ticks the
                        // box.
                        InspectionChecklistKey.entries.forEach { entry ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // A toggle sends the entry's key with the new checked value, so
                                // the map in the state is updated per key.
                                Checkbox(
                                    checked = ui.checklist[entry.key] == true,
                                    onCheckedChange = { viewModel.setChecklist(entry.key, it) },
                                )
                                // weight(1f) gives the title the width left after the checkbox, so
                                // long titles wrap instead of pushing the row wider.
                                Text(entry.title, modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
            item {
                MockupCard {
                    Column {
                        Text("شیوه تدریس", fontWeight = FontWeight.Bold, color = navy900)
                        // One radio for each InspectionTeachingStyle entry. If teachingStyle
                        // matches no entry, no radio is selected.
                        InspectionTeachingStyle.entries.forEach { style ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(selected = ui.teachingStyle == style, onClick = { viewModel.setTeachingStyle(style) })
                                Text(style.displayName, modifier = Modifier.weight(1f))
                            }
                        }
                        // Multi-line fields start at two lines high and grow as text is added.
                        PersianTextField(value = ui.teachingFeedback, onValueChange = onTeachingFeedback, label = "بازخورد تدریس", singleLine = false, minLines = 2)
                        PersianTextField(value = ui.participationNote, onValueChange = onParticipationNote, label = "مشارکت دانش‌آموزان", singleLine = false, minLines = 2)
                        PersianTextField(value = ui.overallFeedback, onValueChange = onOverallFeedback, label = "جمع‌بندی بازرس", singleLine = false, minLines = 2)
                    }
                }
            }
            item {
                MockupCard {
                    Column {
                        Text("نتیجه فرم", fontWeight = FontWeight.Bold, color = navy900)
                        // formApproved is compared with true and with false separately, so a value
                        // that is neither leaves both radios unselected until the user picks one.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = ui.formApproved == true, onClick = { viewModel.setFormApproved(true) })
                            Text("تأیید می‌شود")
                            RadioButton(selected = ui.formApproved == false, onClick = { viewModel.setFormApproved(false) })
                            Text("تأیید نمی‌شود")
                        }
                    }
                }
            }
            // The error row is added as its own list item only while the state holds a message.
            ui.errorMessage?.let { message ->
                item { Text(message, color = ErrorRed) }
            }
            // The button is disabled while a save is running, which blocks a second submit, and
            // while the summary is still loading. Its label changes during the save.
            item {
                GoldPrimaryButton(
                    text = if (ui.saveInProgress) "در حال ذخیره..." else "ثبت بازرسی",
                    enabled = !ui.saveInProgress && !ui.isLoading,
                    onClick = { viewModel.submit(onSaved) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
