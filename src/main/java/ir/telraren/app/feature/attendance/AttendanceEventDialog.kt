package ir.telraren.app.feature.attendance

import ir.telraren.app.domain.model.Student

/**
 * Private and sealed, so a when over its variants in this file can be exhaustive.
 */
private sealed class AttendanceEventDialog {
    data class Late(val student: Student): AttendanceEventDialog()
    data class EarlyLeave(val student: Student): AttendanceEventDialog()
}
