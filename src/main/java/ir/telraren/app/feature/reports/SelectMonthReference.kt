package ir.telraren.app.feature.reports

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to `EvaluationReportViewModel.selectMonth`, bound to the given view model. */
internal class SelectMonthReference(
    instance: Any,
) : FunctionReferenceImpl(
    1,
    instance,
    EvaluationReportViewModel::class.java,
    "selectMonth",
    "selectMonth(Ljava/lang/String;)V",
    0,
), (String) -> Unit {
    /**
     * The receiver is cast on each call, so binding anything but an EvaluationReportViewModel
     * fails here.
     */
    override fun invoke(p1: String) { (receiver as EvaluationReportViewModel).selectMonth(p1) }
}
