/*
 * Binds a TeacherProfileViewModel as a no-argument function that calls its clearSignature.
 */
package ir.telraren.app.feature.profile

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class TeacherProfileClearSignatureFunction(
    receiver: Any?,
) : FunctionReferenceImpl(0, receiver, TeacherProfileViewModel::class.java, "clearSignature", "clearSignature()V", 0),
    Function0<Unit> {
    /**
     * Casts the stored receiver, so the instance must be a TeacherProfileViewModel.
     */
    override fun invoke() {
        (receiver as TeacherProfileViewModel).clearSignature()
    }
}
