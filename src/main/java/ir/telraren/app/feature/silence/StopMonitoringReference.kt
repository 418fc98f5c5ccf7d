/*
 * Adapts SilenceViewModel.stopMonitoring to a no-argument callback that takes no other action.
 */
package ir.telraren.app.feature.silence

internal class StopMonitoringReference(
    private val viewModel: SilenceViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.stopMonitoring()
    }
}
