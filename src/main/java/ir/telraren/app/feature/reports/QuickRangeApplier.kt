/*
 * Passes the integer argument straight to applyQuickRange on the receiver, which must be a
 * CustomReportViewModel or the cast throws.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class QuickRangeApplier(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "applyQuickRange", "applyQuickRange(I)V", 0),
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        (this.receiver as CustomReportViewModel).applyQuickRange(p1)
    }
}
