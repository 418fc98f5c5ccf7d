/*
 * Renders one entry of a lazy list of groups as a composable function value that takes the item
 * scope and an index. It looks up the ClassGroupUi at that index in the items it holds and draws
 * its name beside an arrow. Tapping anywhere on the row passes that group's id to onSelect.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.navy900

// One selectable group row in the "move to group" list.
class GroupPickerItemContent(
    private val items: List<ClassGroupUi>,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items' bounds, because the list is indexed directly.
        val ui = items[index]
        // Modifier order matters here. Clip comes before background so the fill gets 12dp rounded
        // corners. Clickable comes before padding so the padded area also takes taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF5F7FA))
                .clickable { onSelect(ui.id) }
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all the width left after the icon, which keeps the arrow
            // at the row's end.
            Text(ui.name, modifier = Modifier.weight(1f), color = navy900, fontWeight = FontWeight.Bold)
            // The arrow is decorative, so a null contentDescription leaves the name as the row's
            // spoken label. The auto-mirrored icon flips in right-to-left layouts.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null, tint = Color(0xFF90A4AE))
        }
    }
}
