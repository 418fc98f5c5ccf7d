/*
 * Invokes setMonthKey with the given string on the receiver; any receiver that is not a
 * CustomReportViewModel throws ClassCastException.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class MonthKeySetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setMonthKey", "setMonthKey(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p1: String) {
        (this.receiver as CustomReportViewModel).setMonthKey(p1)
    }
}
