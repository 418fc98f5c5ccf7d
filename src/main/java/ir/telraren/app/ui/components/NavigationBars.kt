/*
 * Builds the app's shared navigation chrome: two floating pill-shaped bottom bars, a bottom sheet
 * of extra book features, and a card for one entry in a list of books. GlobalBottomBar and
 * BookBottomBar each draw one equal-width item per tab enum entry inside TelegramStyleBottomNav
 * and report taps through onSelect. The selected tab is decided by the caller, and bookTabForRoute
 * maps a route string to the book tab to highlight. BookMoreBottomSheet lays out the list from
 * bookMoreMenuItems, filtered by the current license, as a three-column grid. BookListCard keeps
 * its own menu-open state and turns taps into the caller's callbacks.
 */
package ir.telraren.app.ui.components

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.feature.dashboard.DashboardShortcuts
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

/**
 * A percentage radius of 50 fully rounds the short sides, so any bar height gives a stadium-shaped
 * pill.
 */
private val TelegramNavPillShape = RoundedCornerShape(50)

/**
 * Feature items come first, in the order returned by FeatureAccess.visibleFeatureKeys. Any key
 * missing from DashboardShortcuts.all is dropped silently by mapNotNull. The two fixed entries for
 * reminders and settings are always appended last, whatever the license. Every key must be unique,
 * because BookMoreBottomSheet uses them as lazy grid item keys.
 */
fun bookMoreMenuItems(licensed: Boolean = true): List<MoreMenuItem> =
    FeatureAccess.visibleFeatureKeys(DashboardShortcuts.BOOK_FEATURE_KEYS, licensed)
        .mapNotNull { key ->
            DashboardShortcuts.all[key]?.let {
                MoreMenuItem(it.key, it.title, it.icon, it.iconTint)
            }
        } + listOf(
        MoreMenuItem("reminders", "یادآوری‌ها", Icons.Default.Notifications, iconTint = Color(0xFF7E57C2)),
        MoreMenuItem("settings", "تنظیمات دفتر", Icons.Default.Settings, iconTint = Color(0xFF546E7A)),
    )

/**
 * Branches are tested in order and the first match wins, so substrings must be ordered from most
 * to least specific. For example, "dashboard/students" maps to Home because "dashboard" is checked
 * first. A null route also gives Home, and any route that matches nothing gives More.
 */
fun bookTabForRoute(route: String?): BookNavTab = when {
    route == null -> BookNavTab.Home
    route.contains("dashboard") -> BookNavTab.Home
    route.contains("lesson-plan") -> BookNavTab.Home
    // Evaluation routes that also mention "report" skip this branch. "evaluation/12" gives
    // Evaluation, while "evaluation-report" matches none of the later substrings and ends in More.
    route.contains("evaluation") && !route.contains("report") -> BookNavTab.Evaluation
    route.contains("students") -> BookNavTab.Students
    route.contains("schedule") -> BookNavTab.Schedule
    route.contains("meetings") -> BookNavTab.More
    route.contains("inspection") -> BookNavTab.More
    route.contains("sponsor-scheme") -> BookNavTab.More
    route.contains("attendance") -> BookNavTab.More
    route.contains("reports") -> BookNavTab.More
    route.contains("homework") -> BookNavTab.More
    route.contains("budget") -> BookNavTab.More
    route.contains("sports") -> BookNavTab.More
    route.contains("grouping") -> BookNavTab.More
    route.contains("lottery") -> BookNavTab.More
    route.contains("silence") -> BookNavTab.More
    route.contains("class-award") -> BookNavTab.More
    route.contains("lesson-points") -> BookNavTab.More
    route.contains("objectives") -> BookNavTab.More
    route.contains("reminders") -> BookNavTab.More
    route.contains("settings") -> BookNavTab.More
    route.contains("teacher-profile") -> BookNavTab.More
    route.contains("book/") -> BookNavTab.More
    else -> BookNavTab.More
}

/**
 * Passes the same icon as both the normal and selected icon, so selection shows only through tint,
 * the pill background and bold text.
 */
@Composable
fun GlobalBottomBar(
    selected: GlobalNavTab,
    onSelect: (GlobalNavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier.weight(1f) relies on the RowScope that TelegramStyleBottomNav gives its content,
    // which splits the bar width equally among all tab entries.
    TelegramStyleBottomNav(modifier, dark = true) {
        GlobalNavTab.entries.forEach { tab ->
            TelegramNavItem(
                selected = tab == selected,
                label = tab.label,
                icon = tab.icon,
                selectedIcon = tab.icon,
                dark = true,
                onClick = { onSelect(tab) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Unlike GlobalBottomBar, it swaps to each tab's selectedIcon when that tab is active.
 */
@Composable
fun BookBottomBar(
    selected: BookNavTab,
    onSelect: (BookNavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    TelegramStyleBottomNav(modifier, dark = false) {
        BookNavTab.entries.forEach { tab ->
            TelegramNavItem(
                selected = tab == selected,
                label = tab.label,
                icon = tab.icon,
                selectedIcon = tab.selectedIcon,
                dark = false,
                onClick = { onSelect(tab) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The bar colours are fixed in this function: white at 90% opacity with a faint outline and
 * shadow.
 */
@Composable
private fun TelegramStyleBottomNav(
    modifier: Modifier = Modifier,
    dark: Boolean,
    content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    val barFill = Color.White.copy(alpha = 0.9f)
    val outlineColor = Color(0xFFE6ECF3).copy(alpha = 0.75f)
    val shadowColor = Color.Black.copy(alpha = 0.1f)
    val spotShadow = Color.Black.copy(alpha = 0.12f)

    // navigationBarsPadding keeps the pill above the system navigation bar, and the 12 dp side
    // padding after it insets the pill from the screen edges. zIndex 8 makes the bar draw over
    // siblings in the same parent layout.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .zIndex(8f)
            .navigationBarsPadding()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The shadow modifier comes before border and uses the pill shape, so the shadow follows
        // the rounded outline. The Surface's own tonal and shadow elevation are zero, so only this
        // custom shadow is drawn.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .shadow(
                    elevation = 10.dp,
                    shape = TelegramNavPillShape,
                    ambientColor = shadowColor,
                    spotColor = spotShadow,
                )
                .border(1.dp, outlineColor, TelegramNavPillShape),
            shape = TelegramNavPillShape,
            color = barFill,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            // SpaceEvenly has little effect when every item takes weight(1f); the 4 dp horizontal
            // padding is what keeps the end items off the rounded edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}

@Composable
private fun TelegramNavItem(
    selected: Boolean,
    label: String,
    icon: ImageVector,
    selectedIcon: ImageVector,
    dark: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selected and unselected tints differ only slightly (0xFF111111 vs 0xFF333333), so the pill
    // background and bold weight carry most of the contrast.
    val tint = Color(if (selected) 0xFF111111 else 0xFF333333)
    val pillBg = if (selected) Color(0xFFF0F2F5) else Color.Transparent

    // clip is applied before clickable so the press ripple stays inside the 22 dp rounded shape
    // instead of a rectangle.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(22.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The selected pill is wider, with 12 dp rather than 8 dp of horizontal padding, around
        // the same 22 dp icon.
        Box(
            modifier = Modifier
                .height(28.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(pillBg)
                .padding(horizontal = if (selected) 12.dp else 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon carries the label as its content description, so the tab can be read out
            // even if the visible text is truncated.
            Icon(
                imageVector = if (selected) selectedIcon else icon,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
        }
        // Labels are limited to one line with an ellipsis, so long tab names cannot change the
        // fixed 58 dp bar height.
        Text(
            text = label,
            color = tint,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookMoreBottomSheet(
    onDismiss: () -> Unit,
    onItemClick: (MoreMenuItem) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, without a half-open
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The license value read from composition is passed to bookMoreMenuItems, so the grid is
    // rebuilt with the filtered list whenever it changes.
    val licensed = LocalAppLicense.current
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = AppTokens.surface,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 28.dp),
        ) {
            Text(
                "امکانات دفتر",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                color = AppTokens.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "همه امکانات کلاس، از میانبرهای خانه تا گزارش‌ها و تنظیمات",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 12.dp),
                color = AppTokens.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            // Three fixed columns, with the height held between 280 and 560 dp. Long lists scroll
            // inside the grid instead of stretching the sheet.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.heightIn(min = 280.dp, max = 560.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Tapping a tile only calls onItemClick; the sheet stays open unless the caller
                // removes it or calls its own dismissal.
                items(
                    items = bookMoreMenuItems(licensed),
                    key = { it.key },
                ) { item ->
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppTokens.surfaceMuted)
                            .clickable(onClick = { onItemClick(item) })
                            .padding(vertical = 14.dp, horizontal = 6.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The icon badge uses the item's tint at 12% alpha as its background and
                        // the full tint for the glyph. The glyph has no content description
                        // because the label below names it.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(item.iconTint.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(item.icon, null, tint = item.iconTint)
                        }
                        Spacer(Modifier.height(8.dp))
                        // Tile labels may wrap to two lines before being ellipsized.
                        Text(
                            item.label,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.SemiBold,
                            color = AppTokens.textPrimary,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The archive and delete callbacks default to no-ops, and archiveLabel, when non-null, replaces
 * the built-in archive text.
 */
@Composable
fun BookListCard(
    title: String,
    schoolName: String,
    teacherName: String,
    gradeLabel: String,
    yearLabel: String,
    studentInfo: String,
    isArchived: Boolean,
    onEnter: () -> Unit,
    onEdit: () -> Unit,
    onArchive: () -> Unit = {},
    onDelete: () -> Unit = {},
    showEnter: Boolean = true,
    archiveLabel: String? = null,
    modifier: Modifier = Modifier,
) {
    // Menu visibility is local to each card, so opening one card's menu does not affect another
    // card.
    var menuExpanded by remember { mutableStateOf(false) }
    // The whole card enters the book only when showEnter is true. When it is false, neither the
    // card nor a separate enter button responds, and only the overflow menu stays active.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(AppTokens.surface)
            .clickable(enabled = showEnter, onClick = onEnter)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The status badge is coloured by isArchived: the success colour when archived, navy
        // otherwise. Its text changes to match.
        Column(
            modifier = Modifier
                .width(52.dp)
                .height(88.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (isArchived) AppTokens.success else navy900)
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(Icons.Default.Book, null, tint = Color.White, modifier = Modifier.size(22.dp))
            Spacer(Modifier.height(6.dp))
            Text(
                if (isArchived) "بایگانی" else "فعال",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold, color = navy900, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(4.dp))
            Text(schoolName, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodyMedium)
            Text("آموزگار: $teacherName", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                MetaChip(gradeLabel)
                MetaChip(yearLabel)
                MetaChip(studentInfo)
            }
        }
        // The enter button and the menu button handle their own taps, so pressing them does not
        // also fire the card's click. Tapping the enter button calls onEnter once.
        Column(horizontalAlignment = Alignment.End) {
            if (showEnter) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(navy900)
                        .clickable(onClick = onEnter)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    Text("ورود", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                }
            }
            Spacer(Modifier.height(4.dp))
            // Wrapping IconButton and DropdownMenu in one Box anchors the menu to the button's
            // position.
            Box {
                IconButton(onClick = { menuExpanded = true }) {
                    Icon(Icons.Default.MoreVert, "عملیات", tint = AppTokens.textSecondary)
                }
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    // Each menu action closes the menu before calling its callback, so the menu is
                    // already dismissed when the callback runs.
                    DropdownMenuItem(
                        text = { Text("ویرایش") },
                        onClick = { menuExpanded = false; onEdit() },
                    )
                    DropdownMenuItem(
                        text = { Text(archiveLabel ?: if (isArchived) "خروج از بایگانی" else "بایگانی") },
                        onClick = { menuExpanded = false; onArchive() },
                    )
                    DropdownMenuItem(
                        text = { Text("حذف") },
                        onClick = { menuExpanded = false; onDelete() },
                    )
                }
            }
        }
    }
}

/**
 * Draws a small rounded, muted chip for one line of metadata, such as the grade, year or student
 * info shown on BookListCard.
 */
@Composable
private fun MetaChip(text: String) {
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppTokens.surfaceMuted)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = navy900,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelSmall,
    )
}
