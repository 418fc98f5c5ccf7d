/*
 * Binds a FullReportViewModel into a LocalDate-taking function that forwards each date to
 * setRangeEnd on that receiver.
 */
package ir.telraren.app.feature.reports

import java.time.LocalDate
import kotlin.jvm.internal.FunctionReferenceImpl

private class SetRangeEndReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setRangeEnd", "setRangeEnd(Ljava/time/LocalDate;)V", 0), Function1<LocalDate, Unit> {
    override fun invoke(p1: LocalDate) {
        (receiver as FullReportViewModel).setRangeEnd(p1)
    }
}
