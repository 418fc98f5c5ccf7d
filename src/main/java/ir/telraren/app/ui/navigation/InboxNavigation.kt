/*
 * Turns an inbox item's route key and optional book id into a navigation call. App-wide screens
 * are matched first; book screens follow and fall back to the book list when no book id is given.
 */
package ir.telraren.app.ui.navigation

import androidx.navigation.NavHostController

fun NavHostController.navigateInboxAction(bookId: String?, routeKey: String?) {
    // Trimming lets " students " match "students"; a null key becomes empty and the blank check
    // drops it without navigating.
    val key = routeKey?.trim().orEmpty()
    if (key.isBlank()) return
    // Each app-wide screen returns right after navigating, so it never reaches the book-id check;
    // launchSingleTop stops a repeated tap from stacking a duplicate destination.
    when (key) {
        "books" -> { navigate(AppRoute.Books.route) { launchSingleTop = true }; return }
        "privacy" -> { navigate(AppRoute.Privacy.route) { launchSingleTop = true }; return }
        "guide" -> { navigate(AppRoute.Guide.route) { launchSingleTop = true }; return }
        "backup" -> { navigate(AppRoute.Backup.route) { launchSingleTop = true }; return }
        "restore" -> { navigate(AppRoute.Restore.route) { launchSingleTop = true }; return }
        "license" -> { navigate(AppRoute.License.route) { launchSingleTop = true }; return }
        "copyright_sources" -> { navigate(AppRoute.CopyrightSources.route) { launchSingleTop = true }; return }
        "settings_global", "settings" -> { navigate(AppRoute.Settings.route) { launchSingleTop = true }; return }
    }
    // Every key past here needs a book, so with no book id even "attendance" opens the book list.
    if (bookId.isNullOrBlank()) {
        navigate(AppRoute.Books.route) { launchSingleTop = true }
        return
    }
    // Several spellings map to one screen, and an unknown key such as "foo" with bookId "7" opens
    // that book's dashboard.
    val route = when (key) {
        "dashboard" -> AppRoute.Dashboard.create(bookId)
        "students" -> AppRoute.Students.create(bookId)
        "attendance" -> AppRoute.Attendance.create(bookId)
        "objectives" -> AppRoute.Objectives.create(bookId)
        "inspection" -> AppRoute.Inspection.create(bookId)
        "schedule" -> AppRoute.Schedule.create(bookId)
        "daily_plan", "lesson_plan", "lessonplan" -> AppRoute.DailyLessonPlan.create(bookId)
        "evaluation" -> AppRoute.Evaluation.create(bookId)
        "honors" -> AppRoute.Honors.create(bookId)
        "meetings" -> AppRoute.Meetings.create(bookId)
        "silence" -> AppRoute.Silence.create(bookId)
        "budget" -> AppRoute.Budget.create(bookId)
        "reminders" -> AppRoute.BookReminders.create(bookId)
        "reports" -> AppRoute.BookReports.create(bookId)
        "book_settings" -> AppRoute.BookSettings.create(bookId)
        "homework" -> AppRoute.Homework.create(bookId)
        "lottery" -> AppRoute.Lottery.create(bookId)
        "grouping" -> AppRoute.ClassGrouping.create(bookId)
        "class_award", "class-award" -> AppRoute.ClassAward.create(bookId)
        "lesson_points", "lesson-points" -> AppRoute.LessonPoints.create(bookId)
        "sports" -> AppRoute.Sports.create(bookId)
        "sponsor_scheme", "sponsor-scheme" -> AppRoute.SponsorScheme.create(bookId)
        "teacher_profile" -> AppRoute.TeacherProfile.create(bookId)
        "send_clasika" -> AppRoute.SendToClasika.create(bookId)
        else -> AppRoute.Dashboard.create(bookId)
    }
    navigate(route) { launchSingleTop = true }
}
