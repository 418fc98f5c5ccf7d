/*
 * Private composables that bind each book-scoped screen to navigation by turning its callbacks
 * into route changes on the shared NavHostController, building routes from the book id. Callbacks
 * are wrapped in remember, keyed on the controller and the id, so screens get the same lambda
 * instances across recompositions until either input changes.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ir.telraren.app.domain.clasika.localClasikaConnect
import ir.telraren.app.feature.books.BookSettingsScreen
import ir.telraren.app.feature.profile.ClassEvaluationAnalysisScreen
import ir.telraren.app.feature.reminders.BookRemindersScreen
import ir.telraren.app.feature.reports.BookReportsScreen
import ir.telraren.app.feature.students.StudentsScreen
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.navigation.navigateReminderFollowUp

@Composable
private fun ClassEvaluationContent(s: String, controller: NavHostController, it: PaddingValues) {
    // A method reference, remembered on the controller alone, since going back needs no book id.
    val onBack: () -> Unit = remember(controller) { controller::navigateUp }
    // Keyed on both inputs, so a new book id gives a lambda that builds StudentProfile routes for
    // that book rather than the old one.
    val onStudentClick = remember(controller, s) {
        { studentId: String -> controller.navigate(AppRoute.StudentProfile.create(s, studentId)) }
    }
    ClassEvaluationAnalysisScreen(bookId = s, onBack = onBack, onStudentClick = onStudentClick)
}


/**
 * Only the exact section "security" selects tab 5; any other value, including an empty string,
 * opens tab 0.
 */
@Composable
private fun BookSettingsContent(section: String, bookId: String, controller: NavHostController, it: PaddingValues) {
    BookSettingsScreen(
        bookId = bookId,
        onEdit = remember(controller, bookId) { { controller.navigate(AppRoute.EditBook.create(bookId)) } },
        onSchedule = remember(controller, bookId) { { controller.navigate(AppRoute.Schedule.create(bookId)) } },
        onBackup = remember(controller, bookId) { { controller.navigate(AppRoute.BookBackup.create(bookId)) } },
        onCopyrightSources = remember(controller) { { controller.navigate(AppRoute.CopyrightSources.route) } },
        // The "security" section opens the settings directly on tab 5
        initialTab = if (section == "security") 5 else 0,
    )
}

@Composable
private fun BookRemindersContent(s: String, controller: NavHostController, it: PaddingValues) {
    // The screen supplies the follow-up id, and navigateReminderFollowUp pairs it with this book's
    // id.
    BookRemindersScreen(s, onFollowUp = remember(controller, s) { { followUpId -> controller.navigateReminderFollowUp(s, followUpId) } })
}

@Composable
private fun BookReportsContent(s: String, controller: NavHostController, it: PaddingValues) {
    // All five report actions build their routes from the same book id s.
    BookReportsScreen(
        bookId = s,
        onAttendance = remember(controller, s) { { controller.navigate(AppRoute.AttendanceReport.create(s)) } },
        onHomework = remember(controller, s) { { controller.navigate(AppRoute.HomeworkReport.create(s)) } },
        onEvaluation = remember(controller, s) { { controller.navigate(AppRoute.EvaluationReport.create(s)) } },
        onFullReport = remember(controller, s) { { controller.navigate(AppRoute.FullReport.create(s)) } },
        onCustomReport = remember(controller, s) { { controller.navigate(AppRoute.CustomReport.create(s)) } },
    )
}

@Composable
private fun StudentsContent(s: String, controller: NavHostController, it: PaddingValues) {
    // The same model instance is passed to StudentsScreen below, so intake-form imports and the
    // student list share one view model.
    val model: StudentsViewModel = hiltViewModel()
    // Read from the composition local, so the provider in scope decides which actions are used.
    val clasikaActions = localClasikaConnect.current
    StudentsScreen(
        bookId = s,
        onAddStudent = remember(controller, s) { { controller.navigate(AppRoute.AddStudent.create(s)) } },
        onStudentClick = remember(controller, s) { { studentId -> controller.navigate(AppRoute.StudentProfile.create(s, studentId)) } },
        onImportIntakeForm = remember(clasikaActions, model) {
            {
                // The selected form's id is passed to importFromIntakeForm when the picker returns
                // a form.
                clasikaActions.openIntakeFormPicker { form -> model.importFromIntakeForm(form.id) }
                // Makes the lambda's result Unit, whatever openIntakeFormPicker returns.
                Unit
            }
        },
        viewModel = model,
    )
}
