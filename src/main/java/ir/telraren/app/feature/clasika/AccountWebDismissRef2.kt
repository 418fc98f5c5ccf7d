/*
 * Lets dismiss be passed as a no-argument callback: invoke casts the stored receiver back and
 * calls dismiss on it.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to AccountWebViewModel.dismiss.
internal class AccountWebDismissRef2(target: AccountWebViewModel) : FunctionReferenceImpl(0, target, AccountWebViewModel::class.java, "dismiss", "dismiss()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as AccountWebViewModel).dismiss()
    }
}
