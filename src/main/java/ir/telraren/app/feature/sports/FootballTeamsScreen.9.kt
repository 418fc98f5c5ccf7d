package ir.telraren.app.feature.sports

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Lays out the bracket rounds side by side in a horizontally scrolling row.
@Composable
fun BracketScrollRow(
    rounds: List<Pair<String, List<BracketMatchUi>>>,
    teamName: (String) -> String,
    onPickWinner: (String, String) -> Unit,
    onOpenMatch: (String) -> Unit = {},
) {
    // Remembered so the scroll offset survives recomposition; a fresh state would jump back to the
    // first round.
    val scroll = rememberScrollState()
    // Top alignment keeps rounds with fewer matches level with the first round.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Columns appear left to right in list order; an empty list leaves an empty row.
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
