/*
 * Bundles the lottery screen's read-only state; the defaults give an idle start with no students,
 * selection, winner or history.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.LotteryWinner
import ir.telraren.app.domain.model.Student

data class LotteryUiState(
    val students: List<Student> = emptyList(),
    val selectedIds: Set<String> = emptySet(),
    val winner: Student? = null,
    val isSpinning: Boolean = false,
    val pastWinners: List<LotteryWinner> = emptyList()
)
