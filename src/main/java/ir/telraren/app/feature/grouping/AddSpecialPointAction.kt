/*
 * Awards a special point, which also carries an image URI and feedback text. Each member gets the
 * points through the repository, then one special-point entry holding the per-member results is
 * appended to the group.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.repository.PersistedGroupSpecialPoint

private class AddSpecialPointAction(
    private val group: ClassGroupUi,
    private val trimmed: String,
    private val model: ClassGroupingViewModel,
    private val groupId: String,
    private val points: Int,
    private val entryId: String,
    private val imageUri: String,
    private val feedback: String,
    private val createdAt: Long,
) {
    suspend operator fun invoke() {
        // The ledger reason puts a fixed prefix before the group name, so special awards read
        // differently from regular ones in each student's history.
        val reason = "امتیاز ویژه ${group.name}: $trimmed"
        val studentIds = group.members.associate { member ->
            member.id to model.gamificationRepository.addPoint(
                model.bookId,
                member.id,
                reason,
                points,
            )
        }
        // Only reached after every member's addPoint call has returned, so the stored map covers
        // all members.
        model.updateGroup(groupId) {
            it.copy(
                specialPoints = it.specialPoints + PersistedGroupSpecialPoint(
                    entryId = entryId,
                    title = trimmed,
                    resultPoints = points,
                    imageUri = imageUri,
                    feedback = feedback,
                    createdAt = createdAt,
                    studentPointIds = studentIds,
                ),
            )
        }
    }
}
