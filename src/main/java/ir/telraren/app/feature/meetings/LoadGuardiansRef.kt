/*
 * Wraps loadGuardians as a suspending callback that returns the guardians found for a query
 * string.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Guardian

internal class LoadGuardiansRef(private val viewModel: MeetingsViewModel) : suspend (String) -> List<Guardian> {
    override suspend fun invoke(query: String) = viewModel.loadGuardians(query)
}
