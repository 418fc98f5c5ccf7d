/*
 * Keeps a fixed catalog of dashboard shortcuts, each keyed by a string, and builds the lists the
 * dashboard shows from it. Every helper follows the same path: it passes keys through
 * FeatureAccess.visibleFeatureKeys with a licensed flag, then looks each remaining key up in all,
 * and mapNotNull drops any key that has no entry. resolve picks the home tiles and falls back to
 * the defaults, remaining lists the visible book features not yet on home, and
 * bookFeatureDrawerItems turns the same visible pool, minus "clasika_account", into drawer
 * entries. All state is read-only and set once when the object initializes.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.AssignmentTurnedIn
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.ui.graphics.Color

import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.ui.components.DrawerMenuEntry
import ir.telraren.app.ui.theme.gold600
import ir.telraren.app.ui.theme.navy600
import ir.telraren.app.ui.theme.navy700
import ir.telraren.app.ui.theme.navy800

/**
 * The lists and the map are built when the object first initializes and are never changed after
 * that, so every caller sees the same values.
 */
object DashboardShortcuts {
    /**
     * These six keys, in this order, are what homeTiles returns and what resolve falls back to.
     */
    val HOME_KEYS = listOf("students", "attendance", "daily_plan", "homework", "schedule", "evaluation")

    /**
     * This holds 15 keys; with HOME_KEYS it makes 21 book keys, and all has an entry for each of
     * them. "clasika_account" is part of this pool but is left out of the drawer items.
     */
    val MORE_KEYS = listOf(
        "clasika_account",
        "objectives",
        "meetings",
        "inspection",
        "sponsor_scheme",
        "reports",
        "send_clasika",
        "budget",
        "sports",
        "honors",
        "grouping",
        "lottery",
        "silence",
        "class_award",
        "lesson_points"
    )

    /* کلیدهای درس/کتاب که تحت Feature Gate هستند (Home تب‌ها + منوی «بیشتر»). */
    val BOOK_FEATURE_KEYS = HOME_KEYS + MORE_KEYS

    /**
     * Each map key matches the first argument of its DashboardShortcutDef, and that key must stay
     * in step with it, because drawer entries carry shortcut.key back. Some icons are reused, so
     * Group serves both students and grouping, and FactCheck serves both evaluation and
     * inspection.
     */
    val all: Map<String, DashboardShortcutDef> = mapOf(
        "students" to DashboardShortcutDef("students", "دانش‌آموزان", Icons.Default.Group, Color(0xFFE8EEF5), navy700),
        "attendance" to DashboardShortcutDef("attendance", "حضور و غیاب", Icons.Default.CheckCircle, Color(0xFFE8F5E9), Color(0xFF43A047)),
        "daily_plan" to DashboardShortcutDef("daily_plan", "برنامه درسی روزانه", Icons.Default.EditNote, Color(0xFFE8F5E9), Color(0xFF388E3C)),
        "homework" to DashboardShortcutDef("homework", "تکالیف", Icons.Default.AssignmentTurnedIn, Color(0xFFFFF3E0), Color(0xFFEF6C00)),
        "schedule" to DashboardShortcutDef("schedule", "برنامه هفتگی", Icons.Default.CalendarMonth, Color(0xFFFFF8E1), gold600),
        "evaluation" to DashboardShortcutDef("evaluation", "ارزشیابی", Icons.Default.FactCheck, Color(0xFFE8EEF5), navy800),
        "clasika_account" to DashboardShortcutDef("clasika_account", "حساب کاربری", Icons.Default.AccountCircle, Color(0xFFFFF8E1), gold600),
        "objectives" to DashboardShortcutDef("objectives", "درس‌ها و اهداف", Icons.Default.Flag, Color(0xFFFFF3E0), Color(0xFFE65100)),
        "meetings" to DashboardShortcutDef("meetings", "جلسات", Icons.Default.People, Color(0xFFE0F2F1), Color(0xFF00897B)),
        "inspection" to DashboardShortcutDef("inspection", "بازرسی", Icons.Default.FactCheck, Color(0xFFFFF8E1), Color(0xFFF57F17)),
        "sponsor_scheme" to DashboardShortcutDef("sponsor_scheme", "طرح حامی", Icons.Default.VolunteerActivism, Color(0xFFFCE4EC), Color(0xFFC2185B)),
        "reports" to DashboardShortcutDef("reports", "گزارش‌ها", Icons.Default.Assessment, Color(0xFFE8EEF5), navy700),
        "send_clasika" to DashboardShortcutDef("send_clasika", "ارسال به کلاسیکا", Icons.Default.CloudUpload, Color(0xFFE0F7FA), Color(0xFF00838F)),
        "budget" to DashboardShortcutDef("budget", "بودجه‌بندی", Icons.Default.PieChart, Color(0xFFFFF8E1), gold600),
        "sports" to DashboardShortcutDef("sports", "ورزش", Icons.Default.SportsSoccer, Color(0xFFE8F5E9), Color(0xFF2E7D32)),
        "honors" to DashboardShortcutDef("honors", "افتخارها", Icons.Default.EmojiEvents, Color(0xFFFFF8E1), Color(0xFFF9A825)),
        "grouping" to DashboardShortcutDef("grouping", "گروه‌بندی", Icons.Default.Group, Color(0xFFE8EEF5), navy600),
        "lottery" to DashboardShortcutDef("lottery", "قرعه‌کشی", Icons.Default.CardGiftcard, Color(0xFFFFF8E1), Color(0xFFF9A825)),
        "silence" to DashboardShortcutDef("silence", "مدیریت سکوت", Icons.Default.VolumeOff, Color(0xFFFFF8E1), gold600),
        "class_award" to DashboardShortcutDef("class_award", "امتیاز و اخطار کلاسی", Icons.Default.Stars, Color(0xFFFFF3E0), Color(0xFFE65100)),
        "lesson_points" to DashboardShortcutDef("lesson_points", "امتیاز درسی", Icons.Default.School, Color(0xFFE0F2F1), Color(0xFF00695C))
    )

    /**
     * تب‌های پیش‌فرض Home.
     */
    fun homeTiles(): List<DashboardShortcutDef> = HOME_KEYS.mapNotNull { all[it] }

    /**
     * اگر هیچ‌کدام از [keys] قابل نمایش نباشد، تب‌های پیش‌فرض را برمی‌گرداند.
     * [licensed] = وضعیت مجوز.
     */
    fun resolve(keys: List<String>, licensed: Boolean = true): List<DashboardShortcutDef> {
        // Keys are filtered for visibility first, then keys with no definition are dropped. For
        // example, ["lottery", "xyz"] with lottery visible gives only the lottery definition.
        val selected = FeatureAccess.visibleFeatureKeys(keys, licensed).mapNotNull { all[it] }
        // An empty keys list, or one where every key is filtered out or unknown, returns
        // homeTiles() as it is, without passing it through visibleFeatureKeys.
        return if (selected.isNotEmpty()) selected else homeTiles()
    }

    /**
     * ویژگی‌های درسی قابل نمایش که در Home انتخاب نشده‌اند.
     */
    fun remaining(selectedKeys: List<String>, licensed: Boolean = true): List<DashboardShortcutDef> {
        // A set makes each membership check constant time, and repeated keys in selectedKeys make
        // no difference.
        val selected = selectedKeys.toSet()
        // The pool is the visible part of all 21 book keys, whatever is currently on home.
        val pool = FeatureAccess.visibleFeatureKeys(BOOK_FEATURE_KEYS, licensed)
        // With selectedKeys equal to HOME_KEYS, the result is the visible MORE_KEYS features.
        // Selected keys that are not in the pool are simply ignored.
        return pool.filterNot { it in selected }.mapNotNull { all[it] }
    }

    /**
     * آیتم‌های دراور برای ویژگی‌های درسی قابل نمایش، به جز «حساب کاربری».
     */
    fun bookFeatureDrawerItems(licensed: Boolean = true): List<DrawerMenuEntry> =
        FeatureAccess.visibleFeatureKeys(BOOK_FEATURE_KEYS, licensed)
            .filterNot { it == "clasika_account" }
            .mapNotNull { all[it]?.let { shortcut -> DrawerMenuEntry(shortcut.title, shortcut.icon, shortcut.key) } }
}
