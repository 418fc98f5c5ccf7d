/*
 * Wraps a SendToClasikaViewModel receiver as a no-argument function that calls send; arity 0 and
 * "()V" describe that call.
 */
package ir.telraren.app.feature.portal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SendReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        SendToClasikaViewModel::class.java,
        "send",
        "send()V",
        0,
    ),
    () -> Unit {
  /**
   * Fails if the receiver is another type.
   */
  override fun invoke() {
    (this.receiver as SendToClasikaViewModel).send()
  }
}
