/*
 * Wraps a SportArchiveViewModel receiver as a no-argument callback that casts it back and calls
 * confirmDelete when invoked.
 */
package ir.telraren.app.feature.sports

import kotlin.jvm.internal.FunctionReferenceImpl

private class ConfirmDeleteRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    SportArchiveViewModel::class.java,
    "confirmDelete",
    "confirmDelete()V",
    0,
), () -> Unit {
    override fun invoke() {
        (this.receiver as SportArchiveViewModel).confirmDelete()
    }
}
