/*
 * Function object that forwards each no-argument call to the view model's
 * applySettingsAndGenerate.
 */
package ir.telraren.app.feature.sports

internal class ApplySettingsAndGenerateReference(
    private val viewModel: FootballTeamsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.applySettingsAndGenerate()
    }
}
