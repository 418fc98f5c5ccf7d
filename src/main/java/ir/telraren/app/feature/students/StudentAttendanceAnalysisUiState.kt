package ir.telraren.app.feature.students

import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Student
import ir.telraren.app.feature.attendance.HeatmapDay
import java.time.LocalDate

/**
 * State for student attendance analysis page.
 */
data class StudentAttendanceAnalysisUiState(
    val student: Student? = null,
    val schoolName: String = "",
    val gradeName: String = "",
    val className: String = "",
    val academicYear: String = "",
    val teacherName: String = "",
    val selectedPeriod: AttendanceReportPeriod = AttendanceReportPeriod.MONTHLY,
    val monthKey: String = PersianDateFormatter.currentMonthKey(),
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val periodLabel: String = "",
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val lateCount: Int = 0,
    val earlyLeaveCount: Int = 0,
    val presentPercent: String = "—",
    val excusedPercent: String = "—",
    val unexcusedPercent: String = "—",
    val latePercent: String = "—",
    val earlyLeavePercent: String = "—",
    val rankTrend: List<Pair<String, Float>> = emptyList(),
    val heatmapDays: List<HeatmapDay> = emptyList(),
    val heatmapMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val periodRecords: List<AttendanceDetailRecord> = emptyList()
)
