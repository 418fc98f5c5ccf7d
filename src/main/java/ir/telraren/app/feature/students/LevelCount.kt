/*
 * Pairs one DescriptiveLevel with an integer count, compared by value.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.DescriptiveLevel

data class LevelCount(val level: DescriptiveLevel, val count: Int)
