/*
 * Passes the given LocalDate to setRangeStart on the receiver; the receiver is cast to
 * CustomReportViewModel on each invocation and throws otherwise.
 */
package ir.telraren.app.feature.reports

import java.time.LocalDate
import kotlin.jvm.internal.FunctionReferenceImpl

private class RangeStartSetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setRangeStart", "setRangeStart(Ljava/time/LocalDate;)V", 0),
    (LocalDate) -> Unit {
    override fun invoke(p1: LocalDate) {
        (this.receiver as CustomReportViewModel).setRangeStart(p1)
    }
}
