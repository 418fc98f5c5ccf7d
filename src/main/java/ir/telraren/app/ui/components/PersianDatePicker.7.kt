package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900
import kotlinx.coroutines.withTimeoutOrNull

// --- ثابت‌های طراحی ---

private val CalendarMuted = Color(0xFF6B7F95)
private val CalendarBorder = Color(0xFFE2EAF3)
private val DropdownItemHeight = 44.dp

// --- کشویی سرعنوان تقویم: دقیقاً «متن ماه/سال + کمی کشیده‌تر» و با منوی اسکرول‌پذیر ---
// (دکمه چندان کشیده است که فقط جا دارد متن ماه/سال در میانش جا بگیرد؛
//  روی منو که یکی از آیتم‌ها انتخاب شود منو بسته و کلیک بعدی آزاد.)

@Composable
private fun CalendarHeaderDropdown(
    text: String,
    contentDescription: String,
    items: List<Int>,
    selected: Int,
    itemLabel: (Int) -> String,
    onSelect: (Int) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // هر کشویی استیتِ اسکرولِ مخصوص خود را برای منو نگه می‌دارد.
    val menuScroll = rememberScrollState()
    val density = LocalDensity.current

    // با باز شدن منو، فهرست طوری اسکرول می‌شود که گزینهٔ انتخاب‌شده در دید باشد.
    LaunchedEffect(expanded) {
        // The effect restarts whenever expanded changes. Closing the menu does nothing here, so
        // the scroll position is kept until the next open.
        if (!expanded) return@LaunchedEffect
        val target = items.indexOf(selected)
        // A selected value missing from items gives -1, and the list scrolls to the top. The first
        // three items need no offset.
        if (target <= 2) {
            menuScroll.scrollTo(0)
            return@LaunchedEffect
        }

        // This leaves two rows visible above the selected one. For example, at target 10 and
        // density 2.0, 44dp × 8 = 352dp, which is 704px.
        val rawOffset = with(density) { (DropdownItemHeight * (target - 2)).roundToPx() }
        // The timeout caps how long the effect may take to read the scroll range; if it returns
        // null, the menu opens without scrolling. Clamping to maxOffset keeps rawOffset within the
        // list's scrollable range.
        val maxOffset = withTimeoutOrNull(1_000L) { menuScroll.maxValue } ?: return@LaunchedEffect
        menuScroll.scrollTo(rawOffset.coerceAtMost(maxOffset))
    }

    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, CalendarBorder, RoundedCornerShape(12.dp))
                .background(Color.White)
                .clickable(role = Role.DropdownList) { expanded = true }
                .semantics { this.contentDescription = contentDescription }
                // کمی کشیده‌تر و کاملاً فشرده اطراف متن.
                .padding(start = 10.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(text, color = Navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Icon(
                Icons.Default.ArrowDropDown, contentDescription = null,
                modifier = Modifier.size(20.dp), tint = CalendarMuted
            )
        }
        // Capped at 280dp, about six 44dp rows, so longer lists scroll.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(Color.White).width(140.dp).heightIn(max = 280.dp),
            scrollState = menuScroll
        ) {
            // If a value appears more than once, every copy is highlighted, but indexOf scrolls
            // only to the first.
            items.forEach { item ->
                val isSel = item == selected
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(DropdownItemHeight)
                        .background(if (isSel) Navy900 else Color.Transparent)
                        .clickable { onSelect(item); expanded = false }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        itemLabel(item),
                        modifier = Modifier.weight(1f),
                        color = if (isSel) Gold500 else Navy900,
                        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (isSel) Icon(
                        Icons.Default.Check, contentDescription = null,
                        modifier = Modifier.size(18.dp), tint = Gold500
                    )
                }
            }
        }
    }
}
