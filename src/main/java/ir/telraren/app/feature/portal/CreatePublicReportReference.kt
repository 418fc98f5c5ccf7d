/*
 * Wraps a SendToClasikaViewModel receiver as a no-argument function whose invoke calls
 * createPublicReport; arity 0 and the "()V" descriptor describe that call.
 */
package ir.telraren.app.feature.portal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CreatePublicReportReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        SendToClasikaViewModel::class.java,
        "createPublicReport",
        "createPublicReport()V",
        0,
    ),
    () -> Unit {
  /**
   * Casting fails if the receiver is not a SendToClasikaViewModel.
   */
  override fun invoke() {
    (this.receiver as SendToClasikaViewModel).createPublicReport()
  }
}
