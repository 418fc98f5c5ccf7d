/*
 * Handles a status choice for one attendance row. EXCUSED is not saved here: it preloads the row's
 * note and opens the excused dialog for the student. Any other status is saved through setStatus
 * at once. UNEXCUSED also opens the note dialog with the current note.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.runtime.MutableState

import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.Student

internal class AttendanceStatusSelected(
    private val row: StudentAttendanceRow,
    private val viewModel: AttendanceViewModel,
    private val noteText: MutableState<String>,
    private val excusedDialog: MutableState<Student?>,
    private val noteDialog: MutableState<Pair<Student, AttendanceStatus>?>
) : Function1<AttendanceStatus, Unit> {
    override fun invoke(selected: AttendanceStatus) {
        if (selected == AttendanceStatus.EXCUSED) {
            // A missing note becomes an empty string, so the dialog's text starts blank.
            noteText.value = row.note ?: ""
            excusedDialog.value = row.student
        } else {
            viewModel.setStatus(row.student.id, selected)
            if (selected == AttendanceStatus.UNEXCUSED) {
                noteText.value = row.note ?: ""
                // The note dialog receives the student paired with the chosen status.
                noteDialog.value = row.student to selected
            }
        }
    }
}
