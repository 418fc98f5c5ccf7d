/*
 * Lets onPhoneChange be passed as a one-argument callback: each invoke forwards the string
 * unchanged to the captured view model.
 */
package ir.telraren.app.feature.clasika

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClasikaPhoneChangeRef(target: ClasikaConnectViewModel) : FunctionReferenceImpl(1, target, ClasikaConnectViewModel::class.java, "onPhoneChange", "onPhoneChange(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as ClasikaConnectViewModel).onPhoneChange(p0)
    }
}
