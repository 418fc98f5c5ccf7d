/*
 * Bundles the inputs for an attendance report export: header text for the teacher, school, class
 * and date range, counts and already-formatted percentage strings for each attendance status, a
 * labelled trend series for the line chart, and per-student stats. Trailing fields have defaults,
 * so callers pass them only to override.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.feature.attendance.StudentAttendanceStat

/**
 * As a data class it gets value equality and copy(), so one request can be reused with a single
 * field changed.
 */
data class AttendanceReportExportRequest(
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val rangeLabel: String,
    val reportDate: String,
    val generatedAt: String,
    val presentCount: Int,
    val excusedCount: Int,
    val unexcusedCount: Int,
    val lateCount: Int,
    val earlyLeaveCount: Int,
    val presentPercent: String,
    val excusedPercent: String,
    val unexcusedPercent: String,
    val latePercent: String,
    val earlyLeavePercent: String,
    val presentCountTrend: List<Pair<String, Float>>,
    val studentStats: List<StudentAttendanceStat>,
    val teacherPhotoUri: String? = null,
    val specialDays: List<ClassDayEvent> = emptyList(),
    val personRoleLabel: String = "آموزگار",
    val personName: String = "",
    val extraMeta: String? = null,
    val statsCaption: String? = null,
    val lineChartTitle: String = "نمودار خطی تعداد حاضر در بازه",
    val lineChartMax: Float? = null,
    val reportSubtitle: String = "آمار حضور دانش‌آموزان کلاس",
)
