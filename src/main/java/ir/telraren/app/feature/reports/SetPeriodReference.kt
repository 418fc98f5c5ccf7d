/*
 * Binds a FullReportViewModel into a FullReportPeriod-taking function, and each call passes its
 * period to setPeriod on that same receiver.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and JVM signature strings let Kotlin reflection describe this reference as setPeriod.
 */
private class SetPeriodReference(receiver: Any) : FunctionReferenceImpl(1, receiver, FullReportViewModel::class.java, "setPeriod", "setPeriod(Lir/telraren/app/feature/reports/FullReportPeriod;)V", 0), Function1<FullReportPeriod, Unit> {
    override fun invoke(p1: FullReportPeriod) {
        (receiver as FullReportViewModel).setPeriod(p1)
    }
}
