/*
 * Shows a Persian dropdown: a read-only outlined field displays the label of the option whose
 * value matches the caller's selection, and tapping it opens a modal dialog that lists the
 * options. Selection is owned by the caller. The component keeps only a local `expanded` flag, and
 * every choice, including clearing to null, flows back through `onSelect`, after which the dialog
 * closes. The dialog keeps its own search query, ranks matches on normalized label and value, and
 * builds each line with `ComboboxRow`. The second `PersianCombobox` overload only renames
 * parameters and forwards to the first.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.Composable

import ir.telraren.app.domain.text.PersianText
import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.InkMuted

/**
 * کامبوباکس فارسی: ورودی فقط‌خواندنی + دکمهٔ فلش که با لمس، دیالوگ انتخاب را باز می‌کند
 * و با انتخاب یک گزینه، [onSelect] را صدا می‌زند و دیالوگ را می‌بندد.
 *
 * * [options] — فهرست [PersianComboboxOption]ها.
 * * [selectedValue] — کلیدِ [PersianComboboxOption.value] انتخاب‌شده؛ `null` = بدون انتخاب.
 * * لیست با فیلتر فارسی ([PersianText.normalize]) جست‌وجو می‌شود؛ گزینه‌هایی که با عبارت
 *   شروع می‌شوند پیش از گزینه‌هایی که فقط آن را در بر دارند می‌آیند.
 * * جعبهٔ جست‌وجو فقط وقتی [searchable] باشد و بیش از ۵ گزینه وجود داشته باشد نمایش داده می‌شود.
 */
@Composable
fun PersianCombobox(
    label: String,
    options: List<PersianComboboxOption>,
    selectedValue: String?,
    onSelect: (String?) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "انتخاب کنید",
    emptyText: String = "چیزی پیدا نشد",
    allowClear: Boolean = true,
    clearLabel: String = "همه",
    searchable: Boolean = true,
) {
    // Uses plain `remember`, not `rememberSaveable`, so an open dialog is closed again after a
    // configuration change. It becomes true only through a tap on the field, and false through a
    // selection or a dismiss.
    var expanded by remember { mutableStateOf(false) }
    // Null selection shows the placeholder text as the field's value. A value with no matching
    // option falls back to the raw value, so `selectedValue` "12" with no option valued "12"
    // displays "12". This is recomputed only when one of the three keys changes.
    val selectedLabel = remember(selectedValue, options, placeholder) {
        if (selectedValue == null) placeholder
        else options.firstOrNull { it.value == selectedValue }?.label ?: selectedValue
    }

    // The bold label sits above the field with a 6dp gap, rather than inside it as a floating
    // label.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            label,
            color = Navy900,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.height(6.dp))
        Box(modifier = Modifier.fillMaxWidth()) {
            // The field is disabled so it never takes focus or opens the keyboard. The disabled
            // colors below make it look like an active field. A tap on the field opens the dialog,
            // while the clear icon inside it handles its own tap.
            OutlinedTextField(
                value = selectedLabel,
                onValueChange = {},
                readOnly = true,
                enabled = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded = true },
                placeholder = { Text(placeholder) },
                trailingIcon = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The clear icon needs both flags: clearing must be allowed and something
                        // must be selected. It reports null straight to the caller without opening
                        // the dialog.
                        if (allowClear && selectedValue != null) {
                            IconButton(onClick = { onSelect(null) }) {
                                Icon(Icons.Default.Close, contentDescription = "پاک کردن")
                            }
                        }
                        Icon(Icons.Default.ExpandMore, contentDescription = null, tint = Navy900)
                    }
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Navy900,
                    disabledContainerColor = Color.White,
                    disabledBorderColor = Color(0xFFC5D0DC),
                    disabledTrailingIconColor = Navy900,
                    disabledLabelColor = InkMuted,
                    disabledPlaceholderColor = Color(0xFF90A4AE),
                ),
            )
        }
    }

    // The dialog is in composition only while `expanded` is true, so its remembered query and list
    // state are dropped each time it closes.
    if (expanded) {
        // The wrapped `onSelect` notifies the caller first and then collapses. The dialog's own
        // dismiss paths only collapse and report nothing.
        PersianComboboxDialog(
            title = label,
            options = options,
            selectedValue = selectedValue,
            allowClear = allowClear,
            clearLabel = clearLabel,
            searchable = searchable,
            emptyText = emptyText,
            searchPlaceholder = "جست‌وجو…",
            onSelect = {
                onSelect(it)
                expanded = false
            },
            onDismiss = { expanded = false },
        )
    }
}

/** The same combobox under the names some callers use: a blank row [blankLabel] selects null. */
@Composable
fun PersianCombobox(
    label: String,
    options: List<PersianComboboxOption>,
    selectedId: String?,
    onSelected: (String?) -> Unit,
    allowBlank: Boolean = true,
    blankLabel: String = "همه",
    modifier: Modifier = Modifier,
) = PersianCombobox(label, options, selectedId, onSelected, modifier, allowClear = allowBlank, clearLabel = blankLabel)

/**
 * Modal list of options with an optional search box and an optional clear row. It reports a choice
 * through `onSelect` and a cancel through `onDismiss`, and it holds no selection of its own.
 */
@Composable
private fun PersianComboboxDialog(
    title: String,
    options: List<PersianComboboxOption>,
    selectedValue: String?,
    allowClear: Boolean,
    clearLabel: String,
    searchable: Boolean,
    emptyText: String,
    searchPlaceholder: String,
    onSelect: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    var query by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { query = "" } // هر بار باز شدن = جست‌وجوی تازه
    // With a blank trimmed query the list is `options` unchanged and in order. Otherwise rank0
    // holds options whose normalized label or value starts with the query, and rank1 holds those
    // that only contain it. The two groups are disjoint, so nothing repeats, and each keeps its
    // original order. Example with q "an", if normalize leaves these unchanged: labels "ana",
    // "banana", "ban" give ana first, then banana and ban. Matching on `value` lets an option
    // match by a key the user never sees.
    val filtered = remember(query, options) {
        val q = PersianText.normalize(query.trim())
        if (q.isEmpty()) options
        else {
            val rank0 = options.filter {
                PersianText.normalize(it.label).startsWith(q) ||
                    PersianText.normalize(it.value).startsWith(q)
            }
            val rank1 = options.filter {
                val l = PersianText.normalize(it.label)
                val v = PersianText.normalize(it.value)
                (l.contains(q) || v.contains(q)) && !l.startsWith(q) && !v.startsWith(q)
            }
            rank0 + rank1
        }
    }

    // Turning off the platform width lets the Surface size itself: full width minus 20dp on each
    // side, capped at 400dp.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 400.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = Color.White,
            shadowElevation = 10.dp,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Navy header band showing the title and a fixed hint line.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Navy900)
                        .padding(horizontal = 18.dp, vertical = 14.dp),
                ) {
                    Text(title, color = Color.White, fontWeight = FontWeight.Bold)
                    Text(
                        "از فهرست انتخاب کنید",
                        color = Color.White.copy(alpha = 0.72f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The search box appears only with more than five options. With five or fewer,
                    // `query` never leaves its start value, so `filtered` is always the full list.
                    if (searchable && options.size > 5) {
                        OutlinedTextField(
                            value = query,
                            onValueChange = { query = it },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(searchPlaceholder) },
                            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                            shape = RoundedCornerShape(14.dp),
                        )
                    }
                    // The 340dp cap keeps a long list scrolling inside the dialog, so the header
                    // and close button stay visible.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 340.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The clear row is always first and is never filtered by the query. It is
                        // marked selected when nothing is selected.
                        if (allowClear) {
                            item(key = "__all__") {
                                ComboboxRow(
                                    label = clearLabel,
                                    selected = selectedValue == null,
                                    onClick = { onSelect(null) },
                                )
                            }
                        }
                        // When no option matches, this message replaces the option rows, while the
                        // clear row above it stays.
                        if (filtered.isEmpty()) {
                            item(key = "__empty__") {
                                Text(
                                    emptyText,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                                    color = Color(0xFF78909C),
                                )
                            }
                        } else {
                            // Rows are keyed by `option.value`. LazyColumn rejects duplicate keys,
                            // so values must be unique and must not equal the "__all__" or
                            // "__empty__" keys.
                            itemsIndexed(filtered, key = { _, o -> o.value }) { _, option ->
                                ComboboxRow(
                                    label = option.label ?: option.value,
                                    selected = option.value == selectedValue,
                                    onClick = { onSelect(option.value) },
                                )
                            }
                        }
                    }
                    // Closing here reports nothing to the caller, the same as tapping outside or
                    // pressing back.
                    TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                        Text("بستن")
                    }
                }
            }
        }
    }
}

/**
 * A selected row gets a warm background, a 1dp gold border, bold text and a trailing check. An
 * unselected row draws a 0dp transparent border.
 */
@Composable
private fun ComboboxRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters. Clipping before background and clickable keeps the fill and ripple
    // inside the rounded shape, and padding after clickable makes the whole padded row tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) Color(0xFFFFF4D6) else Color(0xFFF4F7FB))
            .border(
                width = if (selected) 1.dp else 0.dp,
                color = if (selected) Gold500.copy(alpha = 0.55f) else Color.Transparent,
                shape = RoundedCornerShape(12.dp),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // `weight(1f)` lets the text take the remaining width, leaving room for the check icon.
        // Long labels wrap to two lines and are then ellipsized.
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = Navy900,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        if (selected) {
            Icon(
                Icons.Default.Check,
                contentDescription = null,
                tint = Navy900,
                modifier = Modifier.size(18.dp),
            )
        }
    }
}

/**
 * Builds a combobox row for a position in `items`. Each click reports that option's value through
 * `onSelect`.
 */
private class PersianComboboxItemContent(
    private val items: List<PersianComboboxOption>,
    private val selectedValue: String?,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // `index` must lie within `items`; otherwise the list lookup throws.
        val option = items[index]
        ComboboxRow(
            label = option.label,
            selected = option.value == selectedValue,
            onClick = remember(onSelect, option) { PersianComboboxOptionClick(onSelect, option) }
        )
    }
}

/**
 * A function object that, when invoked, passes its option's value to `onSelect`.
 */
private class PersianComboboxOptionClick(
    private val onSelect: (String) -> Unit,
    private val option: PersianComboboxOption
) : () -> Unit {
    override fun invoke() {
        onSelect(option.value)
    }
}
