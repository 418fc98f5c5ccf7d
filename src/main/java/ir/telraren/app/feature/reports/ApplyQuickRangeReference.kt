/*
 * Wraps a FullReportViewModel as an Int-taking function, so a caller holding only a Function1 can
 * trigger applyQuickRange on it.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class ApplyQuickRangeReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "applyQuickRange", "applyQuickRange(I)V", 0), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        (receiver as FullReportViewModel).applyQuickRange(p1)
    }
}
