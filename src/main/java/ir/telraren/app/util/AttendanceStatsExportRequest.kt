/*
 * Holds everything needed to export attendance statistics in one immutable value: the output file
 * name, header labels, summary counts with preformatted percentage strings, two chart series as
 * label/value pairs, optional teacher image URIs and the per-student stats.
 */
package ir.telraren.app.util

import ir.telraren.app.feature.attendance.StudentAttendanceStat

/**
 * Counts default to zero and percentages to a dash, so a request given only the required labels
 * and stats still has a value in every field.
 */
data class AttendanceStatsExportRequest(
    val fileName: String,
    val periodLabel: String,
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String = "",
    val academicYear: String,
    val generatedAt: String,
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val presentPercent: String = "—",
    val excusedPercent: String = "—",
    val unexcusedPercent: String = "—",
    val totalStudents: Int = 0,
    val totalSessions: Int = 0,
    val lineTrend: List<Pair<String, Float>> = emptyList(),
    val studentAttendancePercents: List<Pair<String, Float>> = emptyList(),
    val teacherPhotoUri: String? = null,
    val teacherSignatureUri: String? = null,
    val stats: List<StudentAttendanceStat>
)
