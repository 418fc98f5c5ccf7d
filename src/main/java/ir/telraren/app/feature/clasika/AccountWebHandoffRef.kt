/*
 * Lets requestHandoff be passed as a no-argument callback: each invoke calls it on the view model
 * captured at construction.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to AccountWebViewModel.requestHandoff.
internal class AccountWebHandoffRef(target: AccountWebViewModel) : FunctionReferenceImpl(0, target, AccountWebViewModel::class.java, "requestHandoff", "requestHandoff()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as AccountWebViewModel).requestHandoff()
    }
}
