/*
 * Holds a fixed, read-only list of eleven LicensedPerk entries, each pairing a Persian title and a
 * one-line detail with a Material icon and an accent color. The list is built once as a top-level
 * value, so any code reading licensedPerks sees the same entries in the same order. Adding,
 * removing or reordering a perk means editing this literal directly. Nothing here checks a license
 * or filters entries; it only describes them.
 */
package ir.telraren.app.feature.license

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FactCheck
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.ui.graphics.Color

/**
 * Entries keep their literal order, from the People perk first to the PieChart perk last. The
 * three AutoMirrored icons flip horizontally under a right-to-left layout, which matches the
 * Persian text, while the Default (filled) icons are drawn the same in either direction. Every
 * accent is an ARGB value whose leading FF byte makes it fully opaque. The first and last entries
 * share the accent 0xFF1565C0, so those two cannot be told apart by color alone.
 */
val licensedPerks = listOf(
    LicensedPerk(
        title = "چند دفتر و دانش‌آموز بیشتر",
        detail = "بیش از یک دفتر و بیش از ۴۰ دانش‌آموز در هر کلاس.",
        icon = Icons.Default.People,
        accent = Color(0xFF1565C0)
    ),
    LicensedPerk(
        title = "خروجی حرفه‌ای",
        detail = "PDF، تصویر، CSV و Excel از گزارش‌ها و فهرست‌ها.",
        icon = Icons.Default.PictureAsPdf,
        accent = Color(0xFFC62828)
    ),
    LicensedPerk(
        title = "قالب‌های برنامه هفتگی",
        detail = "قالب‌های رنگی و تصویری برای چاپ برنامه کلاس.",
        icon = Icons.AutoMirrored.Filled.MenuBook,
        accent = Color(0xFF6A1B9A)
    ),
    LicensedPerk(
        title = "شیفت چرخشی",
        detail = "تنظیم جداگانه شیفت صبح و بعدازظهر.",
        icon = Icons.Default.SwapHoriz,
        accent = Color(0xFF00838F)
    ),
    LicensedPerk(
        title = "بازرسی کلاس",
        detail = "ثبت بازدید و سوابق ارزیابی بازرس یا مدیر.",
        icon = Icons.AutoMirrored.Filled.FactCheck,
        accent = Color(0xFFF57F17)
    ),
    LicensedPerk(
        title = "طرح حامی",
        detail = "معرفی دانش‌آموزان نیازمند حمایت درسی.",
        icon = Icons.Default.VolunteerActivism,
        accent = Color(0xFFC2185B)
    ),
    LicensedPerk(
        title = "انواع جلسه",
        detail = "جلسه فردی، کادر آموزشی و سایر جلسات علاوه بر جلسه عمومی اولیا.",
        icon = Icons.Default.Groups,
        accent = Color(0xFF00897B)
    ),
    LicensedPerk(
        title = "اهداف و بودجه‌بندی",
        detail = "افزودن و ویرایش اهداف آموزشی و پیشرفت بودجه‌بندی سالانه.",
        icon = Icons.Default.Flag,
        accent = Color(0xFFE65100)
    ),
    LicensedPerk(
        title = "امتیاز و اخطار گروهی",
        detail = "ثبت امتیاز، اخطار و امتیاز ویژه برای گروه‌های کلاس.",
        icon = Icons.Default.Star,
        accent = Color(0xFF2E7D32)
    ),
    LicensedPerk(
        title = "تحلیل‌های تفصیلی",
        detail = "جزئیات نمودارها، نام دانش‌آموزان هر سطح و گزارش‌های کامل.",
        icon = Icons.Default.Assessment,
        accent = Color(0xFF3949AB)
    ),
    LicensedPerk(
        title = "گزارش پیشرفت تدریس",
        detail = "نمای کامل بودجه‌بندی و نمودارهای تحلیلی کلاس.",
        icon = Icons.Default.PieChart,
        accent = Color(0xFF1565C0)
    )
)
