/*
 * Shows the league records for one sport and lets the user create, open or delete them. The screen
 * reads SportArchiveViewModel's uiState, which holds the sport type, the league list, the pending
 * delete and the delete progress. Only the create lightbox's visibility is local state. Opening a
 * record routes by status: a draft goes to team setup through onOpenTeams and any other status to
 * the league view through onOpenLeague. Deleting takes two steps: a card asks the view model with
 * requestDelete, and a dialog shown while pendingDelete is non-null confirms or dismisses it.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.sports.formatLabel
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Both navigation callbacks receive the tournament id, and the view model is supplied by Hilt
 * unless a caller passes one in.
 */
@Composable
fun SportArchiveScreen(
    bookId: String,
    onOpenTeams: (String) -> Unit,
    onOpenLeague: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: SportArchiveViewModel = hiltViewModel()
) {
    // The UI state is collected only while the lifecycle is at least started, and each new state
    // recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Kept with remember rather than rememberSaveable, so an open create lightbox is closed again
    // after a configuration change.
    var showCreate by remember { mutableStateOf(false) }
    Scaffold(topBar = { AppTopHeader(uiState.sportType.displayName, "لیگ‌ها و رکورد برگزاری") }, containerColor = AppTokens.background) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding), contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                // The card is transparent and the arena background is clipped to the same 20dp
                // radius, so the background itself forms the visible card.
                Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = Color.Transparent)) {
                    SportArenaBackground(uiState.sportType, modifier = Modifier.fillMaxWidth().height(132.dp).clip(RoundedCornerShape(20.dp))) {
                        Row(modifier = Modifier.fillMaxWidth().padding(18.dp).align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
                            AnimatedSportBadge(uiState.sportType)
                            Column(Modifier.padding(start = 14.dp)) { Text(uiState.sportType.displayName, color = Color.White, fontWeight = FontWeight.Bold); Text(uiState.sportType.subtitle, color = Color.White.copy(alpha = 0.85f)) }
                        }
                    }
                }
            }
            item {
                GoldPrimaryButton("ساخت لیگ جدید", onClick = { showCreate = true })
            }
            // With no leagues, a single empty-state message replaces both the section title and
            // the list, while the notice below is shown in either case.
            if (uiState.leagues.isEmpty()) item { SportsEmptyState("هنوز لیگی ثبت نشده؛ اگر لیگ قبلی تکمیل شده، لیگ جدید را جداگانه بسازید.") } else {
                item { SectionTitle("لیگ‌های ثبت‌شده") }
                // Keys must be unique within the LazyColumn, so each tournament id may appear only
                // once in the list. A status compared exactly to "DRAFT" opens team setup, and
                // every other status opens the league view.
                items(uiState.leagues, key = { it.tournament.id }) { item ->
                    val open = { if (item.tournament.status == "DRAFT") onOpenTeams(item.tournament.id) else onOpenLeague(item.tournament.id) }
                    // The same routing lambda serves both card taps, so the card body and its
                    // button always lead to the same place.
                    LeagueRecordCard(
                        item = item,
                        onOpen = open,
                        onEdit = open,
                        onDelete = { viewModel.requestDelete(item.tournament) }
                    )
                }
            }
            item { SportsNotice("حذف لیگ تمام تیم‌ها و نتایج آن را پاک می‌کند. نوع حذفی یا لیگی با شروع مسابقه قفل می‌شود و برای تغییر باید لیگ جدید بسازید.") }
        }
    }
    // The value is copied into a local val so it smart-casts to non-null inside the dialog
    // lambdas, which a delegated property read cannot do.
    val pendingDelete = uiState.pendingDelete
    if (pendingDelete != null) {
        // While a delete runs, both buttons are disabled, but onDismissRequest is not gated, so a
        // tap outside the dialog or a back press still calls dismissDelete. The message shows the
        // record's creation time, formatted from createdAtEpoch.
        AlertDialog(
            onDismissRequest = viewModel::dismissDelete,
            confirmButton = {
                TextButton(
                    onClick = viewModel::confirmDelete,
                    enabled = !uiState.deleteInProgress
                ) {
                    Text("بله، حذف شود", color = RedDanger)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = viewModel::dismissDelete,
                    enabled = !uiState.deleteInProgress
                ) {
                    Text("انصراف")
                }
            },
            title = { Text("حذف لیگ؟") },
            text = {
                Text("آیا از حذف این لیگ (${PersianDateFormatter.formatRecordedAt(pendingDelete.createdAtEpoch)}) اطمینان دارید؟\n\nتمام تیم‌ها و نتایج آن حذف می‌شود.")
            }
        )
    }
    // Each format button closes the lightbox first and then calls createNewLeague with "KNOCKOUT"
    // or "LEAGUE", handing onOpenTeams to the view model. Cancel only closes the lightbox.
    if (showCreate) {
        AppLightboxScaffold(true, { showCreate = false }, false) {
            AnimatedSportBadge(uiState.sportType); Spacer(Modifier.height(10.dp)); LightboxTitle("نوع لیگ ${uiState.sportType.displayName}"); Spacer(Modifier.height(8.dp))
            Text("ترکیب تیم‌ها بعد از شروع تا پایان لیگ ثابت می‌ماند. نام تیم و بازیکن قابل تغییر است.", color = InkMuted)
            Spacer(Modifier.height(14.dp)); GoldPrimaryButton("لیگ حذفی", onClick = { showCreate = false; viewModel.createNewLeague("KNOCKOUT", onOpenTeams) }); Spacer(Modifier.height(8.dp)); GoldPrimaryButton("لیگ سالانه (رفت و برگشت)", onClick = { showCreate = false; viewModel.createNewLeague("LEAGUE", onOpenTeams) }); Spacer(Modifier.height(8.dp)); NavySecondaryButton("انصراف", onClick = { showCreate = false })
        }
    }
}

/**
 * Draws one league record: a title and summary, a status pill, an optional champion line, and the
 * open and delete actions, all forwarded to the caller's callbacks.
 */
@Composable
internal fun LeagueRecordCard(
    item: SportLeagueItem,
    onOpen: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    val tournament = item.tournament
    // A single colour drives the status pill: it is used at full strength for the text and at 12%
    // alpha for the background.
    val statusColor = leagueStatusColor(tournament.status)
    // Tapping the card body calls onOpen and the outlined button below calls onEdit; the caller
    // routes both alike (team setup for a draft, otherwise the league view).
    Card(
        onClick = onOpen,
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.EmojiEvents,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = gold500
                )
                // weight(1f) gives the text column all the width left between the fixed-size
                // trophy icon and the status pill.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp)
                ) {
                    Text(
                        text = "لیگ ${item.createdAtLabel}",
                        color = navy900,
                        fontWeight = FontWeight.Bold
                    )
                    // Joins the format label, team count and players per team with bullets,
                    // showing the numbers in Persian digits. For example, 8 teams of 5 players
                    // reads "<format> • ۸ تیم • ۵ نفر".
                    Text(
                        text = formatLabel(tournament.format) +
                            " • " + PersianDateFormatter.toPersianDigits(tournament.teamCount) + " تیم" +
                            " • " + PersianDateFormatter.toPersianDigits(tournament.playersPerTeam) + " نفر",
                        color = Color(0xFF78909C)
                    )
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(statusColor.copy(alpha = 0.12f))
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = leagueStatusLabel(tournament.status),
                        color = statusColor,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The champion line and its spacer appear only when championName is non-null, so a
            // record without a champion shows no gap.
            item.championName?.let { champion ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "🏆 قهرمان: $champion",
                    color = SuccessGreen,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The button takes the remaining row width beside the fixed-size delete icon.
                OutlinedButton(
                    onClick = onEdit,
                    modifier = Modifier.weight(1f)
                ) { Text("ورود به لیگ") }
                // Unlike the decorative trophy icon, the delete icon has a content description,
                // because it is the only label this action has for accessibility services.
                IconButton(onClick = onDelete) {
                    Icon(Icons.Default.Delete, contentDescription = "حذف لیگ")
                }
            }
        }
    }
}
