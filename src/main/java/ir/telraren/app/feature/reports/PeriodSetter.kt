/*
 * Forwards the chosen FullReportPeriod to setPeriod on the receiver, which is cast to
 * CustomReportViewModel on every call and throws otherwise.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class PeriodSetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setPeriod", "setPeriod(Lir/telraren/app/feature/reports/FullReportPeriod;)V", 0),
    (FullReportPeriod) -> Unit {
    override fun invoke(p1: FullReportPeriod) {
        (this.receiver as CustomReportViewModel).setPeriod(p1)
    }
}
