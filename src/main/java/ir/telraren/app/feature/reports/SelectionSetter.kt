/*
 * Passes the set of strings to setSelection on the receiver; any receiver other than a
 * CustomReportViewModel fails the cast and throws.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SelectionSetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setSelection", "setSelection(Ljava/util/Set;)V", 0),
    (Set<String>) -> Unit {
    override fun invoke(p1: Set<String>) {
        (this.receiver as CustomReportViewModel).setSelection(p1)
    }
}
