/*
 * Exposes the view model's loadGuardians search as a suspending function from query text to
 * guardians.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Guardian

internal class LoadGuardiansEditRef(private val viewModel: MeetingsViewModel) : suspend (String) -> List<Guardian> {
    override suspend fun invoke(query: String) = viewModel.loadGuardians(query)
}
