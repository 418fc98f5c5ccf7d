/*
 * Turns a class id and a navigation controller into one click handler per dashboard destination,
 * each calling navigate with the route that the matching AppRoute entry builds from that class id.
 * The handlers are memoized so that recomposition reuses them, and DashboardScreen receives them
 * as plain lambdas. The controller and class id captured by every lambda are the only state they
 * share.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ir.telraren.app.feature.dashboard.DashboardScreen
import ir.telraren.app.ui.navigation.AppRoute

// Builds the navigation callbacks for the class dashboard and passes them to DashboardScreen.
@Composable
private fun ClassManagerAppContent(
    classId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // Each remember block is keyed on controller and classId, so its lambda is rebuilt only when
    // one of them changes. Otherwise recomposition hands DashboardScreen the same instance, which
    // keeps parameter identity stable across recompositions. Switching to another class yields
    // fresh handlers bound to the new id.
    val onStudents = remember(controller, classId) { { controller.navigate(AppRoute.Students.create(classId)) } }
    val onAttendance = remember(controller, classId) { { controller.navigate(AppRoute.Attendance.create(classId)) } }
    val onSchedule = remember(controller, classId) { { controller.navigate(AppRoute.Schedule.create(classId)) } }
    val onDailyLessonPlan = remember(controller, classId) { { controller.navigate(AppRoute.DailyLessonPlan.create(classId)) } }
    val onSports = remember(controller, classId) { { controller.navigate(AppRoute.Sports.create(classId)) } }
    val onHonors = remember(controller, classId) { { controller.navigate(AppRoute.Honors.create(classId)) } }
    val onEvaluation = remember(controller, classId) { { controller.navigate(AppRoute.Evaluation.create(classId)) } }
    val onObjectives = remember(controller, classId) { { controller.navigate(AppRoute.Objectives.create(classId)) } }
    val onBookReports = remember(controller, classId) { { controller.navigate(AppRoute.BookReports.create(classId)) } }
    val onLottery = remember(controller, classId) { { controller.navigate(AppRoute.Lottery.create(classId)) } }
    val onSilence = remember(controller, classId) { { controller.navigate(AppRoute.Silence.create(classId)) } }
    val onClassAward = remember(controller, classId) { { controller.navigate(AppRoute.ClassAward.create(classId)) } }
    val onLessonPoints = remember(controller, classId) { { controller.navigate(AppRoute.LessonPoints.create(classId)) } }
    val onClassGrouping = remember(controller, classId) { { controller.navigate(AppRoute.ClassGrouping.create(classId)) } }
    val onBudget = remember(controller, classId) { { controller.navigate(AppRoute.Budget.create(classId)) } }
    val onHomework = remember(controller, classId) { { controller.navigate(AppRoute.Homework.create(classId)) } }
    val onBookReminders = remember(controller, classId) { { controller.navigate(AppRoute.BookReminders.create(classId)) } }
    val onMeetings = remember(controller, classId) { { controller.navigate(AppRoute.Meetings.create(classId)) } }
    val onInspection = remember(controller, classId) { { controller.navigate(AppRoute.Inspection.create(classId)) } }
    val onSponsorScheme = remember(controller, classId) { { controller.navigate(AppRoute.SponsorScheme.create(classId)) } }
    val onObjectivesManager = remember(controller, classId) { { controller.navigate(AppRoute.Objectives.create(classId)) } }
    val onTeacherProfile = remember(controller, classId) { { controller.navigate(AppRoute.TeacherProfile.create(classId)) } }
    // Unlike the others, this handler takes a parameter. The caller supplies the student id at
    // click time, so only classId is captured and the remembered lambda needs no rebuilding per
    // student.
    val onStudentProfile = remember(controller, classId) { { studentId: String -> controller.navigate(AppRoute.StudentProfile.create(classId, studentId)) } }
    // The second argument is a fixed literal, so every click opens book settings with that same
    // value alongside the class id.
    val onBookSettings = remember(controller, classId) { { controller.navigate(AppRoute.BookSettings.create(classId, "security")) } }
    val onSendToClasika = remember(controller, classId) { { controller.navigate(AppRoute.SendToClasika.create(classId)) } }
    // Arguments are passed by position. Most handlers share the type () -> Unit, so swapping two
    // entries would still compile but wire a dashboard action to the wrong screen. This order must
    // therefore follow DashboardScreen's parameter list exactly.
    DashboardScreen(
        classId,
        onStudents,
        onAttendance,
        onSchedule,
        onDailyLessonPlan,
        onSports,
        onHonors,
        onEvaluation,
        onObjectives,
        onBookReports,
        onLottery,
        onSilence,
        onClassAward,
        onLessonPoints,
        onClassGrouping,
        onBudget,
        onHomework,
        onBookReminders,
        onMeetings,
        onInspection,
        onSponsorScheme,
        onObjectivesManager,
        onTeacherProfile,
        onStudentProfile,
        onBookSettings,
        onSendToClasika
    )
}
