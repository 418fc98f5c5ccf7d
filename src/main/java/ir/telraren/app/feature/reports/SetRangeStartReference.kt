/*
 * Binds a FullReportViewModel into a LocalDate-taking function that forwards each date to
 * setRangeStart.
 */
package ir.telraren.app.feature.reports

import java.time.LocalDate
import kotlin.jvm.internal.FunctionReferenceImpl

private class SetRangeStartReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setRangeStart", "setRangeStart(Ljava/time/LocalDate;)V", 0), Function1<LocalDate, Unit> {
    /**
     * The receiver is typed Any, so a receiver that is not a FullReportViewModel fails here with
     * ClassCastException rather than at construction.
     */
    override fun invoke(p1: LocalDate) {
        (receiver as FullReportViewModel).setRangeStart(p1)
    }
}
