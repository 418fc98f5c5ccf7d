/*
 * Defines every screen destination of the app's navigation as a closed set of singleton objects.
 * Each object carries a route pattern in which brace-wrapped names such as {bookId} mark path
 * arguments. Objects that take arguments also offer create functions that put real values into the
 * same shape. The pattern is the string a navigation graph registers, and the create result is the
 * string a caller navigates to. The two strings of an object must stay in step, with every literal
 * segment equal and every placeholder filled in the same position, or the built path will not
 * match its destination.
 */
package ir.telraren.app.ui.navigation

import java.net.URLEncoder

/**
 * route is the pattern as registered. For objects without arguments it is also the exact path to
 * navigate to. Because the class is sealed, no destination can be added outside this file, so a
 * when over AppRoute can list every case.
 */
sealed class AppRoute(val route: String) {
    /**
     * Objects from here through PinSetup have no create function, so callers use route directly,
     * for example Books.route is books.
     */
    data object Welcome : AppRoute("welcome")
    data object Books : AppRoute("books")
    data object CreateBook : AppRoute("books/create")
    data object EditBook : AppRoute("books/edit/{bookId}") {
        /**
         * Ids are put into the path without any encoding, so this and every other plain id
         * argument must not contain a slash or question mark. Either one would add a segment or
         * start a query and stop the path from matching. For example, create("b1") gives
         * books/edit/b1.
         */
        fun create(bookId: String) = "books/edit/$bookId"
    }
    data object ArchivedBooks : AppRoute("books/archived")
    data object Settings : AppRoute("settings")
    data object Reminders : AppRoute("reminders")
    data object PinSetup : AppRoute("pin-setup")
    data object Dashboard : AppRoute("dashboard/{bookId}") {
        fun create(bookId: String) = "dashboard/$bookId"
    }
    data object Students : AppRoute("students/{bookId}") {
        /**
         * Every single-argument create in this file follows the same rule: the pattern's {bookId}
         * is swapped for the value, so create("b1") gives students/b1.
         */
        fun create(bookId: String) = "students/$bookId"
    }
    data object AddStudent : AppRoute("students/{bookId}/add") {
        fun create(bookId: String) = "students/$bookId/add"
    }
    data object EditStudent : AppRoute("students/{bookId}/edit/{studentId}") {
        /**
         * Arguments are filled in the order the pattern names them: create("b1", "s2") gives
         * students/b1/edit/s2.
         */
        fun create(bookId: String, studentId: String) = "students/$bookId/edit/$studentId"
    }
    data object StudentProfile : AppRoute("students/{bookId}/profile/{studentId}") {
        fun create(bookId: String, studentId: String) = "students/$bookId/profile/$studentId"
    }
    data object StudentPortfolio : AppRoute("students/{bookId}/portfolio/{studentId}") {
        fun create(bookId: String, studentId: String) = "students/$bookId/portfolio/$studentId"
    }

    data object TeacherProfile : AppRoute("book/{bookId}/teacher-profile") {
        fun create(bookId: String) = "book/$bookId/teacher-profile"
    }
    data object DailyLessonPlan : AppRoute("lesson-plan/{bookId}") {
        fun create(bookId: String) = "lesson-plan/$bookId"
    }
    data object DailyLessonPlanGrade : AppRoute("lesson-plan/{bookId}/grade/{gradeCode}") {
        /**
         * gradeCode is an Int written in decimal by string templating, so create("b1", 3) gives
         * lesson-plan/b1/grade/3. ScheduleGrade, BudgetGrade and ObjectivesGrade build their grade
         * segment the same way.
         */
        fun create(bookId: String, gradeCode: Int) = "lesson-plan/$bookId/grade/$gradeCode"
    }

    data object Schedule : AppRoute("schedule/{bookId}") {
        fun create(bookId: String) = "schedule/$bookId"
    }
    data object ScheduleGrade : AppRoute("schedule/{bookId}/grade/{gradeCode}") {
        fun create(bookId: String, gradeCode: Int) = "schedule/$bookId/grade/$gradeCode"
    }
    data object Attendance : AppRoute("attendance/{bookId}") {
        fun create(bookId: String) = "attendance/$bookId"
    }
    data object AttendanceReport : AppRoute("attendance/{bookId}/report") {
        fun create(bookId: String) = "attendance/$bookId/report"
    }
    data object Gamification : AppRoute("sports/{bookId}") {
        fun create(bookId: String) = "sports/$bookId"
    }
    data object Sports : AppRoute("sports/{bookId}") {
        fun create(bookId: String) = "sports/$bookId"
    }
    data object FootballTeams : AppRoute("sports/{bookId}/football/{tournamentId}") {
        /**
         * A null tournamentId becomes the literal segment new. So create("b1") gives
         * sports/b1/football/new, while create("b1", "t7") gives sports/b1/football/t7. The
         * receiving side gets new as the tournamentId value.
         */
        fun create(bookId: String, tournamentId: String? = null) = "sports/$bookId/football/${tournamentId ?: "new"}"
    }
    data object FootballLeague : AppRoute("sports/{bookId}/league/{tournamentId}") {
        fun create(bookId: String, tournamentId: String) = "sports/$bookId/league/$tournamentId"
    }
    data object SportTeams : AppRoute("sports/{bookId}/sport/{sportType}/teams/{tournamentId}") {
        /**
         * Same null-to-new rule as FootballTeams, with sportType as its own segment: create("b1",
         * "x") gives sports/b1/sport/x/teams/new.
         */
        fun create(bookId: String, sportType: String, tournamentId: String? = null) =
            "sports/$bookId/sport/$sportType/teams/${tournamentId ?: "new"}"
    }
    data object SportLeague : AppRoute("sports/{bookId}/sport/{sportType}/league/{tournamentId}") {
        /**
         * Unlike the teams route, tournamentId is required here, so a league path always names an
         * existing tournament id.
         */
        fun create(bookId: String, sportType: String, tournamentId: String) =
            "sports/$bookId/sport/$sportType/league/$tournamentId"
    }
    data object SportArchive : AppRoute("sports/{bookId}/sport/{sportType}") {
        fun create(bookId: String, sportType: String) = "sports/$bookId/sport/$sportType"
    }
    data object Budget : AppRoute("budget/{bookId}") {
        fun create(bookId: String) = "budget/$bookId"
    }
    data object BudgetGrade : AppRoute("budget/{bookId}/grade/{gradeCode}") {
        fun create(bookId: String, gradeCode: Int) = "budget/$bookId/grade/$gradeCode"
    }
    data object Honors : AppRoute("honors/{bookId}") {
        fun create(bookId: String) = "honors/$bookId"
    }
    data object Lottery : AppRoute("lottery/{bookId}") {
        fun create(bookId: String) = "lottery/$bookId"
    }
    data object ClassGrouping : AppRoute("grouping/{bookId}") {
        fun create(bookId: String) = "grouping/$bookId"
    }
    data object Meetings : AppRoute("meetings/{bookId}") {
        fun create(bookId: String) = "meetings/$bookId"
    }
    data object MeetingTypeArchive : AppRoute("meetings/{bookId}/type/{meetingType}") {
        /**
         * meetingType is inserted raw like the ids, so it carries the same no-slash rule.
         */
        fun create(bookId: String, meetingType: String) = "meetings/$bookId/type/$meetingType"
    }
    data object Silence : AppRoute("silence/{bookId}") {
        fun create(bookId: String) = "silence/$bookId"
    }
    data object ClassAward : AppRoute("class-award/{bookId}") {
        fun create(bookId: String) = "class-award/$bookId"
    }
    data object Homework : AppRoute("homework/{bookId}") {
        fun create(bookId: String) = "homework/$bookId"
    }
    data object HomeworkReport : AppRoute("homework/{bookId}/report") {
        fun create(bookId: String) = "homework/$bookId/report"
    }
    data object HomeworkDetail : AppRoute("homework/{bookId}/{homeworkId}") {
        /**
         * homeworkId fills the third segment directly, so a homeworkId of report or add builds the
         * same path as HomeworkReport or AddHomework.
         */
        fun create(bookId: String, homeworkId: String) = "homework/$bookId/$homeworkId"
    }
    data object AddHomework : AppRoute("homework/{bookId}/add") {
        fun create(bookId: String) = "homework/$bookId/add"
    }
    data object Evaluation : AppRoute("evaluation/{bookId}") {
        fun create(bookId: String) = "evaluation/$bookId"
    }
    data object EvaluationReport : AppRoute("evaluation/{bookId}/report") {
        fun create(bookId: String) = "evaluation/$bookId/report"
    }
    data object Inspection : AppRoute("inspection/{bookId}") {
        fun create(bookId: String) = "inspection/$bookId"
    }
    data object InspectionDetail : AppRoute("inspection/{bookId}/detail/{inspectionId}") {
        fun create(bookId: String, inspectionId: String) = "inspection/$bookId/detail/$inspectionId"
    }
    data object InspectionForm : AppRoute("inspection/{bookId}/form/{inspectionId}") {
        /**
         * inspectionId defaults to the literal new, so create("b1") gives inspection/b1/form/new,
         * the same convention as the sports team routes.
         */
        fun create(bookId: String, inspectionId: String = "new") = "inspection/$bookId/form/$inspectionId"
    }
    data object LessonPoints : AppRoute("lesson-points/{bookId}") {
        fun create(bookId: String) = "lesson-points/$bookId"
    }
    data object Objectives : AppRoute("objectives/{bookId}") {
        fun create(bookId: String) = "objectives/$bookId"
    }
    data object ObjectivesGrade : AppRoute("objectives/{bookId}/grade/{gradeCode}") {
        fun create(bookId: String, gradeCode: Int) = "objectives/$bookId/grade/$gradeCode"
    }
    data object ObjectiveDetail : AppRoute("objectives/{bookId}/{subjectName}") {
        /**
         * Subject names are free text, so they go through URLEncoder with UTF-8 to stay within one
         * segment. URLEncoder uses form encoding, so a space becomes + and a slash becomes %2F.
         * Whoever reads subjectName must decode it the same way to recover the original name.
         */
        fun create(bookId: String, subjectName: String) = "objectives/$bookId/${URLEncoder.encode(subjectName, "UTF-8")}"
    }
    data object ObjectiveDetailGrade : AppRoute("objectives/{bookId}/grade/{gradeCode}/{subjectName}") {
        /**
         * Segments run bookId, the grade literal, gradeCode, then the encoded subject, as in the
         * pattern. create("b1", 2, "a b") gives objectives/b1/grade/2/a+b.
         */
        fun create(bookId: String, gradeCode: Int, subjectName: String) =
            "objectives/$bookId/grade/$gradeCode/${URLEncoder.encode(subjectName, "UTF-8")}"
    }
    /**
     * Reports, Backup and Restore take no arguments; their per-book counterparts below add a
     * bookId segment and a create function.
     */
    data object Reports : AppRoute("reports")
    data object CustomReport : AppRoute("reports/{bookId}/custom") {
        fun create(bookId: String) = "reports/$bookId/custom"
    }
    data object FullReport : AppRoute("reports/{bookId}/full") {
        fun create(bookId: String) = "reports/$bookId/full"
    }
    data object Backup : AppRoute("backup")
    data object BookBackup : AppRoute("backup/{bookId}") {
        fun create(bookId: String) = "backup/$bookId"
    }
    data object Restore : AppRoute("restore")
    data object ParentMessages : AppRoute("book/{bookId}/parent-messages") {
        fun create(bookId: String) = "book/$bookId/parent-messages"
    }
    data object TeacherAttendanceHub : AppRoute("book/{bookId}/teacher-attendance-hub") {
        fun create(bookId: String) = "book/$bookId/teacher-attendance-hub"
    }
    data object StudentEvaluationAnalysis : AppRoute("students/{bookId}/evaluations/{studentId}") {
        /**
         * Only bookId and studentId are raw here. The subject variant below extends this path and
         * encodes its extra segment.
         */
        fun create(bookId: String, studentId: String) = "students/$bookId/evaluations/$studentId"
    }
    data object StudentSubjectEvaluation : AppRoute("students/{bookId}/evaluations/{studentId}/subject/{subjectName}") {
        /**
         * Same encoding as ObjectiveDetail: the subject is the last segment and the only encoded
         * one in the path.
         */
        fun create(bookId: String, studentId: String, subjectName: String) =
            "students/$bookId/evaluations/$studentId/subject/${URLEncoder.encode(subjectName, "UTF-8")}"
    }
    data object StudentAttendanceAnalysis : AppRoute("students/{bookId}/attendance/{studentId}") {
        fun create(bookId: String, studentId: String) = "students/$bookId/attendance/$studentId"
    }
    data object StudentSubjectPortfolio : AppRoute("students/{bookId}/portfolio/{studentId}/subject/{subjectName}") {
        /**
         * Extends the StudentPortfolio path with a subject segment, encoded like the evaluation
         * variant.
         */
        fun create(bookId: String, studentId: String, subjectName: String) =
            "students/$bookId/portfolio/$studentId/subject/${URLEncoder.encode(subjectName, "UTF-8")}"
    }
    data object ClassEvaluationAnalysis : AppRoute("book/{bookId}/class-evaluation-analysis") {
        fun create(bookId: String) = "book/$bookId/class-evaluation-analysis"
    }

    data object SendToClasika : AppRoute("book/{bookId}/send-to-clasika") {
        fun create(bookId: String) = "book/$bookId/send-to-clasika"
    }

    data object SponsorScheme : AppRoute("sponsor-scheme/{bookId}") {
        fun create(bookId: String) = "sponsor-scheme/$bookId"
    }

    /** گزارش‌های یک کلاس. */
    data object BookReports : AppRoute("book/{bookId}/reports") {
        /**
         * Lives under the book prefix, unlike the argument-free Reports route.
         */
        fun create(bookId: String) = "book/$bookId/reports"
    }

    data object BookReminders : AppRoute("book/{bookId}/reminders") {
        fun create(bookId: String) = "book/$bookId/reminders"
    }

    /**
     * تنظیمات یک کلاس. پارامتر tab (کوئری) یک زیربخش مشخص را باز می‌کند.
     */
    data object BookSettings : AppRoute("book/{bookId}/settings?tab={tab}") {
        /**
         * Value meant for the tab query argument: create("b1", TAB_SECURITY) gives
         * book/b1/settings?tab=security.
         */
        const val TAB_SECURITY = "security"
        /**
         * tab travels as a query parameter rather than a path segment. The default empty string
         * still emits tab= with nothing after it. tab is not encoded, so it must not contain & or
         * #.
         */
        fun create(bookId: String, tab: String = "") = "book/$bookId/settings?tab=$tab"
    }

    data object StudentReportCards : AppRoute("students/{bookId}/report-cards/{studentId}") {
        fun create(bookId: String, studentId: String) = "students/$bookId/report-cards/$studentId"
    }
    data object StudentReportCardEditor : AppRoute("students/{bookId}/report-cards/{studentId}/card/{reportCardId}") {
        /**
         * Three arguments in pattern order: create("b1", "s2", "r3") gives
         * students/b1/report-cards/s2/card/r3.
         */
        fun create(bookId: String, studentId: String, reportCardId: String) =
            "students/$bookId/report-cards/$studentId/card/$reportCardId"
    }
    /**
     * The remaining destinations take no arguments and are reached through route alone.
     */
    data object Guide : AppRoute("guide")
    data object License : AppRoute("license")
    data object LicenseUpgrade : AppRoute("license/upgrade")
    data object Privacy : AppRoute("privacy")
    data object CopyrightSources : AppRoute("copyright-sources")
    data object Splash : AppRoute("splash")
}
