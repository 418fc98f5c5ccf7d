/*
 * Opens the late event dialog for one attendance row by setting the shared eventDialog state to a
 * Late entry for its student.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.runtime.MutableState

import ir.telraren.app.data.repository.StudentAttendanceRow

internal class AttendanceLateClick(
    private val row: StudentAttendanceRow,
    private val eventDialog: MutableState<AttendanceEventDialog?>
) : Function0<Unit> {
    override fun invoke() {
        eventDialog.value = AttendanceEventDialog.Late(row.student)
    }
}
