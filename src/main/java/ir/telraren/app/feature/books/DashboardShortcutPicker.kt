/*
 * Renders a stateless chooser for dashboard shortcuts: a header with the current count, a hint
 * line, one filter chip per shortcut definition and a reset button. Selection lives with the
 * caller, which passes selectedKeys and receives chip taps through onToggle and button presses
 * through onReset. The cap of six is kept only by disabling chips, never by rejecting a toggle.
 * The modifier reaches only the chip row, so the surrounding container decides how the texts,
 * spacers and button stack.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.feature.dashboard.DashboardShortcuts
import ir.telraren.app.ui.theme.navy900

private val PickerMuted = Color(0xFF78909C)

/** Picks up to six dashboard shortcuts. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DashboardShortcutPicker(
    selectedKeys: List<String>,
    onToggle: (String) -> Unit,
    onReset: () -> Unit,
    modifier: Modifier = Modifier
) {
    Text(
        text = "میانبرهای داشبورد (${selectedKeys.size}/۶)",
        color = navy900,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = "۶ میانبر پرکاربرد را برای صفحه خانه انتخاب کنید.",
        color = PickerMuted,
        style = MaterialTheme.typography.bodySmall
    )
    Spacer(Modifier.height(10.dp))

    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each definition yields exactly one chip, in the iteration order of all.values, and its
        // key is what gets compared and reported.
        DashboardShortcuts.all.values.forEach { def ->
            val isSelected = def.key in selectedKeys
            // Unselected chips are disabled once six are chosen
            val canSelect = isSelected || selectedKeys.size < 6
            // With five keys selected every chip is enabled, but after the sixth only the six
            // selected chips stay tappable, so they can still be cleared. If selectedKeys ever
            // holds seven, the same rule leaves just those seven enabled.
            FilterChip(
                selected = isSelected,
                onClick = { onToggle(def.key) },
                label = { Text(def.title) },
                enabled = canSelect,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = navy900,
                    selectedLabelColor = Color.White
                )
            )
        }
    }

    Spacer(Modifier.height(8.dp))
    TextButton(onClick = onReset) {
        Text("بازنشانی به پیش‌فرض (حضور، اقلام، غیاب، نمرات، کارنامه، اولیا)")
    }
}
