/*
 * Binds one ScheduleViewModel as a zero-argument callable whose invocation runs its resetSchedule.
 */
package ir.telraren.app.feature.schedule

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class ResetScheduleReference(receiver: ScheduleViewModel) : FunctionReferenceImpl(
    0,
    receiver,
    ScheduleViewModel::class.java,
    "resetSchedule",
    "resetSchedule()V",
    0,
), Function0<Unit> {
    /**
     * Each call acts on the view model given to the constructor.
     */
    override fun invoke() {
        (receiver as ScheduleViewModel).resetSchedule()
    }
}
