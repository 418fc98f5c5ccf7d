/*
 * A date-range filter field whose read-only text box shows the current range and opens a dialog to
 * edit it. The range is not stored here: the caller passes fromDate and toDate and gets every
 * change through onRangeChange. The dialog keeps its own draft copies of both dates and reports
 * back only on apply or on removing the filter, so cancelling or dismissing it drops any edits.
 * Clearing can start from the field's close button or from the dialog, and both paths report
 * (null, null).
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.InkMuted
import java.time.LocalDate

@Composable
fun PersianDateRangeFilterField(
    fromDate: LocalDate?,
    toDate: LocalDate?,
    onRangeChange: (LocalDate?, LocalDate?) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "انتخاب تاریخ"
) {
    // Held with plain remember, so whether the dialog is open is lost if this composition is
    // recreated.
    val dialogOpen = remember { mutableStateOf(false) }
    // Keyed on both dates, so the text is rebuilt only when either bound changes. With only
    // fromDate set, the text is "از" plus that date. With only toDate set, it is "تا" plus that
    // date. With neither set, the text is empty and the placeholder shows instead.
    val displayValue = remember(fromDate, toDate) {
        when {
            fromDate != null && toDate != null ->
                "${PersianDateFormatter.format(fromDate)}  تا  ${PersianDateFormatter.format(toDate)}"

            fromDate != null ->
                "از ${PersianDateFormatter.format(fromDate)}"

            toDate != null ->
                "تا ${PersianDateFormatter.format(toDate)}"

            else -> ""
        }
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            color = navy900,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(6.dp))

        // The field is disabled, so the box catches the taps the clear button leaves and opens the dialog.
        Box(
            modifier = Modifier.fillMaxWidth().clickable { dialogOpen.value = true }
        ) {
            // Because the field is disabled, only the disabled colour slots below take effect.
            // They are overridden so the field does not look greyed out.
            OutlinedTextField(
                value = displayValue,
                onValueChange = {},
                enabled = false,
                readOnly = true,
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(
                        text = "یک بازه تاریخی انتخاب کنید",
                        color = Color(0xFF7C8AA1)
                    )
                },
                trailingIcon = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The clear button appears only when at least one bound is set. The
                        // IconButton takes the tap itself, so clearing calls onRangeChange(null,
                        // null) without opening the dialog.
                        if (fromDate != null || toDate != null) {
                            IconButton(
                                onClick = {
                                    onRangeChange(null, null)
                                }
                            ) {
                                Surface(
                                    shape = RoundedCornerShape(999.dp),
                                    color = navy900.copy(alpha = 0.07f)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Close,
                                        contentDescription = "پاک کردن بازه تاریخ",
                                        tint = navy900,
                                        modifier = Modifier.padding(5.dp)
                                    )
                                }
                            }
                        }

                        // Decorative only; the null contentDescription keeps accessibility
                        // services from announcing it.
                        Icon(
                            imageVector = Icons.Default.CalendarMonth,
                            contentDescription = null,
                            tint = navy900
                        )
                    }
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledBorderColor = Color(0xFFC5D0DC),
                    disabledTextColor = navy900,
                    disabledTrailingIconColor = navy900,
                    disabledLabelColor = InkMuted,
                    disabledPlaceholderColor = Color(0xFF90A4AE),
                    disabledContainerColor = Color.White
                )
            )
        }
    }

    // The dialog is composed only while the flag is true, so closing it removes its draft state.
    // Apply reports the range and then closes. Dismissal closes without calling onRangeChange.
    if (dialogOpen.value) {
        PersianDateRangeDialog(
            initialFrom = fromDate,
            initialTo = toDate,
            onDismiss = { dialogOpen.value = false },
            onConfirm = { selectedFrom, selectedTo ->
                onRangeChange(selectedFrom, selectedTo)
                dialogOpen.value = false
            }
        )
    }
}

/**
 * Edits a draft copy of the range and passes it out through onConfirm. Apply always passes two
 * non-null, ordered dates. Removing the filter passes (null, null). Cancel passes nothing.
 */
@Composable
private fun PersianDateRangeDialog(
    initialFrom: LocalDate?,
    initialTo: LocalDate?,
    onDismiss: () -> Unit,
    onConfirm: (LocalDate?, LocalDate?) -> Unit
) {
    // The initial values are read only when the dialog enters composition, and reopening it starts
    // fresh, so each opening is seeded from the caller's current dates. A missing bound defaults
    // to 30 days before today for the start and today for the end. As a result, applying with no
    // existing filter and no edits sets that 30-day window rather than leaving the filter empty.
    val fromDate = remember {
        mutableStateOf(initialFrom ?: LocalDate.now().minusDays(30))
    }

    val toDate = remember {
        mutableStateOf(initialTo ?: LocalDate.now())
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            shape = RoundedCornerShape(22.dp),
            color = Color.White,
            shadowElevation = 12.dp,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 400.dp)
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "بازه تاریخ",
                    style = MaterialTheme.typography.titleMedium,
                    color = navy900,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "تکالیفی که مهلت‌شان در این بازه است نمایش داده می‌شوند.",
                    style = MaterialTheme.typography.bodySmall,
                    color = InkMuted
                )

                // Each picker gets the other draft date as its bound (maxDate here, minDate
                // below), so the limits follow the current draft and not the caller's values.
                PersianDatePickerField(
                    value = fromDate.value,
                    onValueChange = { fromDate.value = it },
                    label = "از تاریخ",
                    maxDate = toDate.value
                )

                PersianDatePickerField(
                    value = toDate.value,
                    onValueChange = { toDate.value = it },
                    label = "تا تاریخ",
                    minDate = fromDate.value
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Goes through onConfirm rather than onDismiss, so the caller's onRangeChange
                    // gets (null, null) and the dialog closes.
                    TextButton(
                        onClick = {
                            onConfirm(null, null)
                        }
                    ) {
                        Text("حذف فیلتر")
                    }

                    // Closes without reporting, so the draft edits are discarded and the caller's
                    // range stays unchanged.
                    TextButton(
                        onClick = onDismiss
                    ) {
                        Text("انصراف")
                    }

                    // LocalDate is Comparable, so minOf and maxOf put the two drafts in order even
                    // if they have crossed. For example, a start of the 10th and an end of the 5th
                    // is applied as (5th, 10th). Equal dates give a one-day range.
                    Button(
                        onClick = {
                            val safeFrom = minOf(fromDate.value, toDate.value)
                            val safeTo = maxOf(fromDate.value, toDate.value)

                            onConfirm(safeFrom, safeTo)
                        },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = navy900,
                            contentColor = gold500
                        )
                    ) {
                        Text("اعمال فیلتر")
                    }
                }
            }
        }
    }
}
