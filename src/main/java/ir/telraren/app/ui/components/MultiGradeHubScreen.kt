/*
 * Builds a scrollable hub screen with a header, an optional unified card and one card per grade,
 * and reports the tapped card's grade code through a single callback. MultiGradeHubScreen lays
 * these out in order: the header row, then the unified card if one is given, then the grade cards
 * in list order. Each card is drawn by MultiGradeHubCard. gradeHubItem and unifiedHubItem build
 * the card data and pick each subtitle from a completion flag. The unified card carries
 * MultiGradeHelper.UNIFIED_GRADE_CODE, so the shared callback can tell it apart from real grades.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.MultiGradeHelper
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.SuccessGreen

@Composable
fun MultiGradeHubScreen(
    title: String,
    subtitle: String?,
    infoBanner: String,
    items: List<MultiGradeHubItem>,
    unifiedItem: MultiGradeHubItem? = null,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp)
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    SectionTitleBar(title = title, accentColor = gold500)
                    // A null, empty or whitespace-only subtitle adds no text, so the header shows
                    // only the title bar.
                    if (!subtitle.isNullOrBlank()) {
                        Text(subtitle, color = InkMuted, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The infoBanner text appears only through this help icon, not inline in the
                // header.
                HelpHintIcon(infoBanner, title = "راهنما", tint = Color(0xFF1565C0))
            }
        }
        // When unifiedItem is null this block adds nothing. Otherwise the unified card goes above
        // every grade card, in an item without a key.
        unifiedItem?.let { hubItem ->
            item {
                MultiGradeHubCard(
                    item = hubItem,
                    onClick = { onItemClick(hubItem.gradeCode) }
                )
            }
        }
        // Each gradeCode must be unique within items, or the LazyColumn throws on the duplicate
        // key. Keying by code keeps each card's state tied to its grade when the list changes
        // order.
        items(
            items = items,
            key = { it.gradeCode }
        ) { item ->
            MultiGradeHubCard(
                item = item,
                onClick = { onItemClick(item.gradeCode) }
            )
        }
    }
}

@Composable
private fun MultiGradeHubCard(
    item: MultiGradeHubItem,
    onClick: () -> Unit
) {
    // The whole card is the tap target. onClick already holds this card's grade code, so the card
    // needs no knowledge of codes.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(item.icon, contentDescription = null, tint = navy900)
            Column(modifier = Modifier.weight(1f)) {
                Text(item.title, fontWeight = FontWeight.Bold, color = navy900)
                Text(item.subtitle, style = MaterialTheme.typography.bodySmall, color = InkMuted)
            }
            // The check mark appears only for completed items. The arrow on the next line is drawn
            // on every card.
            if (item.isComplete) {
                Icon(Icons.Default.CheckCircle, contentDescription = null, tint = SuccessGreen)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null, tint = gold500)
        }
    }
}

/**
 * Maps a Grade to a card whose subtitle follows the flag. For example, isComplete = true gives
 * completeLabel, and false gives pendingLabel. The grade's code becomes the value passed to
 * onItemClick.
 */
fun gradeHubItem(
    grade: Grade,
    isComplete: Boolean,
    completeLabel: String = "تکمیل شده",
    pendingLabel: String = "نیاز به تکمیل"
): MultiGradeHubItem {
    return MultiGradeHubItem(
        gradeCode = grade.code,
        title = grade.displayName,
        subtitle = if (isComplete) completeLabel else pendingLabel,
        isComplete = isComplete
    )
}

/**
 * The default pendingLabel is the same text as the title, so an incomplete unified card repeats
 * the title as its subtitle unless the caller passes another label.
 */
fun unifiedHubItem(
    isComplete: Boolean,
    completeLabel: String = "تکمیل شده",
    pendingLabel: String = "یک برنامه برای همه پایه‌ها"
): MultiGradeHubItem {
    return MultiGradeHubItem(
        gradeCode = MultiGradeHelper.UNIFIED_GRADE_CODE,
        title = "یک برنامه برای همه پایه‌ها",
        subtitle = if (isComplete) completeLabel else pendingLabel,
        isComplete = isComplete,
        icon = Icons.Default.Layers
    )
}
