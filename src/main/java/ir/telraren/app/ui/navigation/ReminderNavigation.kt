/*
 * Routes a reminder's follow-up key to a screen inside one book, with no launchSingleTop, so each
 * call pushes a new entry; keys made of a prefix and an id open one student or homework item.
 */
package ir.telraren.app.ui.navigation

import androidx.navigation.NavHostController

fun NavHostController.navigateReminderFollowUp(bookId: String?, routeKey: String?) {
    // A null or blank book id ends the call with no navigation, unlike the inbox handler, which
    // opens the book list.
    val cleanBookId = bookId?.takeIf { it.isNotBlank() } ?: return
    val cleanKey = routeKey.orEmpty()
    if (cleanKey.isBlank()) return
    when (cleanKey) {
        "students" -> navigate(AppRoute.Students.create(cleanBookId))
        "attendance" -> navigate(AppRoute.Attendance.create(cleanBookId))
        "schedule" -> navigate(AppRoute.Schedule.create(cleanBookId))
        "lessonplan" -> navigate(AppRoute.DailyLessonPlan.create(cleanBookId))
        "evaluation" -> navigate(AppRoute.Evaluation.create(cleanBookId))
        "homework" -> navigate(AppRoute.Homework.create(cleanBookId))
        "meetings" -> navigate(AppRoute.Meetings.create(cleanBookId))
        else -> {
            when {
                cleanKey.startsWith("student_") -> {
                    // "student_42" opens student 42, while a bare "student_" leaves an empty id
                    // and opens the student list.
                    val studentId = cleanKey.removePrefix("student_")
                    if (studentId.isNotBlank()) navigate(AppRoute.StudentProfile.create(cleanBookId, studentId))
                    else navigate(AppRoute.Students.create(cleanBookId))
                }
                cleanKey.startsWith("homework_") -> {
                    val homeworkId = cleanKey.removePrefix("homework_")
                    if (homeworkId.isNotBlank()) navigate(AppRoute.HomeworkDetail.create(cleanBookId, homeworkId))
                    else navigate(AppRoute.Homework.create(cleanBookId))
                }
                else -> navigate(AppRoute.Dashboard.create(cleanBookId))
            }
        }
    }
}
