/*
 * Hands a CustomReportSections value to setSections on the receiver, which is cast to
 * CustomReportViewModel on every call and throws if it is another type.
 */
package ir.telraren.app.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

private class SectionsSetter(receiver: Any) :
    FunctionReferenceImpl(1, receiver, CustomReportViewModel::class.java, "setSections", "setSections(Lir/telraren/app/feature/reports/CustomReportSections;)V", 0),
    (CustomReportSections) -> Unit {
    override fun invoke(p1: CustomReportSections) {
        (this.receiver as CustomReportViewModel).setSections(p1)
    }
}
