/*
 * Holds the whole attendance report state as one immutable value: the selected book and period,
 * the date window, per-status counts with their formatted percentages, per-student stats, heatmap
 * cells, trend series and bar-chart detail.
 */
package ir.telraren.app.feature.attendance

import ir.telraren.app.domain.attendance.AttendanceDateRange
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.ClassDayEvent
import java.time.LocalDate

/**
 * Every field has a default, so a no-argument call builds a starting state, and because every
 * field is a val, a changed state must come from copy(). Date defaults are read from the clock at
 * construction: rangeStart is 30 days before today, dateRange covers only today, and both month
 * keys use the current month. Counts start at 0 while percent strings start as "—", so a
 * placeholder can be shown before any records are tallied.
 */
data class AttendanceReportUiState(
    val book: ClassBook? = null,
    val selectedPeriod: AttendanceReportPeriod = AttendanceReportPeriod.MONTHLY,
    val selectedMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val periodLabel: String = "",
    val dateRange: AttendanceDateRange = AttendanceDateRange(LocalDate.now(), LocalDate.now()),
    val totalRecords: Int = 0,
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
    val studentStats: List<StudentAttendanceStat> = emptyList(),
    val heatmapDays: List<HeatmapDay> = emptyList(),
    val heatmapMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val lineTrend: List<Pair<String, Float>> = emptyList(),
    val presentCountTrend: List<Pair<String, Float>> = emptyList(),
    val sessionTrend: List<Pair<String, Float>> = emptyList(),
    val sessionCount: Int = 0,
    val barTrend: List<Pair<String, Int>> = emptyList(),
    val barDetailCategory: AttendanceBarCategory? = null,
    val barDetailStudents: List<StudentBarDetail> = emptyList(),
    val teacherPhotoUri: String? = null,
    val specialDays: List<ClassDayEvent> = emptyList(),
)
