/*
 * Orders map entries ascending by their string key; the value type is ignored.
 */
package ir.telraren.app.feature.students

import kotlin.comparisons.compareValues

private class GamificationKeyComparator : Comparator<Map.Entry<String, *>> {
    override fun compare(a: Map.Entry<String, *>, b: Map.Entry<String, *>): Int =
        compareValues(a.key, b.key)
}
