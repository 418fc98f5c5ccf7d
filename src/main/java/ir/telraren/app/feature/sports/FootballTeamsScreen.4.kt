package ir.telraren.app.feature.sports

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel

import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.GoldPrimaryButton

@Composable
fun FootballTeamsScreen(
    visual: SportVisual,
    editable: Boolean,
    onOpenTournament: (String) -> Unit,
    viewModel: FootballTeamsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Player waiting to be moved, paired with the id of the team it is currently on
    var pendingMove by remember { mutableStateOf<Pair<FootballRosterPlayer, String>?>(null) }
    var pickerTeamId by remember { mutableStateOf<String?>(null) }
    var teamToRename by remember { mutableStateOf<FootballTeam?>(null) }
    var playerToRename by remember { mutableStateOf<FootballRosterPlayer?>(null) }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                for (team in uiState.teams) {
                    // Arguments are positional, so their order must follow TeamCard's parameter
                    // order. Each card is 260dp wide inside a row that scrolls sideways.
                    TeamCard(
                        team,
                        visual.accent,
                        editable,
                        { teamToRename = team },
                        { playerToRename = it },
                        { player -> pendingMove = player to team.id },
                        viewModel::removeRosterPlayer,
                        { pickerTeamId = team.id },
                        Modifier.width(260.dp),
                    )
                }
            }
        }
        item {
            Spacer(Modifier.height(8.dp))
            // Only the exact value "LEAGUE" gets the league label. Any other format, including
            // null, gets the knockout label.
            val label = if (uiState.format == "LEAGUE")
                "شروع لیگ سالانه و جدول"
            else
                "شروع لیگ حذفی"
            // The screen hands its navigation callback to createLeague instead of navigating here.
            GoldPrimaryButton(label, { viewModel.createLeague(onOpenTournament) })
        }
        item {
            val label = if (uiState.format == "LEAGUE") "برگشت به مدیریت لیگ" else "برگشت به مدیریت تورنومنت"
            // Does nothing while no tournament is loaded.
            GoldPrimaryButton(label, { uiState.tournament?.id?.let { onOpenTournament(it) } })
        }
    }

    // Lists every team except the player's current one. Choosing a team moves the player and
    // closes the dialog. With only one team, the dialog shows just its title.
    pendingMove?.let { (player, fromTeamId) ->
        Dialog(onDismissRequest = { pendingMove = null }) {
            Surface(shape = RoundedCornerShape(24.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text("انتقال بازیکن")
                    for (team in uiState.teams) {
                        if (team.id != fromTeamId) {
                            GoldPrimaryButton(team.name, {
                                viewModel.moveRosterPlayer(player, team.id)
                                pendingMove = null
                            })
                        }
                    }
                }
            }
        }
    }

    // Clears the team after confirming, so the dialog closes. Dismissing also clears it.
    teamToRename?.let { team ->
        ir.telraren.app.feature.sports.common.SportRenameDialog(
            title = "تغییر نام تیم",
            initialValue = team.name,
            onDismiss = { teamToRename = null },
            onConfirm = {
                viewModel.renameTeam(team.id, it)
                teamToRename = null
            },
        )
    }

    // Renames by memberId, not by roster entry. The dialog starts from participantName.
    playerToRename?.let { player ->
        ir.telraren.app.feature.sports.common.SportRenameDialog(
            title = "تغییر نام بازیکن",
            initialValue = player.participantName,
            onDismiss = { playerToRename = null },
            onConfirm = {
                viewModel.renamePlayer(player.memberId, it)
                playerToRename = null
            },
        )
    }
}

@Composable
private fun SportPlayerPickerLightbox(
    title: String,
    students: List<Student>,
    onDismiss: () -> Unit,
    onConfirmStudents: (List<String>) -> Unit,
    onAddGuest: (String, String) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    // A set, so ticking the same student twice adds them once. Kotlin's plus and minus on sets
    // keep insertion order, so confirmed ids come out in the order they were ticked.
    var selectedIds by remember { mutableStateOf(emptySet<String>()) }
    var guestFirstName by remember { mutableStateOf("") }
    var guestLastName by remember { mutableStateOf("") }
    // Case-insensitive match of the trimmed query against "first last"
    val filteredStudents = remember(students, query) {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            students
        } else {
            students.filter { student ->
                (student.firstName + " " + student.lastName).contains(trimmed, ignoreCase = true)
            }
        }
    }

    // Turning off the platform width lets the Surface span the screen, minus its 16dp padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(24.dp),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(title)
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Weight without fill lets the list shrink to fit its content but never grow past
                // the space left. This keeps the buttons below on screen.
                LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                    // Selection is kept by id, not by visible row. Students hidden by the current
                    // query stay selected and are still confirmed.
                    items(filteredStudents) { student ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = student.id in selectedIds,
                                onCheckedChange = { checked ->
                                    selectedIds = if (checked) selectedIds + student.id else selectedIds - student.id
                                },
                            )
                            Text(student.firstName + " " + student.lastName)
                        }
                    }
                }
                GoldPrimaryButton("تأیید", { onConfirmStudents(selectedIds.toList()) })
                OutlinedTextField(
                    value = guestFirstName,
                    onValueChange = { guestFirstName = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = guestLastName,
                    onValueChange = { guestLastName = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Names are trimmed before they are passed on. The fields are not cleared
                // afterwards.
                GoldPrimaryButton("افزودن مهمان", { onAddGuest(guestFirstName.trim(), guestLastName.trim()) })
                GoldPrimaryButton("لغو", onDismiss)
            }
        }
    }
}
