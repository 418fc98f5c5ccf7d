package ir.telraren.app.feature.sports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.gold500

/**
 * Setup form for a new league. It reads state.value at each use, so every field recomposes when
 * the view model publishes a new FootballTeamsUiState.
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

        PersianTextField(
            value = state.value.leagueName,
            onValueChange = model::onLeagueNameChange,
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
            // Format is a plain string. These literals must match what the view model stores, or
            // neither chip shows as selected. Keep each chip's selected flag and its border's
            // selected flag on the same comparison, or the fill and the gold border will disagree.
            FilterChip(
                selected = state.value.format == "KNOCKOUT",
                onClick = { model.format = "KNOCKOUT" },
                label = FootballTeamsScreenSingletons.knockoutChipLabel,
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
                onClick = { model.format = "LEAGUE" },
                label = FootballTeamsScreenSingletons.leagueChipLabel,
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
        // The trailing numbers give CounterRow its limits: 2 to 16 teams here, and 1 to 11 players
        // per team below.
        CounterRow("تعداد تیم", state.value.teamCount, model::onTeamCountChange, 2, 16)
        Spacer(Modifier.height(8.dp))
        CounterRow("هر تیم چند نفر", state.value.playersPerTeam, model::onPlayersPerTeamChange, 1, 11)
        Spacer(Modifier.height(8.dp))
        // The class size is shown beside the counters for comparison. For example, 4 teams of 5
        // players need 20 students.
        Text(
            "${PersianDateFormatter.toPersianDigits(state.value.studentCount)} دانش‌آموز در کلاس",
            color = Color.White.copy(alpha = 0.85f)
        )

        Spacer(Modifier.height(12.dp))
        // Both buttons act on the current state. The note below applies to the manual path, which
        // leaves player assignment for later.
        GoldPrimaryButton("ساخت خودکار تیم‌ها", model::autoCreateTeams)
        Spacer(Modifier.height(8.dp))
        OutlinedButton(
            onClick = model::createManualTeams,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, gold500.copy(alpha = 0.7f)),
            content = FootballTeamsScreenSingletons.outlinedButtonContent
        )
        Text(
            "ساخت تیم‌ها فقط اسکلت تیم می‌سازد؛ بازیکن را بعداً اضافه کنید.",
            modifier = Modifier.padding(top = 6.dp),
            color = Color.White.copy(alpha = 0.70f),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
