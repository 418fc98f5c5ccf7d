package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

// Composables of the football teams screen: the content of a bracket match card,
// and a selectable row that shows one team's name.
@Composable
internal fun BracketMatchCard(
    match: FootballBracketMatch,
    teamName: (String?) -> String,
    onPick: (String) -> Unit
) {
    val ui = match.ui
    // Only the final uses gold for the score line; other rounds use navy.
    val titleColor = if (match.stage == BracketRound.FINAL) gold500 else navy900
    Card(elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)) {
        Column(modifier = Modifier.padding(10.dp)) {
            // Both rows are built with enabled = false, so the no-op click handler is never
            // attached and the rows only display the pick.
            TeamPickRow(
                label = teamName(ui.team1Id),
                selected = ui.winnerTeamId == ui.team1Id,
                enabled = false,
                onClick = {}
            )
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFE0E0E0)))
            TeamPickRow(
                label = teamName(ui.team2Id),
                selected = ui.winnerTeamId == ui.team2Id,
                enabled = false,
                onClick = {}
            )
            // A ready match always shows its score line, even when a winner is already set; the
            // winner line appears only when the match is not ready.
            if (ui.ready) {
                // Scores are shown in Persian digits.
                val t1 = PersianDateFormatter.toPersianDigits(ui.team1Score)
                val t2 = PersianDateFormatter.toPersianDigits(ui.team2Score)
                // Any status other than the three listed gets the last label.
                val statusText = when (ui.matchStatus) {
                    "LIVE" -> "در حال برگزاری"
                    "PAUSED" -> "متوقف"
                    "FINISHED" -> "تمام"
                    else -> "ورود به بازی"
                }
                Text("$t1 - $t2  •  $statusText", color = titleColor, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
            } else if (ui.winnerTeamId != null) {
                Text("برنده: ${teamName(ui.winnerTeamId)}", color = gold500, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
            } else {
                Text("در انتظار...", color = Color(0xFF9E9E9E), modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}

@Composable
private fun TeamPickRow(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) gold500.copy(alpha = 0.25f) else Color.Transparent)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 4.dp, vertical = 8.dp)
    ) {
        Text(label, color = navy900, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
    }
}
