package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.navy900

@Composable
private fun ColumnScope.TeamCardContent(
    accentColor: Color,
    team: FootballTeam,
    isEditable: Boolean,
    onAddPlayerClick: () -> Unit,
    onTeamEditClick: () -> Unit,
    onPlayerEditClick: (FootballRosterPlayer) -> Unit,
    onPlayerTransferClick: (FootballRosterPlayer) -> Unit,
    onPlayerRemoveClick: (FootballRosterPlayer) -> Unit,
) {
    Column(
        modifier = Modifier.padding(14.dp),
    ) {
        // The header tint is the accent color at 12% alpha, so each team's card is set apart by
        // its own color.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(accentColor.copy(alpha = 0.12f))
                    .padding(10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight pushes the team edit button to the far end of the header.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = team.name,
                        color = navy900,
                        fontWeight = FontWeight.Bold,
                    )
                    // The roster size is shown in Persian digits followed by a unit label, so a
                    // roster of 12 players shows the digits for 12 rather than ASCII "12".
                    Text(
                        text =
                            PersianDateFormatter.toPersianDigits(team.roster.size) + " بازیکن",
                        color = accentColor,
                        fontWeight = FontWeight.Medium,
                    )
                }
                // The team rename button is also shown for read-only teams, so only the roster
                // actions below depend on isEditable.
                IconButton(onClick = onTeamEditClick) {
                    Icon(
                        Icons.Default.Edit,
                        contentDescription = "نام تیم",
                        tint = accentColor,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // An empty roster shows a placeholder instead of rows, but the add button below still
        // appears when editable, so a team can be filled from empty.
        if (team.roster.isEmpty()) {
            Text(
                text = "بدون عضو",
                color = Color(0xFF5C6B7A),
            )
        } else {
            // Every player is laid out at once in roster order, with no lazy list, so a long
            // roster makes this card tall.
            team.roster.forEach { player ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight makes the name column take the leftover width, keeping the icon
                    // buttons at the row end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = player.displayName,
                            color = navy900,
                            fontWeight = FontWeight.Medium,
                        )
                        // Guest players are marked by the "guest_" id prefix
                        if (player.studentId.startsWith("guest_")) {
                            Text(
                                text = "مهمان",
                                color = Color(0xFF78909C),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    // Renaming a player is offered whatever isEditable is, unlike the transfer and
                    // remove buttons that follow, which appear only for editable teams.
                    IconButton(onClick = { onPlayerEditClick(player) }) {
                        Icon(
                            Icons.Default.Edit,
                            contentDescription = "نام بازیکن",
                            modifier = Modifier.size(18.dp),
                            tint = accentColor,
                        )
                    }
                    if (isEditable) {
                        IconButton(onClick = { onPlayerTransferClick(player) }) {
                            Icon(
                                Icons.Default.SwapHoriz,
                                contentDescription = "انتقال",
                                modifier = Modifier.size(20.dp),
                                tint = accentColor,
                            )
                        }
                        IconButton(onClick = { onPlayerRemoveClick(player) }) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = "حذف",
                                tint = Color(0xFFE57373),
                            )
                        }
                    }
                }
            }
        }
        if (isEditable) {
            Spacer(modifier = Modifier.height(6.dp))
            OutlinedButton(onClick = onAddPlayerClick, modifier = Modifier.fillMaxWidth()) {
                // The icon has no description because the text label beside it already names the
                // action.
                Icon(
                    Icons.Default.PersonAdd,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = accentColor,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("افزودن بازیکن", color = accentColor)
            }
        }
    }
}
