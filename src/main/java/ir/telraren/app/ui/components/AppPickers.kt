/*
 * Supplies form controls for settings and student selection: a scrollable icon tab row, a time
 * text field, a text field with a suggestion dropdown, and a checkbox list of students. None of
 * them owns the chosen value. Each reports changes through callbacks and shows whatever value or
 * selection the caller passes back, keeping only UI state such as the open menu or the search
 * text. StudentMultiSelectPicker combines StudentPickRow, a quick search filtered with
 * PersianText.matches, and a lazy list whose rows come from StudentMultiSelectItemContent.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.text.PersianText
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.applyTimeInputChange

/** An option of [PersianCombobox]: [value] is reported on selection, [label] is shown. */
data class PersianComboboxOption(val value: String, val label: String)

/** A settings tab: its title and icon. */
data class SettingsTabSpec(val title: String, val icon: ImageVector)

/**
 * The selected tab is bold with its icon in gold500, and the others use medium weight. A tap
 * reports the tab's index and leaves the selection change to the caller.
 */
@Composable
fun SettingsIconTabRow(tabs: List<SettingsTabSpec>, selectedIndex: Int, onSelected: (Int) -> Unit) {
    ScrollableTabRow(selectedTabIndex = selectedIndex, containerColor = AppTokens.surface, contentColor = navy900, edgePadding = 8.dp) {
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = index == selectedIndex,
                onClick = { onSelected(index) },
                text = { Text(tab.title, fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Medium) },
                icon = { Icon(tab.icon, contentDescription = null, tint = if (index == selectedIndex) gold500 else navy900) },
            )
        }
    }
}

/** Time field (HH:mm) that normalises what is typed through [applyTimeInputChange]. */
@Composable
fun TimeInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    supportingText: (@Composable () -> Unit)? = null,
) {
    // Every edit passes through applyTimeInputChange before reaching the caller, so the stored
    // state already holds the processed text. The field shows only what comes back as value.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(applyTimeInputChange(it)) },
        modifier = modifier,
        label = { Text(label) },
        placeholder = { Text("08:00") },
        isError = isError,
        supportingText = supportingText,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(14.dp),
    )
}

/**
 * Text field with suggestions from [searchProvider] (or [search]) for what is typed; choosing one
 * sets the value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchablePickerField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    searchProvider: ((String) -> List<String>)? = null,
    search: ((String) -> List<String>)? = null,
    singleLine: Boolean = true,
) {
    // Whether the menu is open is local state; the menu actually shows only when this is set and
    // there are suggestions.
    var expanded by remember { mutableStateOf(false) }
    // searchProvider wins over search. With neither, the suggestion list stays empty and the menu
    // never opens.
    val provider = searchProvider ?: search
    // Suggestions are recomputed only when the text or the provider changes, and are capped at 50
    // entries. A provider passed as a new lambda on each recomposition changes the key and
    // recomputes every time.
    val suggestions = remember(value, provider) { provider?.invoke(value).orEmpty().take(50) }
    ExposedDropdownMenuBox(expanded = expanded && suggestions.isNotEmpty(), onExpandedChange = { expanded = it }, modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it); expanded = true },
            modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryEditable),
            label = { Text(label) },
            placeholder = hint?.let { { Text(it) } },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            singleLine = singleLine,
            shape = RoundedCornerShape(14.dp),
        )
        // Picking a suggestion reports it as the new value and closes the menu; a dismiss request
        // closes it too.
        ExposedDropdownMenu(expanded = expanded && suggestions.isNotEmpty(), onDismissRequest = { expanded = false }) {
            suggestions.forEach { item ->
                DropdownMenuItem(text = { Text(item) }, onClick = { onValueChange(item); expanded = false })
            }
        }
    }
}

/**
 * The row and the checkbox both call onClick, so the caller decides the toggled state. enabled =
 * false blocks both, and checked rows get a tinted background.
 */
@Composable
internal fun StudentPickRow(student: StudentPickItem, checked: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (checked) Color(0xFFFFF4D6) else Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onClick() }, enabled = enabled, colors = CheckboxDefaults.colors(checkedColor = navy900))
        Column(Modifier.weight(1f)) {
            Text(student.fullName, color = navy900, fontWeight = FontWeight.Medium)
            student.subtitle?.let { Text(it, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** Students with checkboxes, a name search and an "all students" switch. */
@Composable
fun StudentMultiSelectPicker(
    label: String,
    students: List<StudentPickItem>,
    selectedIds: Set<String>,
    selectAll: Boolean,
    onSelectedChange: (Set<String>) -> Unit,
    onSelectAllChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The search text is local, so it is lost if the picker leaves composition. The shown list is
    // students filtered with PersianText.matches against each full name and is recomputed when
    // either changes.
    var query by remember { mutableStateOf("") }
    val items = remember(students, query) { students.filter { PersianText.matches(query, it.fullName) } }
    // Row content is built from the filtered list, the two selection inputs, both callbacks and
    // the full list, and is composed per index below.
    val rowContent = StudentMultiSelectItemContent(items, selectAll, selectedIds, onSelectAllChange, onSelectedChange, students)
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        // The all-students row uses an empty id and is always enabled. Tapping it reports the
        // flipped selectAll and does not touch selectedIds.
        StudentPickRow(StudentPickItem("", "همه دانش‌آموزان"), selectAll, true) { onSelectAllChange(!selectAll) }
        // The search field appears only when there are more than five students.
        if (students.size > 5) StudentQuickSearchField(query, { query = it })
        Spacer(Modifier.height(2.dp))
        // The list scrolls within at most 320dp.
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
            // Rows are addressed by index into the filtered list, with key and content type taken
            // from StudentItemKeyLambda and StudentItemContentTypeLambda over that same list.
            items(
                count = items.size,
                key = StudentItemKeyLambda({ (it as StudentPickItem).id }, items),
                contentType = StudentItemContentTypeLambda(NullItemLambda, items),
            ) { index -> rowContent(this, index) }
        }
    }
}
