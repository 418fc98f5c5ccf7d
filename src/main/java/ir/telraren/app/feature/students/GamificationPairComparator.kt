/*
 * Orders pairs ascending by their first string element, ignoring the second.
 */
package ir.telraren.app.feature.students

import kotlin.comparisons.compareValues

private class GamificationPairComparator : Comparator<Pair<String, *>> {
    override fun compare(a: Pair<String, *>, b: Pair<String, *>): Int =
        compareValues(a.first, b.first)
}
