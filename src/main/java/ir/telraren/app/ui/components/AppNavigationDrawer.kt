/*
 * Builds the app's modal navigation drawer in Compose. AppDrawerHost publishes an opener lambda
 * through LocalDrawerOpener, and AppHamburgerButton reads that lambda by default. Two drawer
 * sheets, a main menu and a per-book menu, are built from a shared header, row items and a
 * four-button footer. Row highlighting depends on a route key string. routeKeyForBookRoute or
 * routeKeyForMainRoute turns a navigation route into a key, and the sheets compare that key with
 * each DrawerMenuEntry.routeKey. A hamburger button without an explicit onClick renders only
 * inside an AppDrawerHost.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.feature.dashboard.DashboardShortcuts
import ir.telraren.app.ui.theme.Gold400
import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the surrounding drawer; null when no AppDrawerHost is present.
val LocalDrawerOpener: ProvidableCompositionLocal<(() -> Unit)?> = staticCompositionLocalOf { null }

/**
 * Wraps content in a ModalNavigationDrawer and makes an opener lambda available to everything
 * beneath it. Descendants can then open the drawer without receiving drawerState or scope as
 * parameters.
 */
@Composable
fun AppDrawerHost(
    drawerState: DrawerState,
    scope: CoroutineScope,
    drawerContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // DrawerState.open() is a suspend call, so the lambda launches it in the given scope. remember
    // keyed on drawerState and scope keeps one lambda instance across recompositions. This matters
    // because a changed value in a staticCompositionLocalOf recomposes the whole provided subtree.
    val openDrawer: () -> Unit = remember(drawerState, scope) { { scope.launch { drawerState.open() } } }
    CompositionLocalProvider(LocalDrawerOpener provides openDrawer) {
        ModalNavigationDrawer(
            drawerContent = drawerContent,
            drawerState = drawerState,
            gesturesEnabled = true,
            content = content,
        )
    }
}

@Composable
fun AppHamburgerButton(
    modifier: Modifier = Modifier,
    tint: Color = Color.White,
    onClick: (() -> Unit)? = LocalDrawerOpener.current,
) {
    // With no explicit onClick and no enclosing AppDrawerHost, the opener is null and the function
    // returns before emitting anything. No icon appears at all, rather than a dead button.
    val openDrawer = onClick ?: return
    IconButton(onClick = openDrawer, modifier = modifier) {
        Icon(Icons.Default.Menu, contentDescription = "منو", tint = tint)
    }
}

/**
 * Draws the coloured band at the top of both drawer sheets: a decorative icon tile beside a bold
 * title and an optional subtitle.
 */
@Composable
fun AppDrawerHeader(title: String, subtitle: String? = null) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Navy900,
                        androidx.compose.ui.graphics.Color(0xFF1A237E),
                        androidx.compose.ui.graphics.Color(0xFF0D47A1),
                    ),
                ),
            )
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        Column {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Gold500.copy(alpha = 0.22f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Menu,
                        contentDescription = null,
                        tint = Gold400,
                        modifier = Modifier.size(24.dp),
                    )
                }
                Column {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleLarge,
                        color = Gold400,
                        fontWeight = FontWeight.Bold,
                    )
                    // The spacer and second line are emitted only for a non-null subtitle. A null
                    // subtitle leaves just the title, with no extra gap.
                    if (subtitle != null) {
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.88f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders a flat, lazily composed list of entries. It is used by MainDrawerContent with the
 * entries from mainDrawerItems().
 */
@Composable
fun AppDrawerMenuList(
    items: List<DrawerMenuEntry>,
    selectedRouteKey: String?,
    onItemClick: (DrawerMenuEntry) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.padding(vertical = 8.dp)) {
        // routeKey is the LazyColumn item key, and LazyColumn rejects duplicate keys. Every entry
        // in items therefore needs a distinct routeKey. Highlighting is plain string equality with
        // selectedRouteKey.
        items(items, key = { it.routeKey }) { entry ->
            DrawerTopLevelItem(
                entry = entry,
                selected = selectedRouteKey == entry.routeKey,
                onClick = { onItemClick(entry) },
            )
        }
    }
}

/**
 * Bottom row of four icon-and-label buttons shared by both sheets. licensed defaults to
 * LocalAppLicense.current, which is read at the call site's composition.
 */
@Composable
fun AppDrawerFooter(
    onExitClick: () -> Unit,
    onLicenseClick: () -> Unit = {},
    onMessagesClick: () -> Unit = {},
    onBooksClick: () -> Unit = {},
    onClasikaConnectClick: () -> Unit = {},
    clasikaConnected: Boolean = false,
    clasikaAccountLabel: String? = null,
    licensed: Boolean = LocalAppLicense.current,
    activatedAtLabel: String? = "—",
    unreadCount: Int = 0,
) {
    HorizontalDivider()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The connection button swaps icon, label and tint on clasikaConnected.
        // clasikaAccountLabel becomes the accessibility text. When it is null, DrawerFooterButton
        // falls back to the visible label.
        DrawerFooterButton(
            icon = if (clasikaConnected) Icons.Default.CheckCircle else Icons.Default.VpnKey,
            label = if (clasikaConnected) "متصل" else "اتصال",
            tint = if (clasikaConnected) SuccessGreen else androidx.compose.ui.graphics.Color(0xFF3949AB),
            onClick = onClasikaConnectClick,
            contentDescription = clasikaAccountLabel,
        )
        // unreadCount is passed through as the badge number. The badge appears only when the count
        // is above zero.
        DrawerFooterButton(
            icon = Icons.Default.Notifications,
            label = "پیام",
            tint = androidx.compose.ui.graphics.Color(0xFF1565C0),
            onClick = onMessagesClick,
            badgeCount = unreadCount,
        )
        // When licensed, the accessibility text embeds activatedAtLabel. Its default "—" is used
        // when the caller supplies no activation label.
        DrawerFooterButton(
            icon = if (licensed) Icons.Default.Verified else Icons.Default.VpnKey,
            label = if (licensed) "فعال" else "فعالساز",
            tint = if (licensed) androidx.compose.ui.graphics.Color(0xFF2E7D32) else androidx.compose.ui.graphics.Color(0xFFE65100),
            onClick = onLicenseClick,
            contentDescription = if (licensed) "تاریخ فعالسازی $activatedAtLabel" else "هنوز فعال نشدید",
        )
        DrawerFooterButton(
            icon = Icons.AutoMirrored.Filled.ExitToApp,
            label = "خروج",
            tint = ErrorRed,
            onClick = onExitClick,
        )
    }
}

/**
 * Compact 56dp-wide tappable column: icon with an optional badge on top, a one-line label below,
 * both drawn in the same tint.
 */
@Composable
private fun DrawerFooterButton(
    icon: ImageVector,
    label: String,
    tint: Color,
    onClick: () -> Unit,
    badgeCount: Int = 0,
    contentDescription: String? = null,
) {
    // clip comes before clickable so the press ripple is cut to the rounded corners. padding comes
    // after clickable, so the vertical padding is still part of the touch area.
    Column(
        modifier = Modifier
            .width(56.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge slot is always supplied but stays empty unless badgeCount > 0. For example, 0
        // shows no badge and 3 shows a badge holding that count.
        BadgedBox(
            badge = {
                if (badgeCount > 0) {
                    Badge {
                        // The count goes through PersianDateFormatter.toPersianDigits rather than
                        // toString, so its digits match the rest of the UI.
                        Text(PersianDateFormatter.toPersianDigits(badgeCount))
                    }
                }
            },
        ) {
            Icon(
                icon,
                contentDescription = contentDescription ?: label,
                modifier = Modifier.size(18.dp),
                tint = tint,
            )
        }
        // A single line with ellipsis keeps a long label inside the fixed 56dp width instead of
        // wrapping and making the footer uneven.
        Text(
            text = label,
            fontSize = 10.sp,
            color = tint,
            maxLines = 1,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Drawer sheet for an open book. It has a header with the school name, a teacher line, and a
 * scrolling list. Fixed rows surround a collapsible "features" group whose children come from
 * DashboardShortcuts. The footer sits at the bottom. Some rows report through onItemClick with
 * their entry, while others fire dedicated callbacks.
 */
@Composable
fun BookDrawerContent(
    schoolName: String,
    teacherName: String,
    selectedRouteKey: String?,
    onItemClick: (DrawerMenuEntry) -> Unit,
    onExitClick: () -> Unit,
    onLicenseClick: () -> Unit = {},
    onMessagesClick: () -> Unit = {},
    onBooksClick: () -> Unit = {},
    onBackupClick: () -> Unit = {},
    onClasikaConnectClick: () -> Unit = {},
    onAccountClick: () -> Unit = {},
    clasikaConnected: Boolean = false,
    clasikaAccountLabel: String? = null,
    licensed: Boolean = LocalAppLicense.current,
    activatedAtLabel: String? = "—",
    unreadCount: Int = 0,
) {
    // Expansion state lives only in this composition. It starts collapsed each time the sheet
    // enters composition again.
    var featuresExpanded by remember { mutableStateOf(false) }
    // A Set gives constant-time membership checks. With no remember keys, it is built once for the
    // life of this composition.
    val featureRouteKeys = remember { DashboardShortcuts.BOOK_FEATURE_KEYS.toSet() }
    val selectedInFeatures = selectedRouteKey in featureRouteKeys
    // Expand the features group when one of its pages is the current route
    LaunchedEffect(selectedInFeatures) {
        if (selectedInFeatures) featuresExpanded = true
    }

    ModalDrawerSheet(modifier = Modifier.width(300.dp)) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            horizontalAlignment = Alignment.Start,
        ) {
            AppDrawerHeader("منوی دفتر", schoolName)
            Text(
                text = "آموزگار: $teacherName",
                style = MaterialTheme.typography.bodySmall,
                color = androidx.compose.ui.graphics.Color(0xFF78909C),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            )
            HorizontalDivider()
            // weight(1f) gives the list all height left after the header, teacher line and footer.
            // This keeps the footer pinned to the bottom of the sheet.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Fixed rows share one item block without keys. Only the expanded feature rows
                // below carry explicit keys.
                item {
                    DrawerTopLevelItem(
                        DrawerMenuEntry("خانه", Icons.Default.Home, "dashboard"),
                        selectedRouteKey == "dashboard",
                    ) { onItemClick(DrawerMenuEntry("خانه", Icons.Default.Home, "dashboard")) }
                    DrawerTopLevelItem(
                        DrawerMenuEntry("پروفایل آموزگار", Icons.Default.AccountCircle, "teacher_profile"),
                        selectedRouteKey == "teacher_profile",
                    ) { onItemClick(DrawerMenuEntry("پروفایل آموزگار", Icons.Default.AccountCircle, "teacher_profile")) }
                    // The account row is passed false, so it is never highlighted. It calls
                    // onAccountClick rather than onItemClick, so no entry reaches the navigation
                    // handler.
                    DrawerTopLevelItem(
                        DrawerMenuEntry("حساب کاربری", Icons.Default.Person, "clasika_account"),
                        false,
                    ) { onAccountClick() }
                    // The group header stays highlighted while open or while one of its pages is selected
                    NavigationDrawerItem(
                        label = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text("امکانات دفتر")
                                Icon(
                                    if (featuresExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                )
                            }
                        },
                        selected = featuresExpanded || selectedInFeatures,
                        onClick = { featuresExpanded = !featuresExpanded },
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                        icon = {
                            Icon(
                                Icons.Default.Book,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                            )
                        },
                        shape = RoundedCornerShape(12.dp),
                        colors = NavigationDrawerItemDefaults.colors(
                            selectedContainerColor = androidx.compose.ui.graphics.Color(0xFFE3F2FD),
                            selectedTextColor = Navy900,
                        ),
                    )
                }
                // Feature rows exist only while expanded, so collapsing removes them from the
                // list. Their content depends on licensed through bookFeatureDrawerItems, and
                // their routeKeys must be unique because they serve as item keys.
                if (featuresExpanded) {
                    items(DashboardShortcuts.bookFeatureDrawerItems(licensed), key = { it.routeKey }) { entry ->
                        DrawerTopLevelItem(
                            entry = entry,
                            selected = selectedRouteKey == entry.routeKey,
                            onClick = { onItemClick(entry) },
                        )
                    }
                }
                item {
                    DrawerTopLevelItem(
                        DrawerMenuEntry("یادآوری\u200cها", Icons.Default.Notifications, "reminders"),
                        selectedRouteKey == "reminders",
                    ) { onItemClick(DrawerMenuEntry("یادآوری\u200cها", Icons.Default.Notifications, "reminders")) }
                    // Like the account row, the books row never highlights and uses its own
                    // callback, onBooksClick.
                    DrawerTopLevelItem(
                        DrawerMenuEntry("دفاتر", Icons.Default.Book, "books"),
                        false,
                    ) { onBooksClick() }
                    // The backup row highlights when selectedRouteKey is "backup" but delegates
                    // the click to onBackupClick instead of onItemClick.
                    DrawerTopLevelItem(
                        DrawerMenuEntry("پشتیبان\u200cگیری", Icons.Default.Backup, "backup"),
                        selectedRouteKey == "backup",
                    ) { onBackupClick() }
                    DrawerTopLevelItem(
                        DrawerMenuEntry("تنظیمات دفتر", Icons.Default.Settings, "settings"),
                        selectedRouteKey == "settings",
                    ) { onItemClick(DrawerMenuEntry("تنظیمات دفتر", Icons.Default.Settings, "settings")) }
                }
            }
            // Only the callbacks the footer renders are passed on. onBooksClick, onBackupClick and
            // onAccountClick serve rows in the list above.
            AppDrawerFooter(
                onExitClick = onExitClick,
                onLicenseClick = onLicenseClick,
                onMessagesClick = onMessagesClick,
                onClasikaConnectClick = onClasikaConnectClick,
                clasikaConnected = clasikaConnected,
                clasikaAccountLabel = clasikaAccountLabel,
                licensed = licensed,
                activatedAtLabel = activatedAtLabel,
                unreadCount = unreadCount,
            )
        }
    }
}

/**
 * Common row used by both sheets. Its padding, shape and selected colours are repeated on the
 * features group header in BookDrawerContent so that header lines up with these rows. The icon has
 * no content description because the label text already names the row.
 */
@Composable
private fun DrawerTopLevelItem(
    entry: DrawerMenuEntry,
    selected: Boolean,
    onClick: () -> Unit,
) {
    NavigationDrawerItem(
        label = { Text(entry.label) },
        selected = selected,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
        icon = {
            Icon(
                entry.icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
            )
        },
        shape = RoundedCornerShape(12.dp),
        colors = NavigationDrawerItemDefaults.colors(
            selectedContainerColor = androidx.compose.ui.graphics.Color(0xFFE3F2FD),
            selectedTextColor = Navy900,
        ),
    )
}

/**
 * Top-level drawer sheet shown outside a book: header, the fixed entry list from
 * mainDrawerItems(), and the shared footer.
 */
@Composable
fun MainDrawerContent(
    selectedRouteKey: String?,
    onItemClick: (DrawerMenuEntry) -> Unit,
    onExitClick: () -> Unit,
    onLicenseClick: () -> Unit = {},
    onMessagesClick: () -> Unit = {},
    onBooksClick: () -> Unit = {},
    onClasikaConnectClick: () -> Unit = {},
    clasikaConnected: Boolean = false,
    clasikaAccountLabel: String? = null,
    licensed: Boolean = LocalAppLicense.current,
    activatedAtLabel: String? = "—",
    unreadCount: Int = 0,
) {
    ModalDrawerSheet(modifier = Modifier.width(308.dp)) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            horizontalAlignment = Alignment.Start,
        ) {
            AppDrawerHeader("کلاسیکا", "منوی اصلی برنامه")
            HorizontalDivider()
            // The entry list is rebuilt on each recomposition. weight(1f) lets it fill the space
            // between header and footer.
            AppDrawerMenuList(
                items = mainDrawerItems(),
                selectedRouteKey = selectedRouteKey,
                onItemClick = onItemClick,
                modifier = Modifier.weight(1f),
            )
            AppDrawerFooter(
                onExitClick = onExitClick,
                onLicenseClick = onLicenseClick,
                onMessagesClick = onMessagesClick,
                onBooksClick = onBooksClick,
                onClasikaConnectClick = onClasikaConnectClick,
                clasikaConnected = clasikaConnected,
                clasikaAccountLabel = clasikaAccountLabel,
                licensed = licensed,
                activatedAtLabel = activatedAtLabel,
                unreadCount = unreadCount,
            )
        }
    }
}

/**
 * Entries of the main menu, in display order. Their routeKeys are all distinct, as
 * AppDrawerMenuList requires for its item keys. routeKeyForMainRoute never returns
 * "clasika_account", so the account row is never highlighted by route.
 */
fun mainDrawerItems(): List<DrawerMenuEntry> = listOf(
    DrawerMenuEntry("دفترهای من", Icons.Default.Book, "books", androidx.compose.ui.graphics.Color(0xFF1565C0)),
    DrawerMenuEntry("حساب کاربری", Icons.Default.Person, "clasika_account", androidx.compose.ui.graphics.Color(0xFF1A237E)),
    DrawerMenuEntry("ایجاد دفتر جدید", Icons.Default.Add, "create_book", androidx.compose.ui.graphics.Color(0xFF2E7D32)),
    DrawerMenuEntry("دفترهای بایگانی\u200cشده", Icons.Default.Archive, "archived_books", androidx.compose.ui.graphics.Color(0xFF6A1B9A)),
    DrawerMenuEntry("راهنما", Icons.AutoMirrored.Filled.HelpOutline, "guide", androidx.compose.ui.graphics.Color(0xFF00838F)),
    DrawerMenuEntry("یادآوری\u200cها", Icons.Default.Notifications, "reminders", androidx.compose.ui.graphics.Color(0xFFE65100)),
    DrawerMenuEntry("گزارش\u200cها", Icons.Default.Assessment, "reports", androidx.compose.ui.graphics.Color(0xFFAD1457)),
    DrawerMenuEntry("تنظیمات", Icons.Default.Settings, "settings", androidx.compose.ui.graphics.Color(0xFF455A64)),
)

/**
 * Maps a book-level route to a menu route key by substring tests. The first matching branch wins,
 * so order decides ambiguous routes. For example, "evaluation/report" fails the evaluation branch
 * because it contains "report", then matches the later reports branch and yields "reports".
 * "students/add" is excluded from students by "add" and matches nothing after it, so it yields
 * null.
 */
fun routeKeyForBookRoute(route: String?): String? = when {
    route == null -> null
    // This branch is tested before the students branch, so a route containing "teacher-profile"
    // maps here even if it also contains "students".
    route.contains("teacher-profile") -> "teacher_profile"
    route.contains("dashboard") -> "dashboard"
    route.contains("evaluation") && !route.contains("report") -> "evaluation"
    route.contains("objectives") -> "objectives"
    // The exclusions keep portfolio, add, edit and profile pages from highlighting the students
    // row. Such routes fall through to later branches or to null.
    route.contains("students") && !route.contains("portfolio") &&
        !route.contains("add") && !route.contains("edit") &&
        !route.contains("profile") -> "students"
    route.contains("attendance") -> "attendance"
    route.contains("lesson-plan") -> "daily_plan"
    route.contains("schedule") -> "schedule"
    route.contains("meetings") -> "meetings"
    route.contains("inspection") -> "inspection"
    route.contains("sponsor-scheme") -> "sponsor_scheme"
    route.contains("reports") ||
        (route.contains("evaluation") && route.contains("report")) -> "reports"
    route.contains("homework") -> "homework"
    route.contains("budget") -> "budget"
    route.contains("sports") -> "sports"
    route.contains("grouping") -> "grouping"
    route.contains("lottery") -> "lottery"
    route.contains("silence") -> "silence"
    route.contains("class-award") -> "class_award"
    route.contains("lesson-points") -> "lesson_points"
    route.contains("send-to-clasika") -> "send_clasika"
    // Any route containing "/full" that none of the earlier branches caught is treated as part of
    // reports.
    route.contains("/full") -> "reports"
    route.contains("reminders") -> "reminders"
    // The trailing slash is required, so a route that is exactly "backup" does not match and, if
    // nothing after it matches, yields null.
    route.contains("backup/") -> "backup"
    route.contains("settings") -> "settings"
    else -> null
}

/**
 * Maps a main-level route to a key by exact equality, except for the archived branch, which uses a
 * substring test. For example, "books/create" gives "create_book", while "books/5" gives null
 * because it is neither equal to "books" nor contains "archived".
 */
fun routeKeyForMainRoute(route: String?): String? = when {
    route == null -> null
    route == "books" -> "books"
    route == "books/create" -> "create_book"
    route.contains("archived") -> "archived_books"
    route == "guide" -> "guide"
    route == "reminders" -> "reminders"
    route == "reports" -> "reports"
    route == "settings" -> "settings"
    else -> null
}

/**
 * Top-bar slot holding only the hamburger button. Outside an AppDrawerHost the button returns
 * early, so the row is left empty.
 */
@Composable
fun AppTopHeaderMenuAction(tint: Color = Color.White) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AppHamburgerButton(tint = tint)
    }
}
