/*
 * Exposes ClasikaConnectViewModel.resendSms as a no-argument callback that calls resendSms on the
 * view model given at construction.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClasikaResendSmsRef(target: ClasikaConnectViewModel) : FunctionReferenceImpl(0, target, ClasikaConnectViewModel::class.java, "resendSms", "resendSms()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as ClasikaConnectViewModel).resendSms()
    }
}
