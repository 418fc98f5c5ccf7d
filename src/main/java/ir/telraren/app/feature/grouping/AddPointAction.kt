/*
 * Gives each group member the same points through the repository, then appends one group entry
 * whose map holds, per member id, what addPoint returned for that member.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.repository.PersistedGroupPointEntry

private class AddPointAction(
    private val group: ClassGroupUi,
    private val trimmed: String,
    private val model: ClassGroupingViewModel,
    private val groupId: String,
    private val points: Int,
    private val entryId: String,
    private val createdAt: Long,
) {
    suspend operator fun invoke() {
        val reason = "${group.name}: $trimmed"
        // Runs before updateGroup, so a throwing addPoint leaves the group without an entry; with
        // no members an entry with an empty map is still added.
        val studentIds = group.members.associate { member ->
            member.id to model.gamificationRepository.addPoint(
                model.bookId,
                member.id,
                reason,
                points,
            )
        }
        model.updateGroup(groupId) {
            it.copy(
                points = it.points + PersistedGroupPointEntry(entryId, trimmed, points, createdAt, studentIds),
            )
        }
    }
}
