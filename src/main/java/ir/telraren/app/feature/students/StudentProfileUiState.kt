/*
 * Holds the state a student profile screen shows: the student and guardians, attendance and
 * evaluation counts, per-category record lists, trend series for charts, points, warnings,
 * homework figures, meetings, subject averages and lesson-point data. Every field has a default,
 * so an instance made with no arguments is a valid empty state, with a null student, zero counts
 * and empty lists and strings. As a data class, it is changed by copy(), which returns a new
 * instance.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentHomeworkStats
import ir.telraren.app.data.repository.StudentLessonPointDetailRow
import ir.telraren.app.data.repository.StudentLessonPointSummary
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.SubjectOverallAverage

/**
 * The month-key default runs each time the constructor is called without that argument, so a new
 * instance gets the current Persian month. copy() keeps the existing key, because its defaults are
 * the current field values. The chart range starts at MONTHLY, and homeworkStats starts with four
 * zeros. Counts such as lateCount are separate from lists such as lateRecords, and nothing here
 * keeps them in step.
 */
data class StudentProfileUiState(
    val student: Student? = null,
    val guardians: List<Guardian> = emptyList(),
    val presentCount: Int = 0,
    val absentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val lateCount: Int = 0,
    val earlyLeaveCount: Int = 0,
    val todayPresentCount: Int = 0,
    val todayExcusedCount: Int = 0,
    val todayUnexcusedCount: Int = 0,
    val evaluationCount: Int = 0,
    val totalPoints: Int = 0,
    val warningCount: Int = 0,
    val workCount: Int = 0,
    val recentAttendance: List<AttendanceHistoryItem> = emptyList(),
    val recentEvaluations: List<EvaluationHistoryItem> = emptyList(),
    val evaluationTrend: List<EvaluationTrendPoint> = emptyList(),
    val attendanceTrend: List<AttendanceTrendPoint> = emptyList(),
    val academicYear: String = "",
    val schoolName: String = "",
    val teacherName: String = "",
    val className: String = "",
    val gradeName: String = "",
    val bookStudentCount: Int = 0,
    val attendanceChartMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val attendanceChartRange: AttendanceChartRangeMode = AttendanceChartRangeMode.MONTHLY,
    val levelDistribution: List<LevelCount> = emptyList(),
    val points: List<StudentPoint> = emptyList(),
    val warnings: List<StudentWarning> = emptyList(),
    val excusedRecords: List<ProfileRecordItem> = emptyList(),
    val unexcusedRecords: List<ProfileRecordItem> = emptyList(),
    val lateRecords: List<ProfileRecordItem> = emptyList(),
    val earlyLeaveRecords: List<ProfileRecordItem> = emptyList(),
    val pointRecords: List<ProfileRecordItem> = emptyList(),
    val warningRecords: List<ProfileRecordItem> = emptyList(),
    val gamificationTrend: List<GamificationDayPoint> = emptyList(),
    val homeworkStats: StudentHomeworkStats = StudentHomeworkStats(0, 0, 0, 0),
    val individualMeetings: List<StudentMeetingItem> = emptyList(),
    val subjectAverages: List<SubjectOverallAverage> = emptyList(),
    val isSponsorSchemeNominated: Boolean = false,
    val sponsorSchemeSubjects: List<String> = emptyList(),
    val lessonPointSummary: StudentLessonPointSummary = StudentLessonPointSummary(),
    val lessonPointDetails: List<StudentLessonPointDetailRow> = emptyList(),
)
