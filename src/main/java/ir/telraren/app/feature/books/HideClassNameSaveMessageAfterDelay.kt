/*
 * Suspends 2500 ms, then clears the class-name save message; cancelling earlier skips the
 * clearing.
 */
package ir.telraren.app.feature.books

private suspend fun hideClassNameSaveMessageAfterDelay(viewModel: BookSettingsViewModel) {
    kotlinx.coroutines.delay(2500)
    viewModel.clearClassNameSaveMessage()
}
