/*
 * Issues the same warning count to each group member via the repository, then appends one warning
 * entry whose studentWarningIds map each member id to what addWarning returned.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.repository.PersistedGroupWarningEntry

private class AddWarningAction(
    private val group: ClassGroupUi,
    private val trimmed: String,
    private val model: ClassGroupingViewModel,
    private val groupId: String,
    private val count: Int,
    private val entryId: String,
    private val createdAt: Long,
) {
    suspend operator fun invoke() {
        val reason = "${group.name}: $trimmed"
        // If two members share an id, associate keeps only the later result, though the repository
        // call still ran for both.
        val studentIds = group.members.associate { member ->
            member.id to model.gamificationRepository.addWarning(
                model.bookId,
                member.id,
                reason,
                count,
            )
        }
        model.updateGroup(groupId) {
            it.copy(
                warnings = it.warnings + PersistedGroupWarningEntry(
                    entryId = entryId,
                    title = trimmed,
                    count = count,
                    createdAt = createdAt,
                    studentWarningIds = studentIds,
                ),
            )
        }
    }
}
