/*
 * Shows one sports league as a single scrolling screen built from the view model's uiState, and
 * routes every data change back to that view model. A few values are worked out once per
 * recomposition: the sport palette, whether the league is ACTIVE or PAUSED, and which matches are
 * live. Those values then pick the sections to show: header, champion, pause or resume control,
 * live matches, bracket, standings, top scorers, top three teams, rosters, and a new-league
 * button. Tapping a match, team name or player opens an overlay drawn after the Scaffold. The
 * overlays are one lightbox per selected match and a rename dialog driven by local remembered
 * state. LeagueTableCard, HeaderCell and StatCell build the standings table from fixed column
 * widths so the header and the rows line up.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.sports.LeagueStanding
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900

/**
 * The onNewLeagueTeams callback is not called here directly; it is handed to startNewLeague when
 * the completed-league button is pressed.
 */
@Composable
fun FootballLeagueScreen(
    bookId: String,
    tournamentId: String,
    onNewLeagueTeams: (String) -> Unit,
    viewModel: FootballLeagueViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen redraws from the latest uiState while it is visible.
    val s by viewModel.uiState.collectAsStateWithLifecycle()
    // The palette supplies the accent and card background colors used later by the top-team cards
    // and the roster cards.
    val palette = sportVisual(s.sportType)

    // The rename targets live in composition state, not in the view model. A non-null value shows
    // the matching RenameLightbox at the bottom of this function, and null hides it.
    var renamingTeam by remember { mutableStateOf<FootballTeam?>(null) }
    var renamingMember by remember { mutableStateOf<FootballRosterPlayer?>(null) }
    // Both ACTIVE and PAUSED count as active. A null tournament yields false, because null equals
    // neither string. The flag drives the pause/resume item and is also passed to every match
    // lightbox.
    val isActive = s.tournament?.status == "ACTIVE" || s.tournament?.status == "PAUSED"
    // Paused matches stay in the live row. For example, matches with statuses LIVE, PAUSED and
    // FINISHED give a row of the first two.
    val liveMatches = s.allMatches.filter { it.matchStatus == "LIVE" || it.matchStatus == "PAUSED" }

    Scaffold(
        containerColor = AppTokens.background,
        topBar = {
            AppTopHeader(
                title = s.sportType.displayName,
                subtitle = "${s.formatLabel} • ${leagueStatusLabel(s.tournament?.status ?: "")}"
            )
        }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // The transparent card colors let the arena background act as the card face. The
                // clip on the arena repeats the card's 20dp corners so both edges match.
                Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(Color.Transparent)) {
                    SportArenaBackground(
                        s.sportType,
                        Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(20.dp))
                    ) {
                        Column(
                            Modifier.align(androidx.compose.ui.Alignment.Center).padding(12.dp),
                            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                        ) {
                            AnimatedSportBadge(s.sportType)
                            Spacer(Modifier.height(6.dp))
                            // The format label is shown when the tournament is null or its name is
                            // blank.
                            Text(
                                s.tournament?.name.orEmpty().ifBlank { s.formatLabel },
                                color = Color.White,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            // The champion card is added only when championName is non-null. An empty but non-null
            // name still produces a card.
            s.championName?.let { champ ->
                item {
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(Navy900)
                    ) {
                        Column(
                            Modifier.fillMaxWidth().padding(20.dp),
                            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                        ) {
                            Icon(Icons.Default.EmojiEvents, null, tint = Gold500)
                            Text("قهرمان لیگ", color = Color.White.copy(0.85f))
                            Text(champ, color = Gold500, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            if (isActive) {
                item {
                    // Inside the active branch, ACTIVE offers pause and the only other case,
                    // PAUSED, offers resume.
                    if (s.tournament?.status == "ACTIVE") {
                        NavySecondaryButton("توقف لیگ و ادامه در آینده", onClick = { viewModel.pauseLeague() })
                    } else {
                        GoldPrimaryButton("ادامه لیگ متوقف‌شده", onClick = { viewModel.resumeLeague() })
                    }
                }
            }
            // The heading and the row are separate items, and both are skipped when no match is
            // live or paused.
            if (liveMatches.isNotEmpty()) {
                item {
                    Text("بازی‌های در جریان", fontWeight = FontWeight.Bold, color = Navy900)
                }
                item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Keying by match id keeps each card's identity while the filtered list
                        // changes. A card is highlighted when its id is among the matches whose
                        // lightboxes are open.
                        items(liveMatches, key = { it.id }) { m ->
                            ActiveLeagueMatchCard(
                                match = m,
                                selected = s.selectedMatches.any { it.id == m.id },
                                onClick = { viewModel.openMatch(m.id) },
                                modifier = Modifier.width(200.dp)
                            )
                        }
                    }
                }
            }
            item { Text("برنامه بازی‌ها", fontWeight = FontWeight.Bold, color = Navy900) }
            item {
                // Method references send name lookup, winner picking and match opening straight to
                // the view model, so the bracket holds no state of its own.
                BracketScrollRow(
                    s.rounds,
                    viewModel::teamName,
                    viewModel::pickWinner,
                    viewModel::openMatch
                )
            }
            item { Text("جدول لیگ", fontWeight = FontWeight.Bold, color = Navy900) }
            item { LeagueTableCard(s.standings) }
            item {
                // Goal wording is used only when the sport enum's name is FOOTBALL; every other
                // sport gets points wording.
                Text(
                    if (s.sportType.name == "FOOTBALL") "گل‌زنان برتر" else "امتیازآوران برتر",
                    color = Navy900,
                    fontWeight = FontWeight.Bold
                )
            }
            // Keeps rows with at least one goal, at most 12, in the order the view model supplies.
            // For example, 15 rows of which 3 have zero goals leave 12, and all 12 are shown.
            val topScorers = s.scorers.filter { it.goals > 0 }.take(12)
            if (topScorers.isNotEmpty()) {
                // The key joins the position with the team, member and student ids, so two rows of
                // one team whose ids are both null still get distinct keys. A null id becomes an
                // empty segment.
                itemsIndexed(
                    topScorers,
                    key = { i, row -> "scorer-$i-${row.teamId}-${row.memberId ?: ""}-${row.studentId ?: ""}" }
                ) { i, row ->
                    Card(colors = CardDefaults.cardColors(Color.White)) {
                        // The leading badge shows i + 1 in Persian digits, so the first row reads
                        // as rank one.
                        ListItem(
                            headlineContent = { Text(row.name) },
                            supportingContent = { Text(row.teamName) },
                            trailingContent = {
                                Text(PersianDateFormatter.toPersianDigits(row.goals), fontWeight = FontWeight.Bold)
                            },
                            leadingContent = {
                                Box(
                                    Modifier.size(28.dp).clip(CircleShape)
                                        .background(Navy900.copy(alpha = 0.12f)),
                                    contentAlignment = androidx.compose.ui.Alignment.Center
                                ) { Text(PersianDateFormatter.toPersianDigits(i + 1), color = Navy900) }
                            }
                        )
                    }
                }
            } else {
                // A fixed key keeps the empty-state item stable when scorers appear and the branch
                // switches.
                item(key = "scorers-empty") {
                    Text(
                        "هنوز گلی ثبت نشده — بر روی بازی فعال دو بار بزنید تا صفحه بازی باز شود",
                        color = Color(0xFF666666)
                    )
                }
            }
            item(key = "top-teams-title") { Text("🏅 سه تیم برتر", fontWeight = FontWeight.Bold, color = Navy900) }
            // take(3) returns fewer entries when fewer teams exist, so zero to three cards are
            // emitted.
            val topTeams = s.standings.take(3)
            items(topTeams.size, key = { idx -> "top-${topTeams[idx].teamId}" }) { i ->
                val st = topTeams[i]
                // After take(3) the index can only be 0, 1 or 2, so else always means third place.
                val label = when (i) { 0 -> "قهرمان"; 1 -> "نایب اول"; else -> "سوم" }
                Card(
                    border = androidx.compose.foundation.BorderStroke(1.dp, palette.accent.copy(alpha = 0.35f)),
                    colors = CardDefaults.cardColors(palette.cardBg)
                ) {
                    Row(
                        Modifier.fillMaxWidth().padding(14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    ) {
                        Text("${medalEmoji(i)} ${st.name}", fontWeight = FontWeight.Bold, color = palette.accent)
                        Text(
                            "$label • ${PersianDateFormatter.toPersianDigits(st.points)} امتیاز",
                            color = Color(0xFF666666)
                        )
                    }
                }
            }
            item(key = "teams-title") { Text("🏟 تیم‌ها و ترکیب", fontWeight = FontWeight.Bold, color = Navy900) }
            val teams = s.teams
            // Items are addressed by count and keyed by team id. LazyColumn needs unique keys, so
            // each team id must appear only once in s.teams.
            items(teams.size, key = { idx -> "team-${teams[idx].id}" }) { ti ->
                val team = teams[ti]
                Card(colors = CardDefaults.cardColors(palette.cardBg)) {
                    Column(Modifier.padding(12.dp)) {
                        // Tapping the team name stores the team, which opens the team rename
                        // dialog below.
                        Text(
                            team.name,
                            fontWeight = FontWeight.ExtraBold,
                            color = palette.accent,
                            modifier = Modifier.clickable { renamingTeam = team }
                        )
                        team.roster.forEachIndexed { mi, m ->
                            val name = m.displayName
                            // The first five members in list order are starters and the rest are
                            // substitutes. No goalkeeper is stored for a team, so none is marked.
                            val starter = mi < 5
                            // Tapping any roster row stores that player, which opens the player
                            // rename dialog.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 2.dp)
                                    .clickable { renamingMember = m },
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // The icon and the label both come from the same starter flag, so
                                // they always agree.
                                Text("${if (starter) "⭐" else "🪑"} $name")
                                Text(if (starter) "ستاره" else "تعویض", color = Color(0xFF777777))
                            }
                        }
                    }
                }
            }
            // The new-league button appears only once the tournament status is COMPLETED.
            if (s.tournament?.status == "COMPLETED") {
                item {
                    GoldPrimaryButton("لیگ جدید با تیم‌بندی تازه", onClick = {
                        viewModel.startNewLeague(onNewLeagueTeams)
                    })
                }
            }

            item { Spacer(Modifier.height(8.dp)) }
        }
    }

    // The overlays are drawn after the Scaffold so they sit above the list. One lightbox is
    // created per selected match, so several can stack, and each callback captures that match's
    // id. The seventh argument is true for any format other than LEAGUE, including when the
    // tournament is null.
    if (s.selectedMatches.isNotEmpty()) {
        s.selectedMatches.forEach { match ->
            SportLiveMatchLightbox(
                s.sportType,
                match,
                viewModel.team(match.team1Id),
                viewModel.team(match.team2Id),
                s.events.filter { it.matchId == match.id },
                isActive,
                s.tournament?.format != "LEAGUE",
                { viewModel.closeMatch(match.id) },
                { viewModel.startMatch(match.id) },
                { viewModel.pauseMatch(match.id) },
                { viewModel.resumeMatch(match.id) },
                { viewModel.finishMatch(match.id) },
                { winner -> viewModel.finishMatch(match.id, winner) },
                { teamId, type, player -> viewModel.recordEvent(match.id, teamId, type, player) }
            )
        }
    }

    // Save calls the view model and then clears the target so the dialog closes. Dismiss only
    // clears the target, leaving the name unchanged.
    renamingTeam?.let { team ->
        RenameLightbox(
            title = "نام تیم",
            initial = team.name,
            onDismiss = { renamingTeam = null },
            onSave = { n -> viewModel.renameTeam(team.id, n); renamingTeam = null }
        )
    }
    // The player rename is keyed by memberId, while the field is seeded with displayName.
    renamingMember?.let { m ->
        RenameLightbox(
            title = "نام بازیکن",
            initial = m.displayName,
            onDismiss = { renamingMember = null },
            onSave = { n -> viewModel.renamePlayer(m.memberId, n); renamingMember = null }
        )
    }
}

/**
 * This is the header label of the points column, which is wider than the stat columns.
 */
private const val POINT_TABLE = "امتیاز"

/**
 * Builds a gradient header row, then one row per standing in the order given. The rank is the list
 * position plus one, not a stored field. Header and body share the same widths: 28dp for rank, a
 * weighted team column, five 28dp stat columns and 44dp for points. Because the team column is the
 * only weighted child, it takes all the remaining width.
 */
@Composable
private fun LeagueTableCard(standings: List<LeagueStanding>) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(Color.White),
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(listOf(Navy900, Color(0xFF143E66)))
                    )
                    .padding(start = 14.dp, end = 14.dp, top = 12.dp, bottom = 12.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    Text(
                        "#",
                        Modifier.width(28.dp),
                        color = Gold500,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        "تیم",
                        Modifier.weight(1.4f),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // The five header cells match, in order, the played, won, drawn, lost and
                    // goal-difference StatCells in each row.
                    HeaderCell("ب"); HeaderCell("پ"); HeaderCell("م"); HeaderCell("با"); HeaderCell("ت±")
                    Text(
                        POINT_TABLE,
                        Modifier.width(44.dp),
                        color = Gold500,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            standings.forEachIndexed { i, st ->
                val rank = i + 1
                // The first three rows get a tinted background; all later rows are transparent.
                val rowBg = when (i) {
                    0 -> Color(0xFFFFF8E1)
                    1 -> Color(0xFFF5F7FA)
                    2 -> Color(0xFFFFF3E0)
                    else -> Color.Transparent
                }
                // The badge color marks the podium. Second place and every rank past third share
                // the same grey.
                val statusColor = when (i) {
                    0 -> Gold500
                    1 -> Color(0xFF90A4AE)
                    2 -> Color(0xFFD4A574)
                    else -> Color(0xFF90A4AE)
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(rowBg)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // The 24dp badge plus the 4dp spacer gives 28dp, the width of the header's #
                    // column, so the team names line up under the team heading.
                    Box(
                        Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(statusColor.copy(alpha = 0.2f)),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        Text(
                            PersianDateFormatter.toPersianDigits(rank),
                            color = statusColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                    // maxLines = 1 keeps every row at one height even with long team names.
                    Text(
                        st.name,
                        Modifier.weight(1.4f),
                        color = Navy900,
                        fontWeight = if (i < 3) FontWeight.Bold else FontWeight.Medium,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                    StatCell(st.played)
                    StatCell(st.won)
                    StatCell(st.drawn)
                    StatCell(st.lost)
                    // Goal difference is the only emphasized stat, drawn darker and bold.
                    StatCell(st.goalDiff, emphasize = true)
                    Text(
                        PersianDateFormatter.toPersianDigits(st.points),
                        Modifier.width(44.dp),
                        color = Navy900,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Dividers go only between rows, never after the last one. With an empty list the
                // loop does not run at all.
                if (i < standings.lastIndex) {
                    Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFEEF2F6)))
                }
            }
            // The empty-state text replaces the rows, and the header is still shown above it.
            if (standings.isEmpty()) {
                Text(
                    "هنوز بازی تمام‌شده‌ای ثبت نشده.",
                    Modifier.padding(16.dp),
                    color = Color(0xFF78909C)
                )
            }
        }
    }
}

/**
 * The fixed 28dp width matches StatCell, so every header letter is centered over its column.
 */
@Composable
private fun HeaderCell(text: String) {
    Text(
        text,
        Modifier.width(28.dp),
        color = Color.White.copy(alpha = 0.9f),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Values are shown in Persian digits in a 28dp cell to match HeaderCell. emphasize switches to a
 * darker color and bold weight.
 */
@Composable
private fun StatCell(value: Int, emphasize: Boolean = false) {
    Text(
        PersianDateFormatter.toPersianDigits(value),
        Modifier.width(28.dp),
        color = if (emphasize) Navy900 else Color(0xFF546E7A),
        fontWeight = if (emphasize) FontWeight.Bold else FontWeight.Medium,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Hosts an editable copy of a name. remember has no key, so the edits survive recomposition and
 * initial is read only when the dialog enters composition. The callers remove the dialog on save
 * or dismiss, so each opening starts from the current name.
 */
@Composable
fun RenameLightbox(title: String, initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    var text by remember { mutableStateOf(initial) }
    AppLightboxScaffold(true, onDismiss, false) {
        LightboxTitle(title)
        Spacer(Modifier.height(12.dp))
        PersianTextField(text, { text = it }, "نام", Modifier.fillMaxWidth())
        Spacer(Modifier.height(12.dp))
        // The current text is passed as typed; no trimming or blank check happens here.
        GoldPrimaryButton("ذخیره", onClick = { onSave(text) })
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton("انصراف", onClick = onDismiss)
    }
}
