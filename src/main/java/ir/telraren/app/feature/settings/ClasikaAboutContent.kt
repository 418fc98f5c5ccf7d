/*
 * Builds the settings "about" card as a fixed sequence: a header with the version label and build
 * number, eight icon-and-text blocks, a button, and a closing note. The caller supplies only the
 * two version values and one callback. Nothing here holds state, so each recomposition redraws the
 * same content. Each block is laid out by the private AboutIdeaBlock, which keeps the spacing and
 * colouring of the eight blocks uniform.
 */
package ir.telraren.app.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.LocalPrintshop
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MadeInHomelandNote
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.SettingsSectionTitle
import ir.telraren.app.ui.theme.AppTokens

/**
 * versionLabel is shown exactly as given. versionCode only reaches the screen after passing
 * through PersianDateFormatter.toPersianDigits. onOpenCopyright is never invoked here: it is
 * handed straight to the button, so the caller decides what opening the credits means.
 */
@Composable
fun ClasikaAboutContent(
    versionLabel: String,
    versionCode: Int,
    onOpenCopyright: () -> Unit,
) {
    MockupCard {
        SettingsSectionTitle(Icons.Default.Lightbulb, "کلاسیکا")
        // The build number goes through toPersianDigits instead of being interpolated as a raw
        // Int, so its shown form depends on that formatter. The label text is inserted unchanged.
        Text(
            "نسخه $versionLabel  •  ساخت ${PersianDateFormatter.toPersianDigits(versionCode)}",
            color = AppTokens.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Every block adds 8dp of vertical padding, so the visible gap between this header and the
        // first icon is 14 + 8 = 22dp.
        Spacer(Modifier.height(14.dp))

        // Blocks render top to bottom in call order. Each tint colours both the icon and, at 14%
        // alpha, the circle behind it, so changing one tint value changes both.
        AboutIdeaBlock(
            icon = Icons.Default.Lightbulb,
            tint = Color(0xFFF9A825),
            title = "ایده کلاسیکا",
            body =
                "کلاسیکا یعنی دفتر کلاس در جیب آموزگار. به‌جای کاغذ، جلد و جدول‌های تکراری، همهٔ حضور، ارزشیابی توصیفی، برنامه، گزارش و ارتباط با اولیا روی گوشی جمع می‌شود — آفلاین، سریع و مخصوص دوره ابتدایی ایران.",
        )

        AboutIdeaBlock(
            icon = Icons.AutoMirrored.Filled.MenuBook,
            tint = Color(0xFF1565C0),
            title = "چرا بهتر از دفتر کاغذی؟",
            body =
                "دفتر کاغذی گم می‌شود، خط می‌خورد، برای گزارش باید دوباره نوشته شود و تحلیل ندارد. در کلاسیکا یک‌بار ثبت می‌کنید؛ حضور، نمره توصیفی، تکلیف و برنامه همیشه مرتب است و در چند ثانیه گزارش آماده می‌شود.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.LocalPrintshop,
            tint = Color(0xFF6A1B9A),
            title = "هزینهٔ چاپ و تولید دفتر حذف می‌شود",
            body =
                "هر سال خرید دفتر کلاس، فتوکپی جدول حضور، چاپ لیست نمرات و گزارش برای مدیر یا اولیا هزینه کاغذ، جوهر و زمان می‌برد. با کلاسیکا این هزینهٔ تکرارشونده حذف می‌شود؛ خروجی حرفه‌ای را همان‌جا می‌سازید.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.Analytics,
            tint = Color(0xFF00838F),
            title = "تحلیل حرفه‌ای همهٔ بخش‌ها",
            body =
                "علاوه بر ثبت، کلاسیکا روند پیشرفت دانش‌آموز، وضعیت دروس، حضور و گزارش‌های توصیفی را کنار هم می‌گذارد تا تصمیم آموزشی با عدد و نمودار باشد نه حدس روی کاغذ.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.Eco,
            tint = Color(0xFF2E7D32),
            title = "مزیت محیط‌زیست با حذف کاغذ",
            body =
                "هر برگ دفتر یعنی درخت، آب و انرژی. وقتی کلاس روی گوشی بماند، مصرف کاغذ سالانه کلاس کم می‌شود؛ هم هزینه کمتر است هم ردپای زیست‌محیطی سبک‌تر.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.Speed,
            tint = Color(0xFFC62828),
            title = "سرعت در کلاس، آرامش بعد از زنگ",
            body =
                "ثبت حضور با چند لمس، ارزشیابی ماهانه منظم، و پشتیبان رمزدار یعنی شبِ گزارش‌نویسی کوتاه‌تر می‌شود و انرژی آموزگار برای خود کلاس می‌ماند.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.Savings,
            tint = Color(0xFFE65100),
            title = "یک فعالساز، سال‌ها استفاده",
            body =
                "با یک‌بار فعال‌سازی، امکانات کامل روی همان دستگاه می‌ماند. دیگر هر مهر نیازی به خرید دفتر تازه و چاپ جدول نیست.",
        )

        AboutIdeaBlock(
            icon = Icons.Default.Verified,
            tint = Color(0xFF3949AB),
            title = "داده مال شماست",
            body =
                "اطلاعات کلاس روی همین گوشی می‌ماند و برای کار روزمره به سرور سازنده فرستاده نمی‌شود. حریم دانش‌آموز و آموزگار در اولویت است.",
        )

        // The last block's 8dp bottom padding adds to this spacer, leaving 20dp above the button.
        Spacer(Modifier.height(12.dp))
        // The button gets the caller's lambda unchanged, so a tap runs onOpenCopyright with no
        // arguments and nothing else happens here.
        GoldPrimaryButton("منابع و حقوق صاحبان اثر", onOpenCopyright)
        Spacer(Modifier.height(16.dp))
        MadeInHomelandNote()
    }
}

/**
 * Draws one block: a tinted circular badge on the leading side and a bold title over
 * secondary-coloured body text. The block takes all four values as parameters and holds no state
 * of its own.
 */
@Composable
private fun AboutIdeaBlock(
    icon: ImageVector,
    tint: Color,
    title: String,
    body: String,
) {
    // Top alignment keeps the badge level with the title when the body wraps over several lines.
    // Centred alignment would let the badge drift down beside long text.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The 44dp circle around the 22dp icon leaves an 11dp ring of faded tint on every side.
        // The clip comes before the background, so the fill follows the circle rather than the
        // square bounds.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(tint.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            // The null content description means accessibility services skip the icon. The title
            // text beside it carries the meaning.
            Icon(icon, null, Modifier.size(22.dp), tint = tint)
        }
        // weight(1f) gives the text all width left after the 44dp badge and the 12dp gap. Long
        // bodies therefore wrap instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text(
                body,
                color = AppTokens.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
