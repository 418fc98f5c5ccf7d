/*
 * Shows a birthday alert lightbox for one book. BirthdayAlertHost binds the view model to bookId,
 * collects its uiState with lifecycle awareness, and passes visible, isToday and names to
 * BirthdayAlertLightbox, routing dismissal to viewModel.dismiss. The lightbox holds no state of
 * its own. It renders nothing unless it is visible and has at least one name. Otherwise it builds
 * a title, a summary message, a scrollable list of names and a closing hint, each worded by
 * isToday.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.theme.navy900

@Composable
fun BirthdayAlertHost(
    bookId: String,
    viewModel: BirthdayAlertViewModel = hiltViewModel()
) {
    // Keyed on bookId, so bindBook runs again only when the id changes, not on every
    // recomposition.
    androidx.compose.runtime.LaunchedEffect(bookId) { viewModel.bindBook(bookId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    BirthdayAlertLightbox(
        visible = state.visible,
        isToday = state.isToday,
        names = state.names,
        onDismiss = viewModel::dismiss
    )
}

@Composable
fun BirthdayAlertLightbox(
    visible: Boolean,
    isToday: Boolean,
    names: List<String>,
    onDismiss: () -> Unit
) {
    // This early return means an empty alert never shows, even if the state reports visible with
    // an empty names list.
    if (!visible || names.isEmpty()) return

    val title = if (isToday) "امروز تولد داریم! 🎂" else "فردا تولد داریم! 🎂"
    val message = if (isToday) {
        // With one name, the message names that person. With more, for example three names, it
        // shows the count converted by PersianDateFormatter.toPersianDigits instead, and the full
        // list appears below.
        if (names.size == 1) "امروز سالروز تولد ${names.first()} است."
        else "امروز سالروز تولد${' '}${PersianDateFormatter.toPersianDigits(names.size)}${' '}دانش‌آموز است."
    } else {
        if (names.size == 1) "فردا سالروز تولد ${names.first()} است."
        else "فردا سالروز تولد${' '}${PersianDateFormatter.toPersianDigits(names.size)}${' '}دانش‌آموز است."
    }

    // visible is passed as a constant true because the early return has already handled the hidden
    // case. persistent is set, and the button below also calls onDismiss.
    AppLightboxScaffold(visible = true, onDismiss = onDismiss, persistent = true) {
        LightboxTitle(title)
        Spacer(Modifier.height(8.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = Color(0xFF546E7A),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(16.dp))
        // heightIn caps the list at 220dp ahead of verticalScroll, so a long list scrolls inside
        // the pink box instead of stretching the lightbox.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFFFF0F5), RoundedCornerShape(16.dp))
                .padding(14.dp)
                .heightIn(max = 220.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            names.forEach { name ->
                Text(
                    text = "🎂  $name",
                    style = MaterialTheme.typography.titleMedium,
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        // The hint under the list also switches on isToday, matching the title and message.
        Text(
            text = if (isToday) {
                "یادآوری در بخش یادآوری‌ها تا پایان امروز می‌ماند."
            } else {
                "برای تبریک یا برنامه‌ریزی کوچک از قبل آماده شوید."
            },
            style = MaterialTheme.typography.labelMedium,
            color = Color(0xFF78909C),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(18.dp))
        // The button calls the same onDismiss given to the scaffold, so every dismissal goes
        // through one callback.
        GoldPrimaryButton(text = "متوجه شدم", onClick = onDismiss, modifier = Modifier.fillMaxWidth())
    }
}
