/*
 * Singleton function object that returns a lottery winner's id string.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.LotteryWinner

internal object WinnerIdProperty : (LotteryWinner) -> String {
    override fun invoke(winner: LotteryWinner): String = winner.id
}
