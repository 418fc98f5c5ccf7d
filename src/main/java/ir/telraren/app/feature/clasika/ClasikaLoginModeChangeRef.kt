/*
 * Lets setLoginMode be passed as a one-argument callback: invoke forwards the chosen
 * ClasikaLoginMode to the ClasikaConnectViewModel fixed at construction.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClasikaLoginModeChangeRef(target: ClasikaConnectViewModel) : FunctionReferenceImpl(1, target, ClasikaConnectViewModel::class.java, "setLoginMode", "setLoginMode(Lir/telraren/app/feature/clasika/ClasikaLoginMode;)V", 0), Function1<ClasikaLoginMode, Unit> {
    override fun invoke(p0: ClasikaLoginMode) {
        (receiver as ClasikaConnectViewModel).setLoginMode(p0)
    }
}
