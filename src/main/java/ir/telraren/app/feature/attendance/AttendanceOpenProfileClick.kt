/*
 * Passes the row's student id to onOpenStudentProfile when clicked, so the caller decides what
 * opening a profile does.
 */
package ir.telraren.app.feature.attendance

import ir.telraren.app.data.repository.StudentAttendanceRow

internal class AttendanceOpenProfileClick(
    private val onOpenStudentProfile: (String) -> Unit,
    private val row: StudentAttendanceRow
) : Function0<Unit> {
    override fun invoke() {
        onOpenStudentProfile(row.student.id)
    }
}
