package ir.telraren.app.feature.sports

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ir.telraren.app.R
import ir.telraren.app.data.repository.FootballFixture
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.deep
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.green500
import ir.telraren.app.ui.theme.lightText
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.orange500
import ir.telraren.app.ui.theme.red500
import ir.telraren.app.ui.theme.red600
import ir.telraren.app.ui.theme.white

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun FootballTeamsScreen(
    bookId: String,
    onLeagueCreated: (String) -> Unit,
    viewModel: FootballTeamsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Player being moved, together with the id of the team it currently belongs to
    var editingPlayer by remember { mutableStateOf<Pair<FootballRosterPlayer, String>?>(null) }
    var moveTo by remember { mutableStateOf<String?>(null) }
    var renameTeam by remember { mutableStateOf<FootballTeam?>(null) }
    var renamePlayer by remember { mutableStateOf<FootballRosterPlayer?>(null) }
    // A tournament in "DRAFT" status freezes the teams, so the cards become read-only and the
    // divide button area is hidden. With no tournament loaded, nothing is frozen.
    val frozen = state.tournament?.status == "DRAFT"
    val sport = state.sportType.sportVisual()
    val checkboxColors = FilterChipDefaults.filterChipColors(
        containerColor = Color.White.copy(alpha = 0.1f), labelColor = Color.White,
        selectedContainerColor = gold500, selectedLabelColor = navy900,
    )

    Scaffold(
        topBar = {
            ScreenTopBar(
                title = "${state.sportType.title} دانش‌آموزان",
                user = state.user,
                subtitle = state.book?.className ?: "",
                hideBack = false,
                tonedBackground = true,
            )
        },
        containerColor = AppTokens.background,
    ) { padding ->
        var expandedTeamId by remember { mutableStateOf<String?>(null) }
        Column(Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(state.search, viewModel::onSearch, label = { Text("جستجوی دانش‌آموز") }, leadingIcon = { Icon(Icons.Default.Search, null) }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(16.dp))
            LazyColumn(
                Modifier.weight(1f), contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (state.leagueMode) {
                    item {
                        RechartColumnChart(state.teams.map { Triple(it.name, it.meanSkill, it.color) }, "میانگین مهارت تیم‌ها", "rating")
                    }
                }
                item { GoalkeeperReminder(state.players, state.rotationEnabled, viewModel::toggleRotation) }
                // League mode lists teams by points, highest first. The sort is stable, so tied
                // teams keep their incoming order.
                val visibleTeams = if (state.leagueMode) state.teams.sortedByDescending { it.points } else state.teams
                // Team ids must be unique, because LazyColumn rejects duplicate keys. The same
                // rule applies to fixture ids below.
                items(visibleTeams, key = { it.id }) { team ->
                    SportTeamCard(
                        team = team, sportType = state.sportType, allStudents = state.allStudents, editable = !frozen,
                        checkboxColors = checkboxColors, expanded = expandedTeamId == team.id,
                        onExpandedChange = { expandedTeamId = if (it) team.id else null },
                        onRenameTeam = { renameTeam = team }, onRenamePlayer = { renamePlayer = it },
                        onMovePlayer = { player -> editingPlayer = player to team.id },
                        onRemoveStudent = viewModel::removeInTeam,
                        onAddPlayers = { moveTo = team.id },
                    )
                }
                if (state.leagueMode) {
                    item { Text("جدول رده‌بندی لیگ", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Black) }
                    item { StandingsTable(state.standings, state.sportType) }
                    // Non-owners may edit attendance only while the fixture is unplayed, the
                    // tournament is loaded and the current week lies in startWeek..startWeek +
                    // friendlyWeeks - 1. With startWeek 3 and friendlyWeeks 2 that is weeks 3 to
                    // 4; with friendlyWeeks 0 the range 3..2 is empty, so only owners can edit.
                    // Result editing is owner-only and closes once the fixture is PLAYED.
                    items(state.fixtures, key = { it.id }) { fixture ->
                        FixtureCard(
                            fixture, state.teams, state.sportType, state.user?.role == "OWNER", viewModel::setResult,
                            onWarning = viewModel::giveWarning,
                            onSetAttendance = { match, playerId, absent -> viewModel.setAttendance(match, playerId, absent) },
                            onSetStatus = { match, playerId, status -> viewModel.setAttendanceStatus(match, playerId, status) },
                            attendanceEditable = {
                                val tournament = viewModel.tournament.value
                                state.user?.role == "OWNER" || (it.status != "PLAYED" && tournament != null &&
                                    viewModel.currentWeek.value in it.startWeek..(it.startWeek + tournament.friendlyWeeks - 1))
                            },
                            editable = state.user?.role == "OWNER" && fixture.status != "PLAYED",
                        )
                    }
                }
                // The guest button is shown in every mode, even when the teams are frozen.
                item { Button(viewModel::addGuestPlayer, Modifier.fillMaxWidth()) { Text("افزودن مهمان استثنایی") } }
            }
            if (state.leagueMode) {
                // Creating a league needs at least two teams, each with a non-empty roster. An
                // empty team list therefore keeps the button disabled.
                Button(onClick = { viewModel.createLeague(onLeagueCreated) }, enabled = state.teams.size >= 2 && state.teams.all { it.roster.isNotEmpty() },
                    modifier = Modifier.fillMaxWidth().padding(16.dp).heightIn(min = 56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = gold500, contentColor = navy900)) {
                    Text("ایجاد لیگ (۱۵ بازی، رفت و برگشت)", fontWeight = FontWeight.Black)
                }
            } else if (!frozen) {
                Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp)) {
                    // The hint and the two-team label appear while fewer than two teams exist.
                    if (state.teams.size < 2) Text("حداقل دو تیم:", style = MaterialTheme.typography.labelLarge)
                    // The button is disabled only when maxTeams returns a cap that the current
                    // team count has already reached. A null cap leaves it enabled: with a cap of
                    // 4, four teams disable it and three do not.
                    Button(onClick = viewModel::divideIntoTeams, enabled = !state.sportType.maxTeams(state.teams.size).let { it != null && it <= state.teams.size }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = sport.color)) { Text(if (state.teams.size < 2) "ساخت دو تیم" else "تقسیم به ${state.sportType.title}", fontWeight = FontWeight.Black, maxLines = 1) }
                }
            }
        }
    }

    editingPlayer?.let { (player, currentTeamId) ->
        val targetTeams = state.teams.filter { it.id != currentTeamId }
        Dialog(
            onDismissRequest = { editingPlayer = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Column(
                Modifier
                    .fillMaxWidth(0.9f)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color.White)
                    .padding(20.dp),
            ) {
                Text("انتقال ${player.displayName}", color = navy900, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                targetTeams.forEach { team ->
                    TextButton(onClick = { viewModel.movePlayer(player, team); editingPlayer = null }) {
                        Text("${team.name} (${PersianDateFormatter.toPersianDigits(team.roster.size)} نفر)")
                    }
                }
                OutlinedButton(onClick = { editingPlayer = null }, modifier = Modifier.fillMaxWidth()) { Text("لغو") }
            }
        }
    }

    moveTo?.let { selectedTeamId ->
        val assignedIds = state.teams.flatMap { team -> team.roster.map { it.studentId } }.toSet()
        // The team may be missing from the list, in which case the title uses an empty name. The
        // selected id is still used for adding members.
        val team = state.teams.find { it.id == selectedTeamId }
        SportPlayerPickerLightbox(
            title = "افزودن بازیکن به ${team?.name.orEmpty()}",
            students = state.allStudents.filterNot { it.id in assignedIds },
            onDismiss = { moveTo = null },
            onAddInTeam = { ids -> viewModel.addMembers(selectedTeamId, ids); moveTo = null },
            onAddGuest = { first, last -> viewModel.addGuest(selectedTeamId, first, last); moveTo = null },
        )
    }

    renameTeam?.let { team ->
        RenameLightbox("نام تیم", team.name, { renameTeam = null }, { viewModel.renameTeam(team, it); renameTeam = null })
    }
    renamePlayer?.let { player ->
        RenameLightbox("نام بازیکن", player.displayName, { renamePlayer = null }, { viewModel.renamePlayer(player, it); renamePlayer = null })
    }
}

@Composable
private fun GoalkeeperReminder(players: List<FootballRosterPlayer>, rotation: Boolean, onToggle: (Boolean) -> Unit) {
    // The reminder is hidden when there are no players, or when any player's position, after
    // normalizePosition, is "GK".
    if (players.isEmpty() || players.any { it.position.normalizePosition() == "GK" }) return
    // The whole row and the checkbox both report the toggled value, so tapping either flips
    // rotation.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .background(gold500.copy(alpha = 0.20f))
        .clickable { onToggle(!rotation) }
        .padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = rotation, onCheckedChange = onToggle)
        Column(Modifier.weight(1f)) {
            Text("هنوز برای هیچ بازیکنی جای گلر مشخص نشده است.", fontWeight = FontWeight.Black)
            Text("در صورت فعال‌سازی، در انتهای هر تقسیم به تیم‌ها گلر به صورت تصادفی تعیین می‌شود.")
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun SportTeamCard(
    team: FootballTeam, sportType: SportType, allStudents: List<Student>, editable: Boolean,
    checkboxColors: SelectableChipColors, expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit, onRenameTeam: () -> Unit,
    onRenamePlayer: (FootballRosterPlayer) -> Unit, onMovePlayer: (FootballRosterPlayer) -> Unit,
    onRemoveStudent: (String, String) -> Unit, onAddPlayers: () -> Unit,
) {
    val sport = sportType.sportVisual()
    Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = deep)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TeamTitleRow(team.name, Modifier.weight(1f).clickable { onExpandedChange(!expanded) }, gold500) {
                    Column {
                        Text(
                            if (team.isUnassigned) "فاقد تیم" else "${team.name} (${PersianDateFormatter.toPersianDigits(team.roster.size)} نفر)",
                            color = white,
                            maxLines = 1,
                            modifier = Modifier.weight(1f),
                        )
                        if (team.isUnassigned) Text(
                            "این دانش‌آموزان روی تخته وارد نشده یا خارج شده‌اند",
                            color = white,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                Spacer(Modifier.width(8.dp)); Icon(if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, "بازکردن اعضای تیم", tint = white.copy(0.7f))
                if (editable) IconButton(onRenameTeam) { Icon(Icons.Default.Edit, "تغییر نام تیم", tint = gold500) }
            }
            // Line scores and the coach average are shown only for balanced teams.
            if (!team.isUnassigned && !team.isRoster) {
                LineBalanceDisplay(team.roster, sport, sportType.playersPerTeam)
                Spacer(Modifier.height(8.dp))
                // The team's meanSkill is preferred. Otherwise the overall values of non-guests
                // are averaged, e.g. 3 and 4 give 3.5. An empty list averages to NaN, which
                // becomes null and later shows as zero stars.
                val average = team.meanSkill ?: team.roster.filterNot { it.isGuest }
                    .map { it.overall }.average().takeIf { !it.isNaN() }
                CoachAverageLightbox(sport, average)
            }
            GenderBalanceRow(team.roster, gold500)
            AttributeScalesMenu(team.roster, sport)
            if (expanded) Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                team.roster.forEach { player ->
                    val info = allStudents.firstOrNull { it.id == player.studentId }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // The internal note is appended in parentheses only when it is not
                            // blank. For example, a player named Sara with note "captain" shows as
                            // "Sara (captain)".
                            Text(listOfNotNull(player.displayName, info?.internalNote?.takeIf { it.isNotBlank() }?.let { "($it)" }).joinToString(" "), style = MaterialTheme.typography.bodyMedium)
                            info?.tags?.let { tags ->
                                Text(tags.joinToString("، ") { it.label }, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                            // The chip uses the same condition as the line scores above, so it
                            // appears only on balanced teams.
                            if (!team.isUnassigned && !team.isRoster) CommonSenseChip(player.commonSense)
                        }
                        if (editable) {
                            IconButton({ onRenamePlayer(player) }) { Icon(Icons.Default.Edit, "تغییر نام بازیکن", tint = gold500) }
                            IconButton({ onMovePlayer(player) }) { Icon(Icons.Default.SwapHoriz, "انتقال به تیم دیگر", tint = gold500) }
                        }
                        // Only guests can be deleted, and only while the team is editable. Removal
                        // is addressed by team id and student id.
                        if (player.isGuest && editable) IconButton({ onRemoveStudent(team.id, player.studentId) }) { Icon(Icons.Default.Delete, "حذف مهمان", tint = red600) }
                    }
                    // Guests produce nothing here, because AttributeScalesMenu filters them out.
                    AttributeScalesMenu(listOf(player), sport)
                }
                if (editable) {
                    OutlinedButton(onAddPlayers, Modifier.fillMaxWidth()) { Text("افزودن بازیکن به این تیم") }
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CommonSenseChip(value: Int?) {
    // A missing score counts as 3. Scores of 1 or less read weak, 2 medium, 3 to 4 good and
    // anything above 4 excellent. Only scores up to 2 are drawn red.
    val score = value ?: 3
    val text = when { score <= 1 -> "استمرار ضعیف"; score == 2 -> "استمرار متوسط"; score <= 4 -> "استمرار خوب"; else -> "استمرار عالی" }
    val color = if (score <= 2) red500 else green500
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) { Text("$text - امتیاز ${PersianDateFormatter.toPersianDigits(score)}/۵", Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(.14f)).padding(horizontal = 8.dp, vertical = 3.dp), color = color, style = MaterialTheme.typography.labelSmall) }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FixtureCard(
    fixture: FootballFixture, teams: List<FootballTeam>, sportType: SportType, owner: Boolean,
    onResult: (FootballFixture, Int?, Int?, String) -> Unit,
    onWarning: (FootballFixture, String) -> Unit,
    onSetAttendance: (FootballFixture, String, Boolean) -> Unit,
    onSetStatus: (FootballFixture, String, String?) -> Unit,
    attendanceEditable: (FootballFixture) -> Boolean,
    editable: Boolean,
) {
    val sport = sportType.sportVisual()
    val teamA = teams.find { it.id == fixture.teamAId }
    val teamB = teams.find { it.id == fixture.teamBId }
    // Any side whose id starts with "GUEST_" marks the whole fixture as a guest match for the
    // badge.
    val guestMatch = fixture.teamAId.startsWith("GUEST_") || fixture.teamBId.startsWith("GUEST_")
    // These fields are seeded from the fixture once. The remember calls have no key, so later
    // changes to the fixture's scores or note are not copied in while this card stays composed.
    // The items are keyed by fixture id, so the state stays with its fixture.
    var editing by remember { mutableStateOf(false) }; var ga by remember { mutableStateOf(fixture.teamAScore?.toString().orEmpty()) }; var gb by remember { mutableStateOf(fixture.teamBScore?.toString().orEmpty()) }; var note by remember { mutableStateOf(fixture.note) }
    var attendanceOpen by remember { mutableStateOf(false) }
    Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = deep)) { Column(Modifier.padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("هفته ${PersianDateFormatter.toPersianDigits(fixture.week)} · بازی ${PersianDateFormatter.toPersianDigits(fixture.matchNumber)}", color = white)
            Spacer(Modifier.weight(1f))
            if (guestMatch) Text("ریست روزانه", Modifier.clip(RoundedCornerShape(10.dp)).background(orange500.copy(.2f)).padding(horizontal = 8.dp, vertical = 3.dp), color = orange500, style = MaterialTheme.typography.labelSmall)
        }
        // A team id not present in the teams list, as in a guest match, is shown with the
        // two-guest-players label.
        Row(verticalAlignment = Alignment.CenterVertically) { TeamTitleRow(teamA?.name ?: "دو بازیکن مهمان", Modifier.weight(1f), gold500) { Text(teamA?.name ?: "دو بازیکن مهمان", textAlign = TextAlign.End, color = white) }; Text(sport.emoji, Modifier.padding(horizontal = 8.dp)); TeamTitleRow(teamB?.name ?: "دو بازیکن مهمان", Modifier.weight(1f), gold500) { Text(teamB?.name ?: "دو بازیکن مهمان", textAlign = TextAlign.Start, color = white) } }
        if (fixture.status == "PLAYED") Text("${PersianDateFormatter.toPersianDigits(fixture.teamAScore ?: 0)} - ${PersianDateFormatter.toPersianDigits(fixture.teamBScore ?: 0)}", fontWeight = FontWeight.Black, color = white, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) else Text("بازی نشده", color = white.copy(.72f), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        // Both dialogs can only be opened from here, so unplayed fixtures viewed by an owner are
        // the only way in.
        if (editable) {
            FlowRow(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
                OutlinedButton({ editing = true }) { Text("ثبت نتیجه") }
                Spacer(Modifier.width(6.dp))
                OutlinedButton({ attendanceOpen = true }) { Text("حضور و غیاب") }
            }
        }
        if (fixture.note.isNotBlank()) Text(fixture.note, color = white.copy(.78f), style = MaterialTheme.typography.labelSmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    } }

    if (attendanceOpen) {
        // Teams not found in the list, such as a guest side, are dropped. The dialog may then list
        // one team or none.
        val bothTeams = listOfNotNull(teamA, teamB)
        Dialog(
            onDismissRequest = { attendanceOpen = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Card(
                shape = RoundedCornerShape(22.dp),
                colors = CardDefaults.cardColors(containerColor = deep),
                modifier = Modifier
                    .fillMaxWidth(0.92f)
                    .fillMaxHeight(0.86f),
            ) {
                Column(Modifier.fillMaxSize().padding(16.dp)) {
                    Text(
                        "حضور و غیاب — هفته ${PersianDateFormatter.toPersianDigits(fixture.week)}",
                        color = white,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "وضعیت هر بازیکن را تعیین کنید.",
                        color = white.copy(.7f),
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        modifier = Modifier.weight(1f),
                    ) {
                        // Each team's whole attendance section is a single lazy item.
                        bothTeams.forEach { team ->
                            item {
                                AttendanceSection(
                                    title = team.name,
                                    players = team.roster,
                                    statuses = fixture.attendanceStatus,
                                    legacyAbsent = fixture.absentPlayerIds,
                                    editable = attendanceEditable(fixture),
                                ) { playerId, status -> onSetStatus(fixture, playerId, status) }
                            }
                        }
                    }
                    Button(
                        onClick = { attendanceOpen = false },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    ) { Text("بستن") }
                }
            }
        }
    }

    if (editing) Dialog(onDismissRequest = { editing = false }) {
        Card(shape = RoundedCornerShape(22.dp)) {
            Column(Modifier.padding(16.dp)) {
                Text("ثبت نتیجه بازی", fontWeight = FontWeight.Bold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only ASCII digits are kept so the scores parse with toIntOrNull().
                    OutlinedTextField(ga, { ga = it.filter { ch -> ch in '0'..'9' } }, label = { Text(teamA?.name ?: "A") }, singleLine = true, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                    Text(" - ")
                    OutlinedTextField(gb, { gb = it.filter { ch -> ch in '0'..'9' } }, label = { Text(teamB?.name ?: "B") }, singleLine = true, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                }
                OutlinedTextField(note, { note = it }, label = { Text("توضیح (اختیاری)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                // A blank field gives null through toIntOrNull, and so does a digit run beyond Int
                // range. "12" becomes 12, while "" and "99999999999" become null. Saving is
                // allowed when the fixture is unplayed, or at any time for an owner.
                Button({ onResult(fixture, ga.toIntOrNull(), gb.toIntOrNull(), note); editing = false }, enabled = fixture.status != "PLAYED" || owner, modifier = Modifier.fillMaxWidth()) { Text("ثبت و ثبت در جدول") }
            }
        }
    }
}

@Composable
private fun AttendanceSection(
    title: String, players: List<FootballRosterPlayer>, statuses: Map<String, String>,
    legacyAbsent: List<String>, editable: Boolean, onSet: (String, String?) -> Unit,
) {
    Text(title, color = orange500, fontWeight = FontWeight.Bold, maxLines = 1)
    // Players are listed by display name in plain String order.
    players.sortedBy { it.displayName }.forEach { player ->
        val status = statuses[player.studentId]
            ?: if (player.studentId in legacyAbsent) "ABSENT" else null
        AttendanceRow(player.displayName, status, editable) { onSet(player.studentId, it) }
    }
}

@Composable
private fun AttendanceRow(name: String, status: String?, editable: Boolean, onSet: (String?) -> Unit) {
    val done = status != null
    Row(Modifier.fillMaxWidth().heightIn(min = 54.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        // The factory runs once per row. The update block runs again on recomposition, which is
        // how a new status reaches the background and the click handler. A disabled View does not
        // deliver clicks, so a non-editable row ignores taps.
        AndroidView(
            factory = { ctx ->
                View(ctx).apply {
                    contentDescription = name
                    isFocusable = true
                }
            },
            update = { view ->
                view.contentDescription = name
                view.isEnabled = editable
                view.alpha = if (editable) 1f else 0.6f
                view.setBackgroundResource(when (status) { "PRESENT" -> R.drawable.attendance_present; "ABSENT" -> R.drawable.attendance_negative; else -> R.drawable.attendance_unset })
                // Re-bound on every update so a tap cycles from the current status
                view.setOnClickListener {
                    // A tap cycles unset → PRESENT → ABSENT → JUSTIFIED → PRESENT, since JUSTIFIED
                    // falls into the else branch. The cycle never yields null, so a status cannot
                    // be cleared back to unset by tapping.
                    onSet(when (status) { "PRESENT" -> "ABSENT"; "ABSENT" -> "JUSTIFIED"; else -> "PRESENT" })
                }
            },
            modifier = Modifier.heightIn(min = 54.dp).weight(1f).padding(horizontal = 4.dp),
        )
        val label = when (status) {
            "PRESENT" -> "حضور"
            "ABSENT" -> "غایب"
            "JUSTIFIED" -> "موجه"
            else -> "وضعیت تعیین نشده"
        }
        Text(
            label,
            color = if (done && status != "JUSTIFIED") white else white.copy(.38f),
            fontWeight = if (done) FontWeight.Black else FontWeight.Medium,
        )
    }
}

@Composable
private fun StandingsTable(standings: List<Standing>, sportType: SportType) {
    Card(colors = CardDefaults.cardColors(containerColor = deep)) { Column(Modifier.padding(8.dp)) {
        // The header list and each row's value list must keep the same length and order. Each cell
        // takes weight 1 next to the team column's weight 2.
        Row(Modifier.fillMaxWidth().padding(8.dp)) { Text("تیم", Modifier.weight(2f), fontWeight = FontWeight.Bold, color = white, textAlign = TextAlign.End); listOf("ب","بر","برگ","ر","گز","گل زده","گل خورده","تفاضل").forEach { Text(it, Modifier.weight(1f), fontWeight = FontWeight.Bold, color = white, textAlign = TextAlign.Center) } }
        // Rows are shown in the order given, and the first row gets the gold gradient. The against
        // column shows "—" when the sport does not show it, because the null value falls back to
        // the dash.
        standings.forEachIndexed { index, row -> Row(Modifier.fillMaxWidth().background(if (index == 0) Brush.horizontalGradient(listOf(gold500.copy(.2f), Color.Transparent)) else SolidColor(Color.Transparent)).padding(8.dp), verticalAlignment = Alignment.CenterVertically) { Text(row.team.name, Modifier.weight(2f), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, color = white, maxLines = 1); listOf(row.played, "${row.wins}س/${row.draws}م/${row.losses}ب", row.draws, row.losses, row.points, row.for_, row.against.takeIf { sportType.showsAgainst }, row.difference).forEach { value -> Text(value?.toString() ?: "—", Modifier.weight(1f), color = white, style = MaterialTheme.typography.bodySmall, maxLines = 1, textAlign = TextAlign.Center) } } }
    } }
}

@Composable
private fun AttributeScalesMenu(members: List<FootballRosterPlayer>, sport: SportVisual) {
    // Guests are excluded, so an all-guest or empty list renders nothing.
    val rated = members.filterNot { it.isGuest }
    if (rated.isEmpty()) return
    val name = rated.joinToString("، ") { it.displayName }

    ContentLightbox(
        topIcon = Icons.Default.Star,
        title = "مقیاس مهارت‌ها - $name",
        closeLabel = "بستن مقیاس مهارت‌ها",
    ) {
        PlayerAttributeRadar(rated, sport)
        PlayerAttributeScaleList(rated, sport)
    }
}

@Composable
private fun CoachAverageLightbox(sport: SportVisual, averageScore: Double?) {
    // The star count picks the colour: 1–2 red, 3 gold and 4–5 green. Zero, which is also used for
    // a null average, and any other count fall back to lightText.
    val averageStrength = averageScore?.starCount()?.toInt() ?: 0
    val averageColor = when (averageStrength) {
        in 1..2 -> red500
        3 -> gold500
        in 4..5 -> green500
        else -> lightText
    }

    ContentLightbox(
        topIcon = Icons.Default.BarChart,
        title = "میانگین مربی",
        closeLabel = "بستن میانگین مربی",
        topIconContentDescription = "میانگین مهارت بازیکنان",
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
        ) {
            Text(
                "از ارزش هر بازیکن آگاه باشید!",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            RatingStars(
                strength = averageStrength,
                color = averageColor,
                modifier = Modifier.semantics {
                    contentDescription =
                        "میانگین تیم ${averageScore?.fiveGrade() ?: 0.0}"
                },
            )
        }
    }
}

@Composable
private fun LineBalanceDisplay(
    roster: List<FootballRosterPlayer>, sportVisual: SportVisual, playersPerTeam: Int,
) {
    // Guests carry no ratings and are left out. A roster with only guests shows no line display.
    val players = roster.filterNot { it.isGuest }
    if (players.isEmpty()) return
    val lines = teamLineScores(players, sportVisual.id)
    // A missing physical, coach, vision or speed value on any player triggers the partial-data
    // note below.
    val hasAllAttributes = players.all { it.physical != null && it.coach != null && it.vision != null && it.speed != null }
    PlayerAttributeMenu("ترکیب خط", Icons.Default.BarChart, gold500) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            lines.forEach { line -> LineRow(line.role, line.average, line.strengths) }
            // Summary first; the detailed scores follow below it.
            Text(lineBalanceSummary(lines), color = white, style = MaterialTheme.typography.bodySmall)
            if (!hasAllAttributes) Text("برخی بازیکنان هنوز مقیاس‌های مربی را کامل ندارند؛ امتیاز قابل دسترس استفاده می‌شود.", color = lightText, style = MaterialTheme.typography.labelSmall)
            LineScoreDetail(lines, players, sportVisual.id, playersPerTeam)
        }
    }
}

@Composable
private fun LineRow(role: String, average: Double, strengths: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(lineRoleLabel(role), Modifier.width(78.dp), color = white, textAlign = TextAlign.End, maxLines = 1)
        RatingStars(strengths, strengths.strengthColor())
        Spacer(Modifier.width(8.dp)); Text(average.fiveGrade(), color = strengths.strengthColor(), fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun RatingStars(strength: Int, color: Color, modifier: Modifier = Modifier) {
    // Five stars are always drawn, and the first strength of them are filled. A strength of 0 or
    // less fills none, and 5 or more fills all.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) { repeat(5) { Icon(Icons.Default.Star, null, tint = if (it < strength) color else navy900.copy(.18f), modifier = Modifier.size(24.dp)) } }
}

/**
 * The long wing names become short codes, and any other value passes through unchanged.
 */
private fun String.normalizePosition() = when (this) { "RIGHT_WING" -> "RW"; "LEFT_WING" -> "LW"; else -> this }
