/*
 * Wraps a SendToClasikaViewModel receiver as a no-argument function that calls refreshMeta; arity
 * 0 and "()V" describe that call.
 */
package ir.telraren.app.feature.portal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RefreshMetaReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        SendToClasikaViewModel::class.java,
        "refreshMeta",
        "refreshMeta()V",
        0,
    ),
    () -> Unit {
  /**
   * Casting fails if the receiver is not that view model.
   */
  override fun invoke() {
    (this.receiver as SendToClasikaViewModel).refreshMeta()
  }
}
