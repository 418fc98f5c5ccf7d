/*
 * Shows one top-scorer line in a lazy list. The item at the index is cast to ScorerRow and printed
 * as the name, then the team in parentheses, then a bullet and the goal count converted to Persian
 * digits, in medium weight and navy.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.sports.ScorerRow
import ir.telraren.app.ui.theme.navy900

class ScorerRowItem(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index] as ScorerRow
        Text(
            text = "${row.name} (${row.teamName})  •  ${PersianDateFormatter.toPersianDigits(row.goals)}",
            color = navy900,
            fontWeight = FontWeight.Medium,
        )
    }
}
