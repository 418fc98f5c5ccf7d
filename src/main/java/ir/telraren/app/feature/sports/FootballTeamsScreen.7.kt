package ir.telraren.app.feature.sports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * One bracket round as a fixed-width column: the label, then one card per match in list order.
 * With an empty list only the label shows. The callbacks are handed unchanged to every card.
 */
@Composable
fun BracketRoundColumn(
    roundLabel: String,
    matches: List<BracketMatchUi>,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {}
) {
    // The fixed 200 dp width keeps every round the same width, whatever the team names.
    Column(
        modifier = Modifier
            .width(200.dp)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = roundLabel,
            modifier = Modifier.fillMaxWidth(),
            color = navy900,
            fontWeight = FontWeight.Bold
        )
        matches.forEach { match ->
            BracketMatchCard(
                match = match,
                teamName = teamName,
                onPickWinner = onPickWinner,
                onOpenMatch = onOpenMatch
            )
        }
    }
}

@Composable
fun BracketMatchCard(
    match: BracketMatchUi,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {}
) {
    // Status matching is exact and case-sensitive. Any value other than the three listed gets gold
    // here and the "Scheduled" label below, so both mappings must stay in step.
    val statusColor = when (match.matchStatus) {
        "LIVE" -> Color(0xFF2E7D32)
        "PAUSED" -> Color(0xFFF9A825)
        "FINISHED" -> Color(0xFF78909C)
        else -> gold500
    }
    // The whole card opens the match; it is enabled only once the match is ready
    Card(
        onClick = { onOpenMatch(match.id) },
        enabled = match.ready,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        border = BorderStroke(
            1.5.dp,
            if (match.matchStatus == "LIVE")
                Color(0xFF2E7D32).copy(alpha = 0.45f)
            else if (match.matchStatus == "PAUSED")
                Color(0xFFF9A825).copy(alpha = 0.45f)
            else
                Color(0xFFE0E6ED)
        )
    ) {
        // A name is highlighted only when winnerId equals that side's id. When winnerId matches
        // neither side, both names keep the normal weight and colour.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ── Match code header ──────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = match.eventMeta,
                    style = MaterialTheme.typography.labelSmall,
                    color = Color.Gray
                )
                // The weighted spacer takes the leftover width, pushing the status badge to the
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                // The 999 dp corner radius is larger than any badge height, so the background
                // always renders as a pill.
                Text(
                    text = when (match.matchStatus) {
                        "LIVE"     -> "🔴 LIVE"
                        "PAUSED"   -> "⏸ Paused"
                        "FINISHED" -> "⏹ Done"
                        else -> "Scheduled"
                    },
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 10.sp
                    ),
                    color = statusColor,
                    modifier = Modifier
                        .background(
                            color = statusColor.copy(alpha = 0.12f),
                            shape = RoundedCornerShape(999.dp)
                        )
                        .padding(horizontal = 7.dp, vertical = 3.dp)
                )
            }

            // ── Team 1 ─────────────────────────────────────────────────────
            Text(
                text = teamName(match.home),
                fontWeight = if (match.winnerId == match.home) FontWeight.ExtraBold else FontWeight.Medium,
                color = if (match.winnerId == match.home) Color(0xFF1B5E20) else navy900
            )

            // ── VS divider ─────────────────────────────────────────────────
            androidx.compose.material3.HorizontalDivider(color = Color(0xFFdbe5ef))

            // ── Team 2 ─────────────────────────────────────────────────────
            Text(
                text = teamName(match.away),
                fontWeight = if (match.winnerId == match.away) FontWeight.ExtraBold else FontWeight.Medium,
                color = if (match.winnerId == match.away) Color(0xFF1B5E20) else navy900
            )

            // ── Score line (only if LIVE/PAUSED) ──────────────────────────
            if (match.matchStatus == "LIVE" ||
                match.matchStatus == "PAUSED") {
                // The score appears only while the match is LIVE or PAUSED. Finished and scheduled
                // cards show no score; a finished result shows only as the highlighted winner
                // name.
                Text(
                    text = "${match.score1} : ${match.score2}",
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Black),
                    color = navy900,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp)
                )
            }
        }
    }
}
