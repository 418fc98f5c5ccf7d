package ir.telraren.app.feature.attendance

import ir.telraren.app.domain.model.Student

/**
 * Sealed, so a when over its variants can be exhaustive.
 */
internal sealed class AttendanceEventDialog {
    data class Late(val student: Student): AttendanceEventDialog()
    data class EarlyLeave(val student: Student): AttendanceEventDialog()
}
