/*
 * Draws the team builder for one tournament and the knockout bracket cards, with every change to
 * teams going through FootballTeamsViewModel. The screen collects the view model's uiState and
 * treats a tournament whose status is "DRAFT" as editable, which controls whether the setup card,
 * regenerate row and edit buttons are shown. Four remembered values (pendingMove, pickerTeamId,
 * teamToRename, playerToRename) open the move, picker and rename dialogs drawn after the Scaffold,
 * and each dialog clears its value on dismiss or confirm. Team cards report clicks through
 * callbacks that either set one of these values or call the view model directly. BracketScrollRow,
 * BracketRoundColumn and BracketMatchCard nest in that order to show rounds side by side, each
 * match colored by its status string.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.Obsidian650
import ir.telraren.app.ui.theme.Obsidian750
import ir.telraren.app.ui.theme.Obsidian900
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Team builder of one tournament: setup (team count, players per team, format, league name),
 * team cards with move / add / remove / rename, and league creation. Teams stay editable while
 * the tournament is a DRAFT. The league screen of this tournament is opened through [onPeople];
 * [onOpenTournament] is taken for the route's signature and not needed here.
 */
@Composable
fun FootballTeamsScreen(
    bookId: String,
    padding: PaddingValues,
    onBack: () -> Unit,
    onPeople: (String) -> Unit,
    onOpenTournament: (String) -> Unit,
    viewModel: FootballTeamsViewModel = hiltViewModel(),
) {
    // The State object itself is kept so footballTeamsHeader and LeagueSetupContent can read
    // state.value on their own, while uiState is the delegated snapshot used in this body.
    val state = viewModel.uiState.collectAsState()
    val uiState by state
    // visual supplies the cardBg used by the setup card and the accent color handed to every
    // TeamCard.
    val visual = sportVisual(uiState.sportType)
    // A null tournament gives false here, so until the tournament loads the screen shows teams
    // read-only with no setup card.
    val editable = uiState.tournament?.status == "DRAFT"
    // One color set is built here and shared by both format chips in LeagueSetupContent.
    val chipColors = FilterChipDefaults.filterChipColors(
        containerColor = Color.White.copy(alpha = 0.1f), labelColor = Color.White,
        selectedContainerColor = gold500, selectedLabelColor = navy900,
    )
    // Player waiting to be moved, paired with the id of the team it is currently on
    var pendingMove by remember { mutableStateOf<Pair<FootballRosterPlayer, String>?>(null) }
    // A non-null id opens SportPlayerPickerLightbox for that team; it is cleared on dismiss and
    // after either confirm path.
    var pickerTeamId by remember { mutableStateOf<String?>(null) }
    // A non-null team opens the team rename dialog, seeded with that team's current name.
    var teamToRename by remember { mutableStateOf<FootballTeam?>(null) }
    // A non-null player opens the player rename dialog; the rename is applied by memberId.
    var playerToRename by remember { mutableStateOf<FootballRosterPlayer?>(null) }

    Scaffold(
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back button sits beside the header, and the header picks its subtitle from
                // editable.
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") }
                footballTeamsHeader(editable, state)
            }
        },
        containerColor = AppTokens.background,
    ) { innerPadding ->
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 132.dp + padding.calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The setup controls can only change a draft tournament, so the card is left out entirely
        // otherwise.
        if (editable) {
            item {
                Card(shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = visual.cardBg)) {
                    LeagueSetupContent(viewModel, state, chipColors)
                }
            }
        }
        // The error text gets its own list item whenever a message is present, whether or not the
        // tournament is editable.
        uiState.errorMessage?.let { message ->
            item { Text(message, color = ErrorRed) }
        }
        // The regenerate button only makes sense once teams exist, so the row needs both editable
        // and a non-empty team list.
        if (editable && uiState.teams.isNotEmpty()) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("تیم‌های ساخته‌شده", color = navy900, modifier = Modifier.weight(1f))
                    // Calls regenerateTeams directly on click, without a confirmation step.
                    IconButton(onClick = viewModel::regenerateTeams, content = FootballTeamsScreenLambdas.regenerateTeamsIcon)
                }
            }
        }
        // All teams share a single lazy item and scroll horizontally inside it, so every card is
        // composed together rather than lazily, each one 260dp wide.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each lambda below captures this loop's team, which lets the move callback record
                // team.id as the source team.
                for (team in uiState.teams) {
                    // The arguments are positional and follow TeamCard's order: rename team,
                    // rename player, move, remove, add member, then the modifier.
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
            // Only the exact string "LEAGUE" selects the first label; any other format value,
            // including "KNOCKOUT", gets the second.
            val label = if (uiState.format == "LEAGUE")
                "شروع لیگ سالانه و جدول"
            else
                "شروع لیگ حذفی"
            // The navigation callback goes to createLeague instead of being called here, so any
            // navigation after creation is decided inside the view model.
            GoldPrimaryButton(label, { viewModel.createLeague(onPeople) })
        }
        item {
            val label = if (uiState.format == "LEAGUE") "برگشت به مدیریت لیگ" else "برگشت به مدیریت تورنومنت"
            // When the tournament has not loaded yet its id is null, and this button does nothing.
            GoldPrimaryButton(label, { uiState.tournament?.id?.let { onPeople(it) } })
        }
    }
    }

    // The dialog offers every team except the source team; tapping one moves the player there and
    // closes the dialog. With a single team, only the title is shown.
    pendingMove?.let { (player, fromTeamId) ->
        Dialog(onDismissRequest = { pendingMove = null }) {
            Surface(shape = RoundedCornerShape(24.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text("انتقال بازیکن")
                    // Team ids are compared with the id captured when the move started, so this
                    // stays correct even if team names repeat.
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

    // The picker only offers students who are not on any roster. For example, if one team holds
    // students s1 and s2, both are left out of the list for every team.
    pickerTeamId?.let { teamId ->
        val taken = uiState.teams.flatMap { team -> team.roster.map { it.studentId } }.toSet()
        // The title falls back to an empty team name if no team in the current list has this id.
        SportPlayerPickerLightbox(
            title = "افزودن بازیکن به ${uiState.teams.find { it.id == teamId }?.name.orEmpty()}",
            students = uiState.allStudents.filterNot { it.id in taken },
            onDismiss = { pickerTeamId = null },
            onConfirmStudents = { ids -> viewModel.addMembers(teamId, ids); pickerTeamId = null },
            onAddGuest = { first, last -> viewModel.addGuest(teamId, first, last); pickerTeamId = null },
        )
    }

    // Renames the team by id using the text from the dialog, then closes the dialog.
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

    // Renames by memberId, not by roster entry. The dialog starts from displayName.
    playerToRename?.let { player ->
        ir.telraren.app.feature.sports.common.SportRenameDialog(
            title = "تغییر نام بازیکن",
            initialValue = player.displayName,
            onDismiss = { playerToRename = null },
            onConfirm = {
                viewModel.renamePlayer(player.memberId, it)
                playerToRename = null
            },
        )
    }
}

/**
 * isCoach receives the screen's editable flag, so the subtitle switches between editing wording
 * and view-only wording.
 */
@Composable
private fun footballTeamsHeader(
    isCoach: Boolean,
    state: androidx.compose.runtime.State<FootballTeamsUiState>
) {
    AppTopHeader(
        title = state.value.sportType.displayName,
        subtitle = if (isCoach) "ساخت و ویرایش تیم‌ها" else "نمایش تیم‌ها"
    )
}


/**
 * Reads state.value freshly for each control, and every change goes straight to a view model
 * setter; nothing here holds local state.
 */
@Composable
private fun ColumnScope.LeagueSetupContent(
    model: FootballTeamsViewModel,
    state: State<FootballTeamsUiState>,
    colors: SelectableChipColors
) {
    Column(Modifier.padding(16.dp)) {
        Text("ساخت لیگ", color = Color.White, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))

        // The league name is bound to the view model in both directions, and the label marks it as
        // optional.
        PersianTextField(
            value = state.value.leagueName,
            onValueChange = model::setLeagueName,
            label = "نام لیگ (اختیاری)",
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(10.dp))

        Text(
            "نوع لیگ",
            color = Color.White.copy(alpha = 0.95f),
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each chip's selection is an exact string compare, so at most one chip is selected,
            // and neither is if format holds some other value.
            FilterChip(
                selected = state.value.format == "KNOCKOUT",
                onClick = { model.setFormat("KNOCKOUT") },
                label = FootballTeamsScreenLambdas.knockoutLabel,
                colors = colors,
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = state.value.format == "KNOCKOUT",
                    borderColor = Color.White.copy(alpha = 0.35f),
                    selectedBorderColor = gold500
                )
            )
            FilterChip(
                selected = state.value.format == "LEAGUE",
                onClick = { model.setFormat("LEAGUE") },
                label = FootballTeamsScreenLambdas.leagueLabel,
                colors = colors,
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = state.value.format == "LEAGUE",
                    borderColor = Color.White.copy(alpha = 0.35f),
                    selectedBorderColor = gold500
                )
            )
        }

        Spacer(Modifier.height(12.dp))
        // CounterRow keeps the team count within 2 to 16 before updateTeamCount sees it.
        CounterRow("تعداد تیم", state.value.teamCount, model::updateTeamCount, 2, 16)
        Spacer(Modifier.height(8.dp))
        // Players per team are kept within 1 to 11 the same way.
        CounterRow("هر تیم چند نفر", state.value.playersPerTeam, model::updatePlayersPerTeam, 1, 11)
        Spacer(Modifier.height(8.dp))
        // studentCount is shown in Persian digits, as are all the counters on this screen.
        Text(
            "${PersianDateFormatter.toPersianDigits(state.value.studentCount)} دانش‌آموز در کلاس",
            color = Color.White.copy(alpha = 0.85f)
        )

        Spacer(Modifier.height(12.dp))
        // One button applies the settings and fills teams automatically, while the outlined one
        // below creates only empty teams, as the hint text underneath explains.
        GoldPrimaryButton("ساخت خودکار تیم‌ها", model::applySettingsAndGenerate)
        Spacer(Modifier.height(8.dp))
        OutlinedButton(
            onClick = model::createEmptyTeamsOnly,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, gold500.copy(alpha = 0.7f)),
            content = FootballTeamsScreenLambdas.createEmptyTeamsLabel
        )
        Text(
            "ساخت تیم‌ها فقط اسکلت تیم می‌سازد؛ بازیکن را بعداً اضافه کنید.",
            modifier = Modifier.padding(top = 6.dp),
            color = Color.White.copy(alpha = 0.70f),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Builds a team card laid out as a vertical list, with a player count and a guest tag. The player
 * edit button shows in every case, while transfer, remove and add appear only when isEditable is
 * true.
 */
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
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = team.name,
                        color = navy900,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text =
                            PersianDateFormatter.toPersianDigits(team.roster.size) + " بازیکن",
                        color = accentColor,
                        fontWeight = FontWeight.Medium,
                    )
                }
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
        // An empty roster shows a placeholder line in place of the player rows.
        if (team.roster.isEmpty()) {
            Text(
                text = "بدون عضو",
                color = InkMuted,
            )
        } else {
            // Each row has the name, an optional guest tag, then the action icons; the row's
            // weight(1f) column lets long names take the free width.
            team.roster.forEach { player ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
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
        // The add-player button sits below the roster and appears only while editable.
        if (isEditable) {
            Spacer(modifier = Modifier.height(6.dp))
            OutlinedButton(onClick = onAddPlayerClick, modifier = Modifier.fillMaxWidth()) {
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

// Confirms the picked players when at least one is selected.
private fun submitPlayers(
    onPlayersSelected: (List<String>) -> Unit,
    selectedUids: MutableState<Set<String>>
) {
    // An empty selection produces no callback. Otherwise the ids go out as a list in the set's
    // iteration order.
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
    // It is enough for one field to be non-blank; both values are passed as typed, without
    // trimming.
    if (firstText.value.isNotBlank() || secondText.value.isNotBlank()) {
        onSubmit(firstText.value, secondText.value)
    }
}

/**
 * Clamps the value before calling onChange, so out-of-range values never reach the caller.
 * onChange still fires at a bound; for example, with value 2 and min 2, the minus button sends 2
 * again.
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
        // For example, value 5 with min 2 sends 4, and value 2 sends 2.
        IconButton(onClick = { onChange((value - 1).coerceAtLeast(min)) }) {
            Icon(
                Icons.Default.Remove,
                contentDescription = "Decrease",
                tint = Color.White,
                modifier = Modifier.size(36.dp).clip(CircleShape).background(Obsidian650).padding(6.dp)
            )
        }
        Text(
            PersianDateFormatter.toPersianDigits(value),
            color = gold500,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
        // For example, value 16 with max 16 sends 16, so the count stays at the top bound.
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
 * Shows a team as a header plus a FlowRow of player pills that wrap onto new lines. When not
 * editable, the card shows only the team name and player names, with no actions.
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
                Icon(Icons.Default.Groups, null, tint = accent)
                Column(Modifier.weight(1f)) {
                    Text(
                        team.name,
                        color = Obsidian900,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The team rename button appears only for editable teams.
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
                // Each player becomes a rounded pill; the name is capped at 148dp and two lines so
                // the icons stay inside the 260dp card.
                team.roster.forEach { player ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier
                            .heightIn(min = 42.dp)
                            .clip(CircleShape)
                            .background(accent.copy(alpha = 0.12f))
                            .padding(start = 12.dp, end = 4.dp)
                    ) {
                        Text(
                            player.displayName,
                            color = Obsidian900,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.widthIn(max = 148.dp)
                        )
                        // Rename, move and remove buttons appear only while editable, and each
                        // hands this player back to the screen.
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
                // The add pill always comes after the players in the flow, and the whole pill is
                // clickable.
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

/**
 * Lets the user pick existing students or add a guest by name. All local state lives only while
 * the caller keeps this dialog composed, so closing and reopening it starts with an empty query,
 * no selection and blank guest fields.
 */
@Composable
private fun SportPlayerPickerLightbox(
    title: String,
    students: List<Student>,
    onDismiss: () -> Unit,
    onConfirmStudents: (List<String>) -> Unit,
    onAddGuest: (String, String) -> Unit,
) {
    var query by remember { mutableStateOf("") }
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
                // weight with fill = false lets the list shrink to its content but never take more
                // than the space left, which keeps the buttons below on screen.
                LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                    items(filteredStudents) { student ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Selection is kept by student id across query changes, so a student
                            // hidden by the current filter stays selected and is still sent on
                            // confirm.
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
                // Sends the current selection as a list; the caller adds those students and clears
                // pickerTeamId.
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
                // Both guest names are trimmed before being handed to the caller.
                GoldPrimaryButton("افزودن مهمان", { onAddGuest(guestFirstName.trim(), guestLastName.trim()) })
                // Cancel calls the same callback as dismissing the dialog.
                GoldPrimaryButton("لغو", onDismiss)
            }
        }
    }
}

/**
 * Draws one bracket round as a fixed 200dp column with the round label above its match cards,
 * passing every callback through to each card unchanged.
 */
@Composable
fun BracketRoundColumn(
    roundLabel: String,
    matches: List<BracketMatchUi>,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {}
) {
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
        // Cards are drawn in the order of the matches list.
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

/**
 * Picks the badge text and badge color from matchStatus, with any other value treated as
 * scheduled. Cards for matches that are not ready are disabled, so onOpenMatch fires only for
 * ready matches.
 */
@Composable
fun BracketMatchCard(
    match: BracketMatchUi,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {}
) {
    val statusColor = when (match.matchStatus) {
        "LIVE" -> SuccessGreen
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
                SuccessGreen.copy(alpha = 0.45f)
            else if (match.matchStatus == "PAUSED")
                Color(0xFFF9A825).copy(alpha = 0.45f)
            else
                Color(0xFFE0E6ED)
        )
    ) {
        // A team name is made extra bold and dark green only when winnerTeamId is set and equals
        // that team's id. A missing team id is passed to teamName as an empty string.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ── Match code header ──────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer pushes the status badge to the end of the header row.
                Spacer(modifier = Modifier.weight(1f))
                // The badge label uses the same status mapping as statusColor above, drawn on a
                // 12% tint of that color.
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
                text = teamName(match.team1Id.orEmpty()),
                fontWeight = if (match.winnerTeamId != null && match.winnerTeamId == match.team1Id) FontWeight.ExtraBold else FontWeight.Medium,
                color = if (match.winnerTeamId != null && match.winnerTeamId == match.team1Id) Color(0xFF1B5E20) else navy900
            )

            // ── VS divider ─────────────────────────────────────────────────
            androidx.compose.material3.HorizontalDivider(color = Color(0xFFdbe5ef))

            // ── Team 2 ─────────────────────────────────────────────────────
            Text(
                text = teamName(match.team2Id.orEmpty()),
                fontWeight = if (match.winnerTeamId != null && match.winnerTeamId == match.team2Id) FontWeight.ExtraBold else FontWeight.Medium,
                color = if (match.winnerTeamId != null && match.winnerTeamId == match.team2Id) Color(0xFF1B5E20) else navy900
            )

            // ── Score line (only if LIVE/PAUSED) ──────────────────────────
            if (match.matchStatus == "LIVE" ||
                match.matchStatus == "PAUSED") {
                // The score line is shown only for LIVE or PAUSED matches, so finished and
                // scheduled cards show no score.
                Text(
                    text = "${match.team1Score} : ${match.team2Score}",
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

// Lays out the bracket rounds side by side in a horizontally scrolling row.
@Composable
fun BracketScrollRow(
    rounds: List<Pair<String, List<BracketMatchUi>>>,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {},
) {
    // One scroll state is shared by the whole row, so all rounds scroll together.
    val scroll = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each pair becomes one column, with the first value as the round label, in list order
        // from left to right.
        rounds.forEach { (round, matches) ->
            BracketRoundColumn(
                round,
                matches,
                teamName,
                onPickWinner,
                onOpenMatch,
            )
        }
    }
}
