/*
 * Each private composable binds one route's screen to the NavHostController, passing classId
 * through and turning the screen's callbacks into navigate or popBackStack calls. Route strings
 * always come from AppRoute builders that take the incoming classId, so the class context flows
 * down the navigation chain with no shared state. The student profile fans out to six child
 * routes, while list screens lead back into the profile. navigateToInspectionDetail is the one
 * helper that also trims the back stack before pushing.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ir.telraren.app.feature.attendance.AttendanceReportScreen
import ir.telraren.app.feature.attendance.AttendanceScreen
import ir.telraren.app.feature.lessonplan.DailyLessonPlanEntryScreen
import ir.telraren.app.feature.meetings.MeetingTypeArchiveScreen
import ir.telraren.app.feature.meetings.MeetingsScreen
import ir.telraren.app.feature.schedule.ScheduleEntryScreen
import ir.telraren.app.feature.schedule.ScheduleScreen
import ir.telraren.app.feature.students.StudentProfileScreen
import ir.telraren.app.ui.navigation.AppRoute

// Screen contents for the student, attendance, meeting, schedule and lesson plan routes,
// with their navigation callbacks.

@Composable
private fun studentProfileContent(
    classId: String,
    studentId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = StudentProfileScreen(
    classId = classId,
    studentId = studentId,
    onEdit = { controller.navigate(AppRoute.EditStudent.create(classId, studentId)) },
    onOpenPortfolio = { controller.navigate(AppRoute.StudentPortfolio.create(classId, studentId)) },
    onOpenEvaluationAnalysis = { controller.navigate(AppRoute.StudentEvaluationAnalysis.create(classId, studentId)) },
    onOpenAttendanceAnalysis = { controller.navigate(AppRoute.StudentAttendanceAnalysis.create(classId, studentId)) },
    onOpenSubjectEvaluation = { subject -> controller.navigate(AppRoute.StudentSubjectEvaluation.create(classId, studentId, subject)) },
    onOpenReportCards = { controller.navigate(AppRoute.StudentReportCards.create(classId, studentId)) },
)

/**
 * A tapped student pushes the same profile route that the report screen below uses, so both lists
 * reach one shared profile destination.
 */
@Composable
private fun attendanceContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = AttendanceScreen(
    classId = classId,
    onOpenStudent = { studentId -> controller.navigate(AppRoute.StudentProfile.create(classId, studentId)) },
)

@Composable
private fun attendanceReportContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = AttendanceReportScreen(
    classId = classId,
    onOpenStudent = { studentId -> controller.navigate(AppRoute.StudentProfile.create(classId, studentId)) },
)

/**
 * The selected type's name becomes the route argument, so the archive route identifies the meeting
 * type only by that string.
 */
@Composable
private fun meetingsContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = MeetingsScreen(
    classId = classId,
    onOpenType = { type -> controller.navigate(AppRoute.MeetingTypeArchive.create(classId, type.name)) },
)

/**
 * Back pops only the current entry, returning to whichever screen pushed the archive.
 */
@Composable
private fun meetingTypeArchiveContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = MeetingTypeArchiveScreen(
    classId = classId,
    onBack = controller::popBackStack,
)

private fun navigateToInspectionDetail(
    controller: androidx.navigation.NavHostController,
    classId: String,
    inspectionId: String,
) {
    // A detail opened while another detail is showing replaces it rather than stacking on it.
    controller.navigate(AppRoute.InspectionDetail.create(classId, inspectionId)) {
        // With inclusive false, entries above the inspection list are removed but the list itself
        // stays, so Back from any detail lands on the list.
        popUpTo(AppRoute.Inspection.create(classId)) { inclusive = false }
    }
}

/**
 * The chosen grade is appended to the route together with classId, yielding one grade-specific
 * schedule destination per class.
 */
@Composable
private fun scheduleEntryContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = ScheduleEntryScreen(
    classId = classId,
    onSelectGrade = { grade -> controller.navigate(AppRoute.ScheduleGrade.create(classId, grade)) },
)

/**
 * Adding a lesson unwinds the stack to this class's schedule route, dropping every screen pushed
 * above it while keeping the schedule itself.
 */
@Composable
private fun scheduleContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = ScheduleScreen(
    classId = classId,
    onAddLesson = { controller.popBackStack(AppRoute.Schedule.create(classId), inclusive = false) },
)

/**
 * Works like the schedule entry: the chosen grade and classId build the daily lesson plan route
 * for that grade.
 */
@Composable
private fun dailyLessonPlanEntryContent(
    classId: String,
    controller: androidx.navigation.NavHostController,
    paddingValues: PaddingValues,
) = DailyLessonPlanEntryScreen(
    classId = classId,
    onSelectGrade = { grade -> controller.navigate(AppRoute.DailyLessonPlanGrade.create(classId, grade)) },
)
