/*
 * Orders guardian entities by a caller-supplied rank per type, lower ranks first; equal ranks
 * compare as ties.
 */
package ir.telraren.app.data.portal

import ir.telraren.app.data.local.entity.GuardianEntity

class GuardianTypePriorityComparator(
    private val priority: Map<String, Int>
) : Comparator<GuardianEntity> {
    override fun compare(a: GuardianEntity, b: GuardianEntity): Int {
        // Types missing from the priority map sort last
        val pa = priority[a.type.uppercase()] ?: 9
        val pb = priority[b.type.uppercase()] ?: 9
        return compareValues(pa, pb)
    }
}
