/*
 * Shows a branded splash screen with a gradient background, a circled book icon, fixed Persian
 * title lines, a loading panel and an offline label, then hands the start route from
 * SplashViewModel to the caller after a fixed pause. The composable keeps no state of its own. A
 * single coroutine waits, asks the view model for the route and passes it to onFinished, so the
 * caller decides where to navigate.
 */
package ir.telraren.app.feature.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.splashGradient
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onFinished: (String) -> Unit, viewModel: SplashViewModel = hiltViewModel()) {
    // Keyed on Unit, the effect starts once when the screen enters composition and does not
    // restart on recomposition; if the screen leaves composition first, the coroutine is cancelled
    // and onFinished is never called.
    LaunchedEffect(Unit) {
        // 2200 milliseconds, so the splash stays visible at least 2.2 seconds before any route is
        // resolved.
        delay(2200)
        // The route is resolved only after the delay, so whatever resolveStartRoute reads is read
        // at that moment, not at first composition.
        onFinished(viewModel.resolveStartRoute())
    }

    Box(modifier = Modifier.fillMaxSize().background(splashGradient), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Clip comes before border and background so both follow the 140 dp circle; the navy
            // fill at half alpha lets the gradient show through.
            Box(
                modifier = Modifier.size(140.dp).clip(CircleShape).border(2.dp, gold500, CircleShape).background(navy900.copy(alpha = .5f)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(Icons.AutoMirrored.Filled.MenuBook, contentDescription = null, modifier = Modifier.size(64.dp), tint = gold400)
            }
            Spacer(Modifier.height(24.dp))
            Text("کلاسیکا", color = gold400, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.displaySmall)
            Spacer(Modifier.height(8.dp))
            Text("اپلیکیشن هوشمند کلاسیکا برای دوره ابتدایی", color = Color.White, textAlign = TextAlign.Center)
            Text("ثبت الکترونیکی کلاسیکا برای آموزگاران ابتدایی", color = Color.White.copy(alpha = .7f), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            Text("✦ ساده، آفلاین، کاربردی ✦", color = gold400)
            Spacer(Modifier.height(28.dp))
            // Border and clip use the same 20 dp shape so the outline matches the corners; padding
            // comes after the border, so it insets only the content.
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).border(1.dp, gold500.copy(alpha = .5f), RoundedCornerShape(20.dp)).padding(vertical = 20.dp)
            ) {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Six dots: index 0 is 10 dp and gold, the rest are 7 dp white at 25%
                        // alpha. Nothing animates them, so the first dot always stands out.
                        repeat(6) { idx -> Box(Modifier.size(if (idx==0) 10.dp else 7.dp).clip(CircleShape).background(if (idx==0) gold400 else Color.White.copy(alpha=.25f))) }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("در حال بارگذاری...", color = Color.White)
                }
            }
            Spacer(Modifier.height(32.dp))
            // Decorative icon paired with the offline label below it.
            Icon(Icons.Default.CloudOff, contentDescription = null, tint = gold400)
            Text("نسخه آفلاین اندروید", color = Color.White.copy(alpha = .8f), style = MaterialTheme.typography.labelMedium)
        }
    }
}
