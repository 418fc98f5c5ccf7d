package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.Obsidian650
import ir.telraren.app.ui.theme.Obsidian750
import ir.telraren.app.ui.theme.Obsidian900
import ir.telraren.app.ui.theme.gold500

// Confirms the picked players when at least one is selected.
private fun submitPlayers(
    onPlayersSelected: (List<String>) -> Unit,
    selectedUids: MutableState<Set<String>>
) {
    // An empty selection is ignored rather than reported as an empty list. The list order is the
    // iteration order of the set.
    if (selectedUids.value.isNotEmpty()) {
        onPlayersSelected(selectedUids.value.toList())
    }
}

// Submits both manual text fields unless both are blank.
private fun submitManualEntry(
    onSubmit: (String, String) -> Unit,
    firstText: MutableState<String>,
    secondText: MutableState<String>
) {
    // One non-blank field is enough. Both values are passed as typed, untrimmed, so one of them
    // may still be blank.
    if (firstText.value.isNotBlank() || secondText.value.isNotBlank()) {
        onSubmit(firstText.value, secondText.value)
    }
}

/**
 * Stateless counter: the caller owns value and must feed back what onChange reports, or the
 * display never moves.
 */
@Composable
private fun CounterRow(
    label: String,
    value: Int,
    onChange: (Int) -> Unit,
    min: Int,
    max: Int
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            color = Color.White,
            modifier = Modifier.weight(1f)
        )
        // The lower bound is applied to the decremented value only, so a value already at min
        // still calls onChange(min), for example 0 stays 0 with min = 0. The caller gets a
        // callback even when nothing changed.
        IconButton(onClick = { onChange((value - 1).coerceAtLeast(min)) }) {
            Icon(
                Icons.Default.Remove,
                contentDescription = "Decrease",
                tint = Color.White,
                modifier = Modifier.size(36.dp).clip(CircleShape).background(Obsidian650).padding(6.dp)
            )
        }
        // Only the displayed digits are converted. value itself stays a plain Int for the clamping
        // above.
        Text(
            PersianDateFormatter.toPersianDigits(value),
            color = gold500,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
        // Mirrors the decrease button: only max is applied here, so value 9 with max 10 gives 10,
        // and a press at 10 reports 10 again.
        IconButton(onClick = { onChange((value + 1).coerceAtMost(max)) }) {
            Icon(
                Icons.Default.Add,
                contentDescription = "Increase",
                tint = Color.White,
                modifier = Modifier.size(36.dp).clip(CircleShape).background(Obsidian650).padding(6.dp)
            )
        }
    }
}

/**
 * FlowRow needs the experimental layout opt-in. With editable false the card is read-only and
 * shows no rename, move, remove or add controls.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TeamCard(
    team: FootballTeam,
    accent: Color,
    editable: Boolean,
    onRenameTeam: () -> Unit,
    onRenamePlayer: (FootballRosterPlayer) -> Unit,
    onMemberMove: (FootballRosterPlayer) -> Unit,
    onMemberRemove: (FootballRosterPlayer) -> Unit,
    onAddMember: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(3.dp)
    ) {
        Column(
            Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Decorative icon with no description, because the team name next to it carries
                // the meaning.
                Icon(Icons.Default.Groups, null, tint = accent)
                Column(Modifier.weight(1f)) {
                    // Kept to one line so a long team name cannot push the edit button out of the
                    // header row.
                    Text(
                        team.teamName,
                        color = Obsidian900,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                if (editable) {
                    IconButton(onClick = onRenameTeam) {
                        Icon(Icons.Default.Edit, "Edit team name", tint = Obsidian750)
                    }
                }
            }
            FlowRow(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each callback receives the player object itself, so the caller decides how to
                // find it in the team.
                team.players.forEach { player ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier
                            .heightIn(min = 42.dp)
                            .clip(CircleShape)
                            .background(accent.copy(alpha = 0.12f))
                            .padding(start = 12.dp, end = 4.dp)
                    ) {
                        // At most two lines and 148 dp wide, so the three action buttons stay
                        // inside the same chip.
                        Text(
                            player.displayName,
                            color = Obsidian900,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.widthIn(max = 148.dp)
                        )
                        if (editable) {
                            IconButton(onClick = { onRenamePlayer(player) }) {
                                Icon(Icons.Default.Edit, "Edit player name", tint = Obsidian750)
                            }
                            IconButton(onClick = { onMemberMove(player) }) {
                                Icon(Icons.Default.SwapHoriz, "Move to another team", tint = Obsidian750)
                            }
                            IconButton(onClick = { onMemberRemove(player) }) {
                                Icon(Icons.Default.Delete, "Remove player", tint = Color(0xFFB91C1C))
                            }
                        }
                    }
                }
                // The add chip is placed after all players. For a team with no players it is the
                // only item in the flow.
                if (editable) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier
                            .heightIn(min = 42.dp)
                            .clip(CircleShape)
                            .background(accent)
                            .clickable(onClick = onAddMember)
                            .padding(horizontal = 14.dp, vertical = 9.dp)
                    ) {
                        Icon(Icons.Default.Add, "Add player", tint = Color.White, modifier = Modifier.size(16.dp))
                        Text("افزودن بازیکن به تیم", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
