/*
 * Binds a TeacherProfileViewModel as a one-argument function that forwards an
 * AttendanceChartRangeMode to selectAttendanceChartRange.
 */
package ir.telraren.app.feature.profile

import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The first constructor argument is the arity, 1, which matches Function1. The name and JVM
 * signature identify the bound member.
 */
private class TeacherProfileSelectAttendanceChartRangeFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    TeacherProfileViewModel::class.java,
    "selectAttendanceChartRange",
    "selectAttendanceChartRange(Lir/telraren/app/domain/attendance/AttendanceChartRangeMode;)V",
    0,
),
    Function1<AttendanceChartRangeMode, Unit> {
    /**
     * Casts the receiver and forwards the mode as given.
     */
    override fun invoke(mode: AttendanceChartRangeMode) {
        (receiver as TeacherProfileViewModel).selectAttendanceChartRange(mode)
    }
}
