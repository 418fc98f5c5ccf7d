/*
 * Opens the early-leave event dialog for one attendance row by storing an EarlyLeave entry for the
 * row's student in the shared eventDialog state.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.runtime.MutableState

import ir.telraren.app.data.repository.StudentAttendanceRow

internal class AttendanceEarlyLeaveClick(
    private val row: StudentAttendanceRow,
    private val eventDialog: MutableState<AttendanceEventDialog?>
) : Function0<Unit> {
    override fun invoke() {
        eventDialog.value = AttendanceEventDialog.EarlyLeave(row.student)
    }
}
