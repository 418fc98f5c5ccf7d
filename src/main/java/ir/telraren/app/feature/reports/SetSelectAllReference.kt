/*
 * Wraps a FullReportViewModel as a Boolean-taking function that passes each flag straight to
 * setSelectAll on that receiver.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetSelectAllReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setSelectAll", "setSelectAll(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (receiver as FullReportViewModel).setSelectAll(p1)
    }
}
