package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.theme.navy900

@Composable
private fun footballTeamsHeader(
    isCoach: Boolean,
    state: androidx.compose.runtime.State<FootballTeamsUiState>
) {
    // The title follows the sport type, while the subtitle changes only with the role.
    AppTopHeader(
        title = state.value.sportType.displayName,
        subtitle = if (isCoach) "ساخت و ویرایش تیم‌ها" else "نمایش تیم‌ها"
    )
}

/**
 * Reading state.value here recomposes this list whenever the UI state changes.
 */
@Composable
private fun footballTeamsContent(
    isCoach: Boolean,
    visual: SportVisual,
    state: androidx.compose.runtime.State<FootballTeamsUiState>,
    model: FootballTeamsViewModel,
    colors: SelectableChipColors,
    onEnterField: (FootballTeam) -> Unit,
    addRosterState: androidx.compose.runtime.MutableState<Pair<FootballRosterPlayer, String>?>,
    editPlayerSearch: androidx.compose.runtime.MutableState<String>,
    editPlayerTeam: androidx.compose.runtime.MutableState<FootballTeam?>,
    editPlayerState: androidx.compose.runtime.MutableState<FootballRosterPlayer?>,
    innerPadding: PaddingValues
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (isCoach) {
            item {
                Card(
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = visual.cardBg)
                ) {
                    footballTeamCard(model = model, state = state, colors = colors)
                }
            }
        }
        // The error sits below the coach card and above the teams, and shows only while the
        // message is non-null.
        state.value.errorMessage?.let { message ->
            item {
                Text(text = message, color = Color(0xFFC62828))
            }
        }
        // The heading and the hint share one item so they scroll as a unit, and neither appears
        // when there are no teams.
        if (state.value.teams.isNotEmpty()) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "تیم‌های ساخته‌شده",
                        color = navy900,
                        fontWeight = FontWeight.Bold
                    )
                    if (isCoach) {
                        IconButton(onClick = model::goBackAfterEditing) {
                            backIconContent()
                        }
                    }
                }
                if (isCoach) {
                    Text(
                        text = "با «افزودن بازیکن» چند دانش‌آموز را با جستجو انتخاب کنید یا بازیکن مهمان بسازید.",
                        color = Color(0xFF5C6B7A)
                    )
                }
            }
            // The whole team list sits in one lazy item, so all its rows are composed together
            // rather than one by one.
            item {
                teamsListItem(
                    state = state,
                    visual = visual,
                    isCoach = isCoach,
                    model = model,
                    addRosterState = addRosterState,
                    editPlayerSearch = editPlayerSearch,
                    editPlayerTeam = editPlayerTeam,
                    editPlayerState = editPlayerState
                )
            }
        }
        // The roster section needs both the coach role and at least one team.
        if (isCoach && state.value.teams.isNotEmpty()) {
            item {
                rosterSection(model, onEnterField, state)
            }
        }
        // The field button is shown only while the tournament is running or paused.
        if (state.value.tournament?.status == "ACTIVE" ||
            state.value.tournament?.status == "PAUSED"
        ) {
            // A null tournament makes both status checks false, so the button stays hidden until a
            // tournament exists with one of those two statuses.
            item {
                GoldPrimaryButton(
                    text = "رفتن به زمین و جدول لیگ",
                    onClick = { goToFieldAndLeague(onEnterField, state) }
                )
            }
        }
        // This item is added whatever the team count, so it always closes the list.
        item {
            emptyStateContent()
        }
    }
}
