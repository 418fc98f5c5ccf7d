/*
 * Binds one ScheduleViewModel as a zero-argument callable whose invocation runs its
 * enableEditAfterConfirm.
 */
package ir.telraren.app.feature.schedule

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class EnableEditAfterConfirmReference(receiver: ScheduleViewModel) : FunctionReferenceImpl(
    0,
    receiver,
    ScheduleViewModel::class.java,
    "enableEditAfterConfirm",
    "enableEditAfterConfirm()V",
    0,
), Function0<Unit> {
    /**
     * Each call acts on the view model given to the constructor, not on a new instance.
     */
    override fun invoke() {
        (receiver as ScheduleViewModel).enableEditAfterConfirm()
    }
}
