/*
 * Exposes ClasikaConnectViewModel.login as a no-argument callback that calls login on the view
 * model given at construction.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClasikaLoginRef(target: ClasikaConnectViewModel) : FunctionReferenceImpl(0, target, ClasikaConnectViewModel::class.java, "login", "login()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as ClasikaConnectViewModel).login()
    }
}
