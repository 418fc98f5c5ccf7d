/*
 * Binds a TeacherProfileViewModel as a one-argument function that passes a nullable month key to
 * selectAttendanceChartMonth.
 */
package ir.telraren.app.feature.profile

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class TeacherProfileSelectAttendanceChartMonthFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    TeacherProfileViewModel::class.java,
    "selectAttendanceChartMonth",
    "selectAttendanceChartMonth(Ljava/lang/String;)V",
    0,
),
    Function1<String?, Unit> {
    /**
     * Passes the key through unchanged, including null. The receiver cast fails for any object
     * that is not a TeacherProfileViewModel.
     */
    override fun invoke(key: String?) {
        (receiver as TeacherProfileViewModel).selectAttendanceChartMonth(key)
    }
}
