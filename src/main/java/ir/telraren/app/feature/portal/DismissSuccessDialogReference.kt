/*
 * Wraps a SendToClasikaViewModel receiver as a no-argument function that calls
 * dismissSuccessDialog; the arity 0 and "()V" descriptor describe that call.
 */
package ir.telraren.app.feature.portal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DismissSuccessDialogReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        SendToClasikaViewModel::class.java,
        "dismissSuccessDialog",
        "dismissSuccessDialog()V",
        0,
    ),
    () -> Unit {
  /**
   * Casting fails if the receiver is not that view model.
   */
  override fun invoke() {
    (this.receiver as SendToClasikaViewModel).dismissSuccessDialog()
  }
}
