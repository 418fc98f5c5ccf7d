/*
 * Orders football match events newest first by comparing createdAtEpoch with the arguments
 * swapped.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballMatchEvent

private class CreatedAtEpochDescending : Comparator<FootballMatchEvent> {
    override fun compare(a: FootballMatchEvent, b: FootballMatchEvent): Int =
        compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
