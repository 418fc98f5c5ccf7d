/*
 * Pairs one DescriptiveLevel with a count and that level's student members.
 */
package ir.telraren.app.feature.profile

import ir.telraren.app.domain.model.DescriptiveLevel

data class LevelStudentGroup(
    val level: DescriptiveLevel,
    val count: Int,
    val students: List<StudentLevelMember>,
)
