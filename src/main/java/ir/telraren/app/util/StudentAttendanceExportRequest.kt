/*
 * Immutable holder that groups header strings, a list of StudentAttendanceExportRow records and a
 * lineTrend series of String-to-Float pairs.
 */
package ir.telraren.app.util

data class StudentAttendanceExportRequest(
    val fileName: String,
    val periodLabel: String,
    val studentName: String,
    val schoolName: String,
    val gradeName: String,
    val academicYear: String,
    val teacherName: String,
    val records: List<StudentAttendanceExportRow>,
    val lineTrend: List<Pair<String, Float>>
)
