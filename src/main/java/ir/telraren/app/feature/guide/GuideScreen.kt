/*
 * Renders a static help screen: a header card, one collapsible card per entry of a fixed topic
 * list, and a centred footer line, all inside one scrolling LazyColumn. The topic data is a
 * private read-only list of GuideSection values, each holding a title, body text, icon and accent
 * colour, which GuideScreen passes to items() in list order. Each topic card keeps its own
 * expanded flag in remembered Compose state, so a tap flips only that card and the next
 * recomposition shows or hides its body. Surface, background and secondary text colours come from
 * AppTokens; nothing is loaded or saved at runtime.
 */
package ir.telraren.app.feature.guide

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Grade
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.RocketLaunch
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.telraren.app.ui.theme.AppTokens

// ─── Data ─────────────────────────────────────────────────────────────────

private data class GuideSection(
    val title: String,
    val body: String,
    val icon: ImageVector,
    val color: Color
)

/**
 * List order is display order, and the list holds eleven topics. A new topic only needs another
 * GuideSection here. Its color tints the icon and also fills the icon circle at 12% alpha, so one
 * value sets both.
 */
private val guideSections = listOf(

    GuideSection(
        title = "شروع سریع",
        body = "دفتر بسازید و مدرسه، پایه و سال تحصیلی را وارد کنید. دانش‌آموزان را ثبت کنید، برنامه هفتگی را تنظیم و تأیید کنید، هر روز حضور و برنامه درسی را بنویسید و در پایان ماه ارزشیابی توصیفی را انجام دهید. از تنظیمات حتماً نسخه پشتیبان بگیرید.",
        icon = Icons.Default.RocketLaunch,
        color = Color(0xFFE65100)
    ),
    GuideSection(
        title = "دفتر و چندکلاسه",
        body = "هر دفتر یک کلاس در یک سال تحصیلی است. می‌توانید چند دفتر داشته باشید و سال‌های قبل را بایگانی کنید. در کلاس چندپایه، برنامه، اهداف و بودجه برای هر پایه جداگانه تنظیم می‌شود.",
        icon = Icons.AutoMirrored.Filled.MenuBook,
        color = Color(0xFF1565C0)
    ),
    GuideSection(
        title = "دانش‌آموزان و پرونده",
        body = "برای هر دانش‌آموز مشخصات، ولی، سلامت اختیاری، حضور، ارزشیابی، تکلیف، امتیاز، اخطار و کارنامه را ببینید. از پروفایل دانش‌آموز وارد روند ارزشیابی، تحلیل حضور و صدور کارنامه شوید.",
        icon = Icons.Default.People,
        color = Color(0xFF00838F)
    ),
    GuideSection(
        title = "حضور و غیاب",
        body = "حاضر، غایب موجه، غایب غیرموجه، تأخیر و خروج زودهنگام را ثبت کنید. روز تعطیل رسمی حضور را قفل می‌کند؛ کلاس مجازی مانع ثبت حضور نمی‌شود. گزارش ماهانه و نقشه حضور در بخش گزارش‌ها است.",
        icon = Icons.Default.EventAvailable,
        color = Color(0xFF2E7D32)
    ),
    GuideSection(
        title = "برنامه هفتگی و روزانه",
        body = "زنگ‌ها، ساعت شروع و پایان، پنجشنبه و جمعه و شیفت ثابت یا چرخشی را در تنظیمات دفتر مشخص کنید. برنامه درسی روزانه برای هر زنگ یادداشت، تکلیف و رسانه می‌پذیرد. خروجی قالب ساده در نسخه رایگان هم در دسترس است.",
        icon = Icons.Default.CalendarMonth,
        color = Color(0xFF6A1B9A)
    ),
    GuideSection(
        title = "ارزشیابی توصیفی",
        body = "نتیجه رسمی فقط چهار سطح است: خیلی خوب، خوب، قابل قبول، نیاز به تلاش بیشتر. اگر برای همان ماه و درس قبلاً ثبت کرده باشید، برنامه از شما می‌پرسد ویرایش کنید. عدد داخلی فقط برای نمودار روند است و به‌عنوان نمره نشان داده نمی‌شود.",
        icon = Icons.Default.Grade,
        color = Color(0xFFC62828)
    ),
    GuideSection(
        title = "اهداف، بودجه و کارنامه",
        body = "اهداف آموزشی هر درس را می‌توانید ویرایش کنید. بودجه‌بندی سالانه پیشرفت تدریس را نشان می‌دهد. کارنامه از روی ارزشیابی‌ها پیشنهاد می‌شود و بازخورد هر درس قابل ویرایش است.",
        icon = Icons.Default.Flag,
        color = Color(0xFFF57F17)
    ),
    GuideSection(
        title = "تکالیف، جلسات و بازرسی",
        body = "تکلیف را به کلاس بدهید و وضعیت انجام هر دانش‌آموز را ثبت کنید. جلسات عمومی، فردی و شورای آموزشی بایگانی می‌شوند. فرم بازرسی برای ارائه به مدیر یا بازرس آماده است. طرح حامی دانش‌آموزانی را که در درسی نیاز به حمایت دارند پیشنهاد می‌کند.",
        icon = Icons.AutoMirrored.Filled.Assignment,
        color = Color(0xFF3949AB)
    ),
    GuideSection(
        title = "گزارش و خروجی",
        body = "از داخل هر دفتر، گزارش حضور، تکلیف و ارزشیابی را ببینید. در صفحه گزارش‌های کلی هم خلاصه همه دفترها هست؛ روی هر دفتر بزنید تا گزارش همان کلاس باز شود. خروجی PDF و تصویر در نسخه لایسنس‌دار کامل است.",
        icon = Icons.Default.PieChart,
        color = Color(0xFF1565C0)
    ),
    GuideSection(
        title = "یادآوری و پشتیبان",
        body = "یادآوری‌ها روی گوشی در ساعت مشخص هشدار می‌دهند. اگر پنجشنبه یا جمعه روز آموزشی نباشد، برنامه برای تنظیم هفته بعد یادآوری می‌کند. پشتیبان را قبل از تعویض گوشی بگیرید؛ بازیابی یک دفتر جدید می‌سازد و دفتر فعلی را پاک نمی‌کند.",
        icon = Icons.Default.Backup,
        color = Color(0xFF00897B)
    ),
    GuideSection(
        title = "حریم خصوصی",
        body = "قبل از ثبت دانش‌آموز یا دفتر، علت و نحوهٔ محافظت داده توضیح داده می‌شود. داده‌ها روی همین دستگاه است. فهرست کامل در تنظیمات ← حریم خصوصی و منابع در تنظیمات ← درباره آمده است. فایل پشتیبان اطلاعات کودکان را دارد؛ آن را فقط خودتان نگهداری کنید.",
        icon = Icons.Default.PrivacyTip,
        color = Color(0xFF5D4037)
    ),
)

// ─── Screen ───────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuideScreen() {
    // Short alias for the theme tokens; only background, surface and onSurfaceVariant are read
    // from it in this screen.
    val c = AppTokens
    // The Scaffold padding carries the top bar's height and is applied to the list before the 16dp
    // side padding, so the first card starts below the bar rather than under it.
    Scaffold(
        topBar = { TopAppBar(title = { Text("راهنمای برنامه") }) },
        containerColor = c.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Header banner
            item {
                // The header card takes no clicks. It has the same 1dp black border as the topic
                // cards, with larger 18dp corners against their 14dp.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = c.surface),
                    border = BorderStroke(1.dp, Color.Black)
                ) {
                    // Inside 16dp padding, the icon-and-title row and the hint line below it are
                    // stacked 8dp apart.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Book icon and heading sit side by side, centred vertically, with 10dp
                        // between them.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Unspecified tint draws the vector in its own path colours instead of
                            // the current content colour. The null description marks the icon as
                            // decorative beside the heading text.
                            Icon(
                                Icons.AutoMirrored.Filled.MenuBook,
                                contentDescription = null,
                                tint = Color.Unspecified,
                                modifier = Modifier.size(42.dp)
                            )
                            // Bold variant of headlineSmall, copied so the rest of the theme style
                            // is kept.
                            Text(
                                "راهنمای کاربری",
                                style = MaterialTheme.typography.headlineSmall.copy(
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                        // Hint line telling the user to tap a heading to open that topic, which is
                        // the behaviour the section cards below provide.
                        Text(
                            "روی هر سرفصل بزنید تا آموزش همان بخش باز شود.",
                            style = MaterialTheme.typography.bodySmall.copy(lineHeight = 22.sp),
                            color = c.onSurfaceVariant
                        )
                    }
                }
            }

            // Sections
            items(guideSections) { sec ->
                var open by remember { mutableStateOf(false) }
                // Tapping anywhere on the card toggles open: false becomes true and shows the
                // body, and a second tap hides it again. Passing indication = null removes the
                // ripple, and Compose then needs an explicit interaction source, which is
                // remembered here. No key is given to items(), so cards are keyed by position.
                // Because the list never changes, each flag stays tied to the same topic. The flag
                // uses remember, not rememberSaveable, so it is kept only while the item stays
                // composed.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { open = !open },
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = c.surface),
                    border = BorderStroke(1.dp, Color.Black)
                ) {
                    // Header row on top, then the optional body, inside 14dp padding.
                    Column(modifier = Modifier.padding(14.dp)) {
                        // The icon circle is a 44dp Box with a 22dp corner radius. Half of 44 is
                        // 22, so the rounded rectangle becomes a full circle. The circle is
                        // clipped and bordered with the same shape.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Icon circle
                            Box(
                                modifier = Modifier
                                    .size(44.dp)
                                    .clip(RoundedCornerShape(22.dp))
                                    .background(sec.color.copy(alpha = 0.12f))
                                    .border(1.dp, Color.Black, RoundedCornerShape(22.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The 22dp icon sits centred in the 44dp circle, which leaves 11dp
                                // on each side. It is tinted with the full section colour, while
                                // the fill behind it uses the same colour at 0.12 alpha.
                                Icon(
                                    sec.icon,
                                    null,
                                    tint = sec.color,
                                    modifier = Modifier.size(22.dp)
                                )
                            }
                            // weight(1f) gives the title all width left over after the circle and
                            // the chevron. A long title wraps within that width, and the chevron
                            // stays at the trailing edge.
                            Text(
                                sec.title,
                                style = MaterialTheme.typography.titleSmall.copy(
                                    fontWeight = FontWeight.ExtraBold
                                ),
                                modifier = Modifier.weight(1f)
                            )
                            // The chevron only mirrors the open flag, ExpandLess when open and
                            // ExpandMore when closed. The click itself is handled by the whole
                            // card.
                            Icon(
                                if (open) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                                null,
                                tint = c.onSurfaceVariant,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                        // The body is composed only while open, so a collapsed card is just the
                        // header row. The change happens instantly on recomposition, with no
                        // animation.
                        if (open) {
                            // A 10dp gap sits on each side of the divider, so the body starts 20dp
                            // plus the divider's thickness below the header row.
                            Spacer(Modifier.height(10.dp))
                            // Default divider colour and thickness; it separates the header row
                            // from the body text.
                            HorizontalDivider()
                            // Matches the spacer above so the divider sits evenly between header
                            // and body.
                            Spacer(Modifier.height(10.dp))
                            // The body uses a taller 24sp line height, against 22sp for the header
                            // hint, to space multi-line paragraphs.
                            Text(
                                sec.body,
                                style = MaterialTheme.typography.bodySmall.copy(
                                    lineHeight = 24.sp
                                ),
                                color = c.onSurfaceVariant
                            )
                        }
                    }
                }
            }

            // Footer
            item {
                // With the list's 10dp item spacing added, the footer text sits 18dp below the
                // last card (10 + 8).
                Spacer(Modifier.height(8.dp))
                // fillMaxWidth gives the text the full row width so that TextAlign.Center has room
                // to centre it; the text is in the secondary colour, like the hints above.
                Text(
                    "کودک+ :  طراحی‌شده برای معلم ایرانی",
                    style = MaterialTheme.typography.labelSmall,
                    color = c.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                // This 24dp plus the list's 14dp vertical content padding leaves 38dp of empty
                // space after the footer when the list is scrolled to the end.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
