/*
 * Pairs one homework with its completion statistic for a list row; the statistic may be null.
 */
package ir.telraren.app.feature.homework

import ir.telraren.app.data.repository.Homework
import ir.telraren.app.data.repository.HomeworkCompletionStat

data class HomeworkListItem(
    val homework: Homework,
    val stat: HomeworkCompletionStat?
)
