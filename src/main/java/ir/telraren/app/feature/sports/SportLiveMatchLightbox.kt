/*
 * Draws a full-screen live-match dialog for several sports: a header with the arena, clock, score
 * and a short animated burst for each newly arriving event, and below it per-team action chips,
 * roster chips, an event feed and match controls. SportLiveMatchLightbox holds all screen state,
 * including the ticking clock, the single player selection shared by both team panels, the hint
 * text and the current burst. It passes that state down to the private composables. Taps go
 * through handleTeamAction, which checks the selection against the tapped team and picks the event
 * type before calling onEvent. The lookup helpers map event type strings to colours and labels.
 */
package ir.telraren.app.feature.sports

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SportsScore
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.data.repository.FootballMatch
import ir.telraren.app.data.repository.FootballMatchEvent
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.displayedLiveElapsedMs
import ir.telraren.app.domain.sports.formatMatchClock
import ir.telraren.app.domain.sports.parsePeriodState
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.SuccessGreen
import kotlinx.coroutines.delay

@Composable
fun SportLiveMatchLightbox(
    sport: SportType,
    match: FootballMatch,
    team1: FootballTeam?,
    team2: FootballTeam?,
    events: List<FootballMatchEvent>,
    canEdit: Boolean,
    isKnockout: Boolean,
    onDismiss: () -> Unit,
    onStart: () -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onFinish: () -> Unit,
    onKnockoutWinner: (String) -> Unit,
    onEvent: (teamId: String, type: String, player: FootballRosterPlayer?) -> Unit,
) {
    val isLive = match.matchStatus == "LIVE"
    val isFinished = match.matchStatus == "FINISHED"
    val isPaused = match.matchStatus == "PAUSED"
    val name1 = team1?.name ?: "تیم ۱"
    val name2 = team2?.name ?: "تیم ۲"
    val visual = sportVisual(sport)
    val editing = canEdit && !isFinished
    // The event currently shown in the header burst, or null when none is showing; only the
    // latest-event effect below sets or clears it.
    var burst by remember { mutableStateOf<PitchBurst?>(null) }
    // Keyed on match.id and seeded with the newest event already present, so events that exist
    // when the dialog opens, or when it switches to another match, never trigger a burst; only
    // events arriving afterwards do.
    var seenEventId by remember(match.id) { mutableStateOf(events.maxByOrNull { e -> e.createdAtEpoch }?.id) }
    // One selection for both panels: picking a player in one team replaces any pick in the other,
    // and each panel highlights it only when the stored team id matches its own.
    var selected by remember { mutableStateOf<Pair<FootballTeam, FootballRosterPlayer>?>(null) }
    var hint by remember { mutableStateOf<String?>(null) }
    // Wall-clock time fed to the clock calculation; it only moves while the loop below runs, so a
    // paused or finished match shows a frozen value.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // isLive is a captured val, so a status change restarts this effect; when it restarts with
    // isLive false the loop body never runs.
    LaunchedEffect(isLive, match.id) {
        while (isLive) {
            now = System.currentTimeMillis()
            // Ticking every 200 ms recomposes the clock about five times a second, often enough
            // that the seconds display does not visibly lag.
            delay(200)
        }
    }
    val clockMs = displayedLiveElapsedMs(match.extraJson, isLive, now, match.startedAtEpoch)
    val clockText = PersianDateFormatter.toPersianDigits(formatMatchClock(clockMs))

    // Newest event by creation time; its id keys the effect below, so a new event cancels any
    // burst coroutine still waiting and starts a fresh one.
    val latest = events.maxByOrNull { it.createdAtEpoch }
    LaunchedEffect(latest?.id) {
        val newest = latest ?: return@LaunchedEffect
        if (newest.id == seenEventId) return@LaunchedEffect
        seenEventId = newest.id
        // Any team id that is not team1's falls back to the second team's name, including events
        // whose team matches neither side.
        val teamName = if (newest.teamId == team1?.id) name1 else name2
        // Looks the event's member up in both rosters together and takes the first hit; with no
        // hit the burst shows no player line.
        val rosterHit = (team1?.roster.orEmpty() + team2?.roster.orEmpty())
            .firstOrNull { it.memberId == newest.memberId }
        burst = PitchBurst(newest.id, newest.eventType, teamName, rosterHit?.displayName, newest.teamId == team1?.id)
        try {
            delay(2_800)
        } finally {
            // The id check keeps a cancelled older coroutine from clearing a burst that a newer
            // event has already put up; only the burst this coroutine set is removed after its 2.8
            // s.
            if (burst?.eventId == newest.id) burst = null
        }
    }

    // Parsed from the same extraJson as the clock; only the set line for volleyball and badminton
    // reads it.
    val periodState = parsePeriodState(match.extraJson)

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.98f)
                .fillMaxHeight(0.96f)
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0xFF071018)),
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(248.dp)) {
                SportArenaBackground(sport, Modifier.fillMaxSize()) {}
                // Darkens the top and bottom of the arena so the white clock, names and score stay
                // readable over any background.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Black.copy(alpha = 0.35f),
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.55f),
                                ),
                            ),
                        ),
                )
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color.White)
                }
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = sport.displayName,
                        color = Color.White.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.labelMedium,
                    )
                    MatchClockChip(clockText = clockText, live = isLive, paused = isPaused, finished = isFinished)
                }
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = name1,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.End,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Column(
                        modifier = Modifier.padding(horizontal = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "${PersianDateFormatter.toPersianDigits(match.team1Score)}  –  ${PersianDateFormatter.toPersianDigits(match.team2Score)}",
                            color = Color.White,
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Black,
                        )
                        if (sport == SportType.VOLLEYBALL || sport == SportType.BADMINTON) {
                            // current is a zero-based index shown plus one, so current = 1
                            // displays set 2; getOrNull turns an index outside the list into a 0-0
                            // score rather than a crash.
                            val currentSet = periodState.periods.getOrNull(periodState.current)
                            Text(
                                text = "ست ${PersianDateFormatter.toPersianDigits(periodState.current + 1)}  " +
                                    "${PersianDateFormatter.toPersianDigits(currentSet?.a ?: 0)}-" +
                                    PersianDateFormatter.toPersianDigits(currentSet?.b ?: 0),
                                color = Color(0xFFFFF59D),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    Text(
                        text = name2,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Start,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Drawn last in the header Box so the burst sits above the names and score.
                PitchBurstOverlay(burst = burst, sport = sport)
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(0xFF0E1624))
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // editing is false once the match is FINISHED even for editors, which hides every
                // control here and disables the chips in both panels.
                if (editing) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Only SCHEDULED, LIVE and PAUSED produce a button; any other status
                        // leaves this row empty.
                        when {
                            match.matchStatus == "SCHEDULED" -> GoldPrimaryButton("شروع بازی", onStart, Modifier.weight(1f), Icons.Default.PlayArrow)
                            isLive -> NavySecondaryButton("توقف", onPause, Modifier.weight(1f), Icons.Default.Pause)
                            isPaused -> GoldPrimaryButton("ادامه", onResume, Modifier.weight(1f), Icons.Default.PlayArrow)
                        }
                    }
                    Text(
                        text = "بازیکن را انتخاب کنید، بعد رویداد را بزنید. گل تیمی را بدون انتخاب بازیکن هم می‌توانید ثبت کنید.",
                        color = Color(0xFF90A4AE),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Set by handleTeamAction when a card is tapped without a player from that
                    // team, and cleared whenever a player is picked.
                    hint?.let {
                        Text(it, color = Color(0xFFFFCC80), style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    LiveTeamPanel(
                        team = team1,
                        accent = visual.accent,
                        modifier = Modifier.weight(1f),
                        editing = editing,
                        selectedPlayerId = selected?.takeIf { it.first.id == team1?.id }?.second?.memberId,
                        onSelectPlayer = { player ->
                            team1?.let { selected = it to player }
                            hint = null
                        },
                        sport = sport,
                        onAction = { type -> handleTeamAction(team1, type, selected, { hint = it }, onEvent) },
                    )
                    LiveTeamPanel(
                        team = team2,
                        accent = Color(0xFF29B6F6),
                        modifier = Modifier.weight(1f),
                        editing = editing,
                        selectedPlayerId = selected?.takeIf { it.first.id == team2?.id }?.second?.memberId,
                        onSelectPlayer = { player ->
                            team2?.let { selected = it to player }
                            hint = null
                        },
                        sport = sport,
                        onAction = { type -> handleTeamAction(team2, type, selected, { hint = it }, onEvent) },
                    )
                }

                Text(text = "وقایع بازی", color = Color.White, fontWeight = FontWeight.Bold)
                if (events.isEmpty()) {
                    Text(text = "هنوز رویدادی ثبت نشده.", color = Color(0xFF78909C))
                } else {
                    // Newest first and capped at 40 rows, so older events drop off the feed
                    // although they stay in the list.
                    events.sortedByDescending { it.createdAtEpoch }.take(40).forEach { ev ->
                        val teamName = if (ev.teamId == team1?.id) name1 else name2
                        val rosterHit = (team1?.roster.orEmpty() + team2?.roster.orEmpty())
                            .firstOrNull { it.memberId == ev.memberId }
                        EventFeedRow(sport, ev, teamName, rosterHit?.displayName)
                    }
                }

                if (editing) {
                    Spacer(Modifier.height(4.dp))
                    // In a knockout match with a level score, the finish button is replaced by one
                    // advance button per team, so a tie must be settled through onKnockoutWinner;
                    // both teams must be known for this branch.
                    if (isKnockout && match.team1Score == match.team2Score && team1 != null && team2 != null) {
                        Text("تساوی در حذفی: برنده را انتخاب کنید", color = Color(0xFFFF8A80), style = MaterialTheme.typography.bodySmall)
                        GoldPrimaryButton("صعود ${team1.name}", onClick = { onKnockoutWinner(team1.id) })
                        NavySecondaryButton("صعود ${team2.name}", onClick = { onKnockoutWinner(team2.id) })
                    } else {
                        GoldPrimaryButton("پایان بازی و ثبت در جدول", onFinish, icon = Icons.Default.SportsScore)
                    }
                }
            }
        }
    }
}

@Composable
private fun MatchClockChip(clockText: String, live: Boolean, paused: Boolean, finished: Boolean) {
    // When not live the target equals the initial value, so the transition keeps alpha at 1 and
    // the dot does not blink.
    val inf = rememberInfiniteTransition(label = "clock")
    val blink by inf.animateFloat(
        initialValue = 1f,
        targetValue = if (live) 0.35f else 1f,
        animationSpec = infiniteRepeatable(tween(700), RepeatMode.Reverse),
        label = "live-dot",
    )
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.Black.copy(alpha = 0.55f))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(if (live) Color(0xFFE53935).copy(alpha = blink) else Color(0xFFB0BEC5)),
        )
        Icon(Icons.Default.Timer, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFFFFF59D))
        Text(clockText, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
        Text(
            text = when {
                finished -> "تمام"
                live -> "زنده"
                paused -> "توقف"
                else -> "آماده"
            },
            color = Color(0xFFFFF59D),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Shows the burst card over the header with a fade and scale; while visible it restarts its ball
 * animation for each new event id.
 */
@Composable
private fun PitchBurstOverlay(burst: PitchBurst?, sport: SportType) {
    AnimatedVisibility(
        visible = burst != null,
        enter = fadeIn() + scaleIn(initialScale = 0.6f),
        exit = fadeOut() + scaleOut(targetScale = 0f),
        modifier = Modifier.fillMaxSize(),
    ) {
        // The content needs a burst to draw, so when burst is null this block returns before
        // drawing anything.
        val current = burst ?: return@AnimatedVisibility
        // Remembered inside the visible content, so these animation values are kept across
        // consecutive bursts until the overlay leaves composition.
        val ballX = remember { Animatable(-40f) }
        val ballRot = remember { Animatable(0f) }
        // Snapping back first lets a second event that arrives while the card is still showing
        // replay the animation from the start.
        LaunchedEffect(current.eventId) {
            ballX.snapTo(-40f)
            ballRot.snapTo(0f)
            // animateTo suspends, so the slide from 40 dp left to centre finishes in 450 ms before
            // the 600 ms full spin begins.
            ballX.animateTo(0f, tween(450))
            ballRot.animateTo(360f, tween(600))
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(22.dp))
                    .background(burstScrim(current.type))
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Goal types get the moving ball; every other type, points included, shows a
                    // card-shaped rectangle coloured by cardColor.
                    when (current.type) {
                        "GOAL", "TEAM_FOR" -> Icon(
                            Icons.Default.SportsSoccer,
                            contentDescription = null,
                            modifier = Modifier
                                .size(54.dp)
                                .offset(x = ballX.value.dp)
                                .rotate(ballRot.value)
                                .scale(1.15f),
                            tint = Color.White,
                        )
                        else -> Box(
                            modifier = Modifier
                                .size(width = 36.dp, height = 48.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(cardColor(current.type)),
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = burstHeadline(sport, current),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center,
                    )
                    current.playerName?.let {
                        Text(it, color = Color.White.copy(alpha = 0.9f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

/**
 * Background for the burst card per event type; the colours are partly transparent so the arena
 * shows faintly behind the card.
 */
private fun burstScrim(type: String): Color = when (type) {
    "GOAL", "TEAM_FOR" -> Color(0xE61B5E20)
    "YELLOW" -> Color(0xE6F9A825)
    "RED" -> Color(0xE6C62828)
    "POINT", "POINT_1", "POINT_2", "POINT_3" -> Color(0xE61565C0)
    else -> Color(0xE6263238)
}

/**
 * Only yellow and red events get a coloured card; other non-goal events show a white rectangle.
 */
private fun cardColor(type: String): Color = when (type) {
    "YELLOW" -> Color(0xFFFFEB3B)
    "RED" -> Color(0xFFD32F2F)
    else -> Color.White
}

/**
 * Specific headlines for goals, cards and points; any other type, such as FOUL or FAULT, falls
 * back to the shared label joined to the team name with a bullet.
 */
private fun burstHeadline(sport: SportType, burst: PitchBurst): String = when (burst.type) {
    "GOAL", "TEAM_FOR" -> "${burst.teamName} گل زد!"
    "TEAM_AGAINST" -> "گل به خودی / گل‌خورده ${burst.teamName}"
    "YELLOW" -> "کارت زرد ${burst.teamName}"
    "RED" -> "کارت قرمز ${burst.teamName}"
    "POINT" -> "امتیاز ${burst.teamName}"
    "POINT_1" -> "یک امتیاز ${burst.teamName}"
    "POINT_2" -> "دو امتیازی ${burst.teamName}"
    "POINT_3" -> "سه امتیازی ${burst.teamName}"
    else -> "${eventLabel(sport, burst.type)} • ${burst.teamName}"
}

/**
 * One team's card: a scrollable row of action chips for the sport and a scrollable row of roster
 * chips. Both rows are tappable only while editing, and a player chip is highlighted when its
 * memberId equals selectedPlayerId.
 */
@Composable
private fun LiveTeamPanel(
    team: FootballTeam?,
    accent: Color,
    modifier: Modifier,
    editing: Boolean,
    selectedPlayerId: String?,
    onSelectPlayer: (FootballRosterPlayer) -> Unit,
    sport: SportType,
    onAction: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF152033))
            .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(18.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = team?.name ?: "—",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // When not editing, the chips are greyed and their click is disabled, but they stay
            // visible so viewers can see which actions the sport has.
            teamActions(sport).forEach { (type, label) ->
                Text(
                    text = label,
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (editing) actionColor(type, accent) else Color(0xFF455A64))
                        .clickable(enabled = editing) { onAction(type) }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A null team is treated like an empty roster and shows the no-player text.
            val roster = team?.roster.orEmpty()
            if (roster.isEmpty()) {
                Text("بدون بازیکن", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
            } else {
                roster.forEach { player ->
                    val sel = player.memberId == selectedPlayerId
                    Text(
                        text = player.displayName,
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(if (sel) accent else Color(0xFF1C2B40))
                            .border(
                                width = 1.dp,
                                color = if (sel) Color.White.copy(alpha = 0.5f) else Color.Transparent,
                                shape = RoundedCornerShape(20.dp),
                            )
                            .clickable(enabled = editing) { onSelectPlayer(player) }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        color = if (sel) Color.White else Color(0xFFCFD8DC),
                        fontSize = 12.sp,
                        fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/**
 * The when has no else branch, so adding a SportType value stops this from compiling until that
 * sport gets its own action list. TEAM_FOR appears in no list; it only comes from
 * handleTeamAction.
 */
private fun teamActions(sport: SportType): List<Pair<String, String>> = when (sport) {
    SportType.FOOTBALL, SportType.OTHER_GROUP -> listOf(
        "GOAL" to "گل",
        "YELLOW" to "زرد",
        "RED" to "قرمز",
        "TEAM_AGAINST" to "گل‌خورده",
    )
    SportType.VOLLEYBALL -> listOf("POINT" to "امتیاز", "YELLOW" to "زرد", "RED" to "قرمز")
    SportType.BASKETBALL -> listOf("POINT_1" to "+۱", "POINT_2" to "+۲", "POINT_3" to "+۳", "FOUL" to "خطا")
    SportType.BADMINTON -> listOf("POINT" to "امتیاز", "FAULT" to "خطا", "YELLOW" to "زرد", "RED" to "قرمز")
}

/**
 * Shared by the action chips and the feed dots; types not listed take the caller's accent, which
 * is the team accent for chips and light blue for feed rows.
 */
private fun actionColor(type: String, accent: Color): Color = when (type) {
    "GOAL", "TEAM_FOR", "POINT", "POINT_2", "POINT_3" -> SuccessGreen
    "POINT_1" -> Color(0xFF00897B)
    "TEAM_AGAINST", "FOUL", "FAULT" -> Color(0xFF546E7A)
    "YELLOW" -> Color(0xFFF9A825)
    "RED" -> Color(0xFFC62828)
    else -> accent
}

@Composable
private fun EventFeedRow(sport: SportType, ev: FootballMatchEvent, teamName: String?, playerName: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF152033))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(actionColor(ev.eventType, Color(0xFF90CAF9))),
        )
        // The player name wins when the roster lookup found one; otherwise the row names the team.
        val who = playerName ?: teamName
        Text(
            text = "${eventLabel(sport, ev.eventType)} • $who",
            modifier = Modifier.weight(1f),
            color = Color.White,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Public label lookup used by the feed and by the burst fallback; unknown types come back as their
 * raw type string, and POINT reads differently for badminton.
 */
fun eventLabel(sport: SportType, type: String): String = when (type) {
    "TEAM_AGAINST" -> "گل خورده"
    "TEAM_FOR",
    "GOAL",
    -> "گل"
    "YELLOW" -> "کارت زرد"
    "RED" -> "کارت قرمز"
    "FOUL", "FAULT" -> "خطا"
    "POINT" -> if (sport == SportType.BADMINTON) "امتیاز رالی" else "امتیاز"
    "POINT_1" -> "۱ امتیاز"
    "POINT_2" -> "۲ امتیاز"
    "POINT_3" -> "۳ امتیاز"
    else -> type
}

/**
 * Turns a chip tap into an event for the tapped team. It does nothing without a team, ignores a
 * selection that belongs to the other team, and requires a player for cards. The selection is left
 * in place, so repeated taps keep crediting the same player.
 */
private fun handleTeamAction(
    team: FootballTeam?,
    type: String,
    selected: Pair<FootballTeam, FootballRosterPlayer>?,
    onError: (String) -> Unit,
    onEvent: (String, String, FootballRosterPlayer?) -> Unit,
) {
    val teamId = team?.id ?: return
    // For example, with a team2 player selected and a team1 chip tapped, player is null here, so a
    // card tap shows the hint and a goal tap records a team goal.
    val player = selected?.takeIf { it.first.id == teamId }?.second
    if ((type == "YELLOW" || type == "RED") && player == null) {
        onError("برای کارت، اول بازیکن این تیم را انتخاب کنید.")
        return
    }
    // A goal without a selected player is recorded as a team goal.
    val actionType = if (type == "GOAL" && player == null) "TEAM_FOR" else type
    onEvent(teamId, actionType, player)
}
