/*
 * Wraps a SportArchiveViewModel receiver as a no-argument callback that casts it back and calls
 * dismissDelete when invoked.
 */
package ir.telraren.app.feature.sports

import kotlin.jvm.internal.FunctionReferenceImpl

private class DismissDeleteRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    SportArchiveViewModel::class.java,
    "dismissDelete",
    "dismissDelete()V",
    0,
), () -> Unit {
    override fun invoke() {
        (this.receiver as SportArchiveViewModel).dismissDelete()
    }
}
