/*
 * Two Compose dialogs gather one attendance entry for a student and return it through onConfirm.
 * The first requires a time and also takes a reason and an optional warning count. The second, for
 * an excused absence, takes only a reason and a warning. Each dialog keeps its inputs in
 * remembered state, and only the confirm button trims, normalizes and turns that state into
 * callback values. The warning section has three modes set by managedWarningCount: null shows an
 * editable numeric field, a positive value shows that fixed count read-only, and zero or below
 * shows no warning controls.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.TimeInputField
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.isValidTimeInput
import ir.telraren.app.util.normalizeTimeInput

/**
 * Thin wrapper so callers in this feature validate attendance times with the same rule the
 * dialog's confirm button uses.
 */
internal fun isValidAttendanceTime(input: String): Boolean = isValidTimeInput(input)

/**
 * Passes through the shared normalizer's result unchanged, including null when the raw text cannot
 * be normalized.
 */
internal fun normalizeAttendanceTimeInput(raw: String): String? = normalizeTimeInput(raw)

/**
 * فرم ثبت رویداد حضور با ساعت، علت و اخطار اختیاری.
 * اگر [managedWarningCount] > 0 باشد، تعداد اخطار ثابت است و قابل ویرایش نیست.
 */
@Composable
internal fun AttendanceEventLightbox(
    title: String,
    studentName: String,
    timeLabel: String,
    reasonLabel: String,
    warningCheckboxLabel: String,
    warningPointsLabel: String,
    initialTime: String = "",
    initialReason: String = "",
    initialWarningCount: Int = 0,
    managedWarningCount: Int? = null,
    onDismiss: () -> Unit,
    onConfirm: (time: String, reason: String?, warningCount: Int) -> Unit
) {
    // remember has no keys, so the initial* parameters are read only on first composition; later
    // changes to them do not reset fields the user has already edited.
    var time by remember { mutableStateOf(initialTime) }
    var reason by remember { mutableStateOf(initialReason) }
    // A positive initialWarningCount preselects the warning and prefills its text, e.g. 3 gives a
    // checked box and "3"; zero or less gives an unchecked box and an empty field.
    var asWarning by remember { mutableStateOf(initialWarningCount > 0) }
    var pointsText by remember { mutableStateOf(if (initialWarningCount > 0) initialWarningCount.toString() else "") }
    // Only the confirm button sets this flag, and any edit to the time field clears it, so the
    // error text shows only until the user types again.
    var timeError by remember { mutableStateOf(false) }

    // Turning off the platform default width lets the column's fillMaxWidth(0.92f) size the dialog
    // to 92% of the available width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(24.dp)).background(Color.White).padding(20.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.titleMedium, color = navy900, fontWeight = FontWeight.Bold)
                    Text(studentName, style = MaterialTheme.typography.bodySmall, color = Color(0xFF546E7A))
                }
                IconButton(onClick = onDismiss, content = AttendanceEventLightboxComposables.closeIcon)
            }
            Spacer(modifier = Modifier.height(12.dp))
            TimeInputField(
                value = time,
                onValueChange = { time = it; timeError = false },
                label = "$timeLabel *",
                isError = timeError,
                supportingText = if (timeError) {
                    { Text("ساعت معتبر نیست") }
                } else null,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            PersianMultilineField(
                value = reason,
                onValueChange = { reason = it },
                label = reasonLabel,
                modifier = Modifier.fillMaxWidth(),
                minLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Managed mode: the checkbox only decides whether the fixed managedWarningCount is
            // applied, and the count is shown in Persian digits with no way to edit it.
            if (managedWarningCount != null && managedWarningCount > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = asWarning, onCheckedChange = { asWarning = it })
                    Text(warningCheckboxLabel, style = MaterialTheme.typography.bodyMedium)
                }
                if (asWarning) {
                    Text("$warningPointsLabel: ${PersianDateFormatter.toPersianDigits(managedWarningCount)}", style = MaterialTheme.typography.bodySmall, color = Color(0xFF546E7A))
                }
            } else if (managedWarningCount == null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = asWarning, onCheckedChange = { asWarning = it })
                    Text(warningCheckboxLabel, style = MaterialTheme.typography.bodyMedium)
                }
                if (asWarning) {
                    PersianTextField(
                        value = pointsText,
                        onValueChange = { pointsText = it.filter { c -> c.isDigit() } },
                        label = warningPointsLabel,
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f), content = AttendanceEventLightboxComposables.cancelButtonText)
                GoldPrimaryButton(
                    text = "ثبت",
                    onClick = {
                        val validTime = normalizeTimeInput(time) ?: PersianDateFormatter.toLatinDigits(time.trim())
                        time = validTime
                        if (!isValidTimeInput(validTime)) {
                            timeError = true
                        } else {
                            // A reason that is empty or only whitespace is sent as null, not as an
                            // empty string.
                            val finalReason = reason.trim().ifBlank { null }
                            // A fixed managed count wins; otherwise the typed count, at least 1.
                            val count = if (asWarning && managedWarningCount != 0) {
                                managedWarningCount ?: pointsText.toIntOrNull()?.coerceAtLeast(1) ?: 1
                            } else 0
                            // Confirming only calls onConfirm; nothing here closes the dialog, so
                            // closing it is left to the caller.
                            onConfirm(validTime, finalReason, count)
                        }
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * غیبت موجه: علت اختیاری بدون ساعت؛ اخطار فقط در صورت انتخاب ثبت می‌شود.
 */
@Composable
internal fun ExcusedAbsenceLightbox(
    studentName: String,
    initialReason: String = "",
    managedWarningCount: Int? = null,
    onDismiss: () -> Unit,
    onConfirm: (reason: String?, warningCount: Int) -> Unit
) {
    // This dialog has no initialWarningCount, so the warning always starts unchecked whatever was
    // recorded before.
    var reason by remember { mutableStateOf(initialReason) }
    var asWarning by remember { mutableStateOf(false) }
    // The count field starts at "1", so checking the box and confirming without typing sends 1.
    var pointsText by remember { mutableStateOf("1") }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(24.dp)).background(Color.White).padding(20.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("غیبت موجه", style = MaterialTheme.typography.titleMedium, color = navy900, fontWeight = FontWeight.Bold)
                    Text(studentName, style = MaterialTheme.typography.bodySmall, color = Color(0xFF546E7A))
                }
                IconButton(onClick = onDismiss, content = AttendanceEventLightboxComposables.closeIconSecond)
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text("اخطار فقط در صورت تمایل شما ثبت می\u200cشود.", style = MaterialTheme.typography.bodySmall, color = Color(0xFF546E7A))
            Spacer(modifier = Modifier.height(8.dp))
            PersianMultilineField(
                value = reason,
                onValueChange = { reason = it },
                label = "علت غیبت (اختیاری)",
                modifier = Modifier.fillMaxWidth(),
                minLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The same three warning modes as in AttendanceEventLightbox, with fixed Persian
            // labels in place of caller-supplied ones.
            if (managedWarningCount != null && managedWarningCount > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = asWarning, onCheckedChange = { asWarning = it })
                    Text("ثبت اخطار برای دانش\u200cآموز", style = MaterialTheme.typography.bodyMedium)
                }
                if (asWarning) {
                    Text("تعداد اخطار خودکار: ${PersianDateFormatter.toPersianDigits(managedWarningCount)}", style = MaterialTheme.typography.bodySmall, color = Color(0xFF546E7A))
                }
            } else if (managedWarningCount == null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = asWarning, onCheckedChange = { asWarning = it })
                    Text("ثبت اخطار برای دانش\u200cآموز", style = MaterialTheme.typography.bodyMedium)
                }
                if (asWarning) {
                    // Shown only when the count is not managed and the box is checked, so
                    // pointsText is read on confirm only in that case.
                    PersianTextField(
                        value = pointsText,
                        onValueChange = { pointsText = it.filter { c -> c.isDigit() } },
                        label = "تعداد اخطار",
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f), content = AttendanceEventLightboxComposables.cancelButtonTextSecond)
                GoldPrimaryButton(
                    text = "ثبت",
                    onClick = {
                        val finalReason = reason.trim().ifBlank { null }
                        // A fixed managed count wins; otherwise the typed count, at least 1.
                        val count = if (asWarning && managedWarningCount != 0) {
                            managedWarningCount ?: pointsText.toIntOrNull()?.coerceAtLeast(1) ?: 1
                        } else 0
                        onConfirm(finalReason, count)
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
