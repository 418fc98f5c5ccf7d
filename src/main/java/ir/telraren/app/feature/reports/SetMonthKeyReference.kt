/*
 * Wraps a FullReportViewModel as a String-taking function that forwards each month key to
 * setMonthKey on that receiver.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetMonthKeyReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setMonthKey", "setMonthKey(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p1: String) {
        (receiver as FullReportViewModel).setMonthKey(p1)
    }
}
