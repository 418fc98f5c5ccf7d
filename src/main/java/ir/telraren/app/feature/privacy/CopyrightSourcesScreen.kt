/*
 * Lists the credits for the app's outside data sources and open-source libraries as fixed title
 * and body pairs. Each pair becomes a bold title over a muted body in a single scrolling column.
 */
package ir.telraren.app.feature.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens

/** Title and body of each credit, in display order. */
private val copyrightSources = listOf(
    "اخبار آموزش و پرورش" to "عنوان و پیوند اخبار از وب‌گاه وزارت آموزش و پرورش (medu.ir) خوانده می‌شود و حق آن‌ها برای منبع محفوظ است.",
    "مناسبت‌های تقویم" to "مناسبت‌ها و تعطیلات روز از تقویم بادصبا (badesaba.ir) دریافت می‌شود.",
    "تقویم کامل" to "صفحهٔ تقویم کامل، وب‌گاه time.ir است که درون برنامه نمایش داده می‌شود.",
    "اهداف و برنامهٔ درسی" to "اهداف درسی و قالب‌های برنامه بر پایهٔ برنامهٔ درسی رسمی دورهٔ ابتدایی تنظیم شده‌اند.",
    "استان‌ها و شهرها" to "فهرست استان‌ها و شهرها بر پایهٔ تقسیمات کشوری ایران است.",
    "کتابخانه‌های متن‌باز" to "Kotlin، Jetpack Compose، AndroidX (Room، WorkManager، DataStore، Navigation)، Dagger/Hilt، Coil و kotlinx.serialization با مجوز Apache 2.0؛ نمادها از Material Icons (Apache 2.0).",
)

/**
 * Only the back button reacts to input; the rest of the screen is static text.
 */
@Composable
fun CopyrightSourcesScreen(onBack: () -> Unit) {
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "منابع و حقوق صاحبان اثر",
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) } },
            )
        },
        containerColor = AppTokens.background,
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            copyrightSources.forEach { (title, body) ->
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(title, fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
                    Text(body, style = MaterialTheme.typography.bodyMedium, color = AppTokens.textSecondary)
                }
            }
        }
    }
}
