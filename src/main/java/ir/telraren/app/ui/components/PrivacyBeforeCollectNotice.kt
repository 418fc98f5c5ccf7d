/*
 * Renders a full-width tinted card with a bold title above a smaller body paragraph, both
 * defaulting to fixed Persian text that callers can replace. The caller's modifier is applied
 * first, so it can add outer spacing while the card keeps its own shape, tint and inner padding.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.AppTokens

@Composable
fun PrivacyBeforeCollectNotice(
    modifier: Modifier = Modifier,
    title: String = "حریم خصوصی قبل از ثبت اطلاعات",
    body: String =
        "اطلاعاتی که وارد می‌کنید (مانند نام، کد ملی، شماره تماس اولیا و سوابق کلاس) فقط روی همین گوشی ذخیره می‌شود، به سرور سازنده ارسال نمی‌گردد و فقط برای مدیریت کلاس توسط خودتان استفاده می‌شود. جزئیات کامل در تنظیمات ← حریم خصوصی.",
) {
    // Clip comes before background so the tint follows the 14 dp rounded corners, and padding
    // after background insets the text inside the tinted area instead of adding outer margin.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(AppTokens.chipSelected)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Text(
            title,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold,
            color = AppTokens.textPrimary,
        )
        // A 6 dp gap separates the title from the body.
        Spacer(Modifier.height(6.dp))
        // The smaller style and secondary colour make the body read as detail beneath the title.
        Text(
            body,
            style = MaterialTheme.typography.bodySmall,
            color = AppTokens.textSecondary,
        )
    }
}
