/*
 * Renders the sports hub as a scrolling list that starts with a card for the latest football
 * tournament, followed by one tappable card for each SportType entry. Tapping a card hands its
 * SportType to onOpenSport, and the caller decides where to go. The tournament card gets
 * SportsViewModel through Hilt and redraws whenever that view model's uiState emits. Each sport
 * card draws its name, subtitle and entry label over SportArenaBackground, next to an animated
 * badge.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500

@Composable
fun SportsScreen(
    bookId: String,
    onOpenSport: (SportType) -> Unit,
) {
    // The list applies the Scaffold's innerPadding so the first card is not drawn under
    // AppTopHeader.
    Scaffold(
        topBar = { AppTopHeader(title = "ورزش", subtitle = "ساعت استراحت و مسابقه", navigationIcon = null) },
        containerColor = AppTokens.background,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The tournament card comes first and has no key, so it always sits above the sport
            // cards.
            item { LiveFootballTournamentCard() }
            for (type in SportType.entries) {
                // Each type.key must differ from every other one, because LazyColumn rejects
                // duplicate item keys; the key also lets a card keep its state when the order of
                // entries changes.
                item(key = type.key) {
                    // Keyed on onOpenSport and type, this keeps the same click lambda across
                    // recompositions, so the card does not get a new onClick each time.
                    val onClick = remember(onOpenSport, type) { { onOpenSport(type) } }
                    SportTypeCard(type = type, onClick = onClick)
                }
            }
        }
    }
}

@Composable
private fun SportTypeCard(type: SportType, onClick: () -> Unit) {
    // The card has a transparent container and no elevation, so only the arena background drawn
    // inside it is visible.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        SportArenaBackground(
            type = type,
            modifier = Modifier.fillMaxWidth().height(118.dp).clip(RoundedCornerShape(22.dp)),
        ) {
            // align works here because this Row is placed inside SportArenaBackground's content
            // lambda.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp).align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AnimatedSportBadge(type = type)
                // weight(1f) makes the text column take the space left between the badge and the
                // entry label, so long names wrap there instead of pushing the label away.
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = type.displayName,
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = type.subtitle,
                        color = Color.White.copy(alpha = 0.9f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    text = "ورود ›",
                    color = gold500,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/** The class's latest football tournament with its status; a hint when none has been made yet. */
@Composable
private fun LiveFootballTournamentCard(viewModel: SportsViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED and starts again when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val tournament = state.activeTournament
    Card(shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text("آخرین لیگ فوتبال", fontWeight = FontWeight.Bold)
            // A null activeTournament, which is the default in SportsUiState, shows the hint text
            // in place of tournament details.
            if (tournament == null) {
                Text("هنوز لیگی ساخته نشده است.", color = Color(0xFF78909C))
            } else {
                // A blank tournament name falls back to the display name of the SportType found
                // from its stored sportType key.
                Text(tournament.name.ifBlank { SportType.fromKey(tournament.sportType).displayName })
                Text(leagueStatusLabel(tournament.status), color = leagueStatusColor(tournament.status))
            }
        }
    }
}
