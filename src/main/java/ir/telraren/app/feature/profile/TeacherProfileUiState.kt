/*
 * Holds, as one immutable value, everything the teacher profile screen shows: teacher details,
 * reminders, attendance counts and trend, evaluation and homework series, the student level
 * distribution, and setup and pending-task progress. All its fields are read-only, so any change
 * means building a new instance, for example with copy.
 */
package ir.telraren.app.feature.profile

import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.ChartSlice

/**
 * Every parameter has a default, so a call with no arguments gives an empty state. The chart month
 * key default calls currentMonthKey on each construction that omits it, while copy carries the
 * existing key over unchanged.
 */
data class TeacherProfileUiState(
    val teacherName: String = "",
    val schoolName: String = "",
    val gradeName: String = "",
    val academicYear: String = "",
    val studentCount: Int = 0,
    val teacherPhotoUri: String? = null,
    val teacherSignatureUri: String? = null,

    val reminders: List<ReminderItem> = emptyList(),

    // Attendance summary
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val lateCount: Int = 0,
    val earlyLeaveCount: Int = 0,

    // Attendance trend
    val attendanceTrend: List<Pair<String, Float>> = emptyList(),
    val attendanceChartMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val attendanceChartRange: AttendanceChartRangeMode = AttendanceChartRangeMode.MONTHLY,

    // Evaluation trend
    val evaluationTrend: List<Pair<String, Float>> = emptyList(),

    // Homework
    val homeworkBars: List<Pair<String, Float>> = emptyList(),

    // Level distribution
    val levelSlices: List<ChartSlice> = emptyList(),
    val excellentStudents: Int = 0,
    val goodStudents: Int = 0,
    val acceptableStudents: Int = 0,
    val needsWorkStudents: Int = 0,
    val evaluatedStudentCount: Int = 0,

    // Setup
    val setupSteps: List<SetupStepItem> = emptyList(),
    val setupComplete: Boolean = false,

    // Pending tasks
    val pendingTasks: List<PendingTaskItem> = emptyList(),
    val allComplete: Boolean = false
)
