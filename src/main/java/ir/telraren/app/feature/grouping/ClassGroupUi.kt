/*
 * Holds one group's display state and recomputes its score totals from the entry lists on every
 * read, with nothing cached.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.domain.model.Student

/** Group snapshot with its members, roles and score/warning history. */
data class ClassGroupUi(
    val id: String,
    val name: String,
    val members: List<Student>,
    val leaderId: String?,
    val memberRoles: Map<String, List<String>> = emptyMap(),
    val points: List<GroupPointEntry>,
    val warnings: List<GroupWarningEntry>,
    val specialPoints: List<GroupSpecialPoint>,
    val headerColorIndex: Int,
) {
    val totalPoints: Int get() = points.sumOf { it.points }
    /**
     * Sums each warning entry's count, not the number of entries.
     */
    val totalWarnings: Int get() = warnings.sumOf { it.count }
    /**
     * Special points are left out, so 10 points and 3 warnings give 7.
     */
    val netScore: Int get() = totalPoints - totalWarnings
    val totalSpecialPoints: Int get() = specialPoints.sumOf { it.points }
}
