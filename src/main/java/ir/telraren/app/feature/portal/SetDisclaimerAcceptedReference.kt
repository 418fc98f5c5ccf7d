/*
 * Wraps a SendToClasikaViewModel receiver as a one-argument function that forwards a Boolean to
 * setDisclaimerAccepted, matching arity 1 and the "(Z)V" descriptor.
 */
package ir.telraren.app.feature.portal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetDisclaimerAcceptedReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SendToClasikaViewModel::class.java,
        "setDisclaimerAccepted",
        "setDisclaimerAccepted(Z)V",
        0,
    ),
    (Boolean) -> Unit {
  /**
   * Casting fails if the receiver is another type.
   */
  override fun invoke(p1: Boolean) {
    (this.receiver as SendToClasikaViewModel).setDisclaimerAccepted(p1)
  }
}
