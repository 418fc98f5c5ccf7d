/*
 * Function object that forwards each no-argument call to the view model's createEmptyTeamsOnly.
 */
package ir.telraren.app.feature.sports

internal class CreateEmptyTeamsOnlyReference(
    private val viewModel: FootballTeamsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.createEmptyTeamsOnly()
    }
}
