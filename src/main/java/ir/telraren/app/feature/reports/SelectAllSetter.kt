/*
 * Passes the boolean to setSelectAll on the receiver, which must be a CustomReportViewModel or the
 * cast throws.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SelectAllSetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setSelectAll", "setSelectAll(Z)V", 0),
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (this.receiver as CustomReportViewModel).setSelectAll(p1)
    }
}
