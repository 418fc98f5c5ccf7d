/*
 * Wraps a LicenseViewModel receiver as a one-argument String callback that passes each string to
 * its onCodeChange.
 */
package ir.telraren.app.feature.license

import kotlin.jvm.internal.FunctionReferenceImpl

private class LicenseCodeChangeReference(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    LicenseViewModel::class.java,
    "onCodeChange",
    "onCodeChange(Ljava/lang/String;)V",
    0,
), (String) -> Unit {
    /**
     * The receiver is cast back on every call, so a receiver that is not a LicenseViewModel throws
     * ClassCastException here.
     */
    override fun invoke(value: String) {
        (receiver as LicenseViewModel).onCodeChange(value)
    }
}
