/*
 * Wraps dismissing the book selection as a no-argument callback bound to one BackupViewModel.
 */
package ir.telraren.app.feature.backup

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class RestoreScreenDismissBookSelection(private val viewModel: BackupViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.dismissBookSelection()
}
