/*
 * Per-student attendance totals by status; the late and early-leave counts default to zero and the
 * names default to empty when left out.
 */
package ir.telraren.app.feature.attendance

data class StudentAttendanceStat(
    val studentId: String,
    val name: String,
    val photoUri: String?,
    val present: Int,
    val excused: Int,
    val unexcused: Int,
    val late: Int = 0,
    val earlyLeave: Int = 0,
    val firstName: String = "",
    val lastName: String = ""
)
