/*
 * Lets a collection of levels feed Grouping operations such as eachCount, so each distinct level
 * is tallied under itself.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.DescriptiveLevel
import kotlin.collections.Grouping

/** Groups descriptive levels, keying each level by itself. */
class DescriptiveLevelGrouping(
    private val source: Iterable<DescriptiveLevel>,
) : Grouping<DescriptiveLevel, DescriptiveLevel> {
    /**
     * Grouping operations each ask for a fresh iterator.
     */
    override fun sourceIterator(): Iterator<DescriptiveLevel> = source.iterator()
    override fun keyOf(element: DescriptiveLevel): DescriptiveLevel = element
}
