/*
 * Wraps a FullReportViewModel as a function taking a set of id strings and forwards each set to
 * setSelection on that receiver.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetSelectionReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setSelection", "setSelection(Ljava/util/Set;)V", 0), Function1<Set<String>, Unit> {
    override fun invoke(p1: Set<String>) {
        (receiver as FullReportViewModel).setSelection(p1)
    }
}
