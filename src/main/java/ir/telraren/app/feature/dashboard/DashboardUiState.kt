/*
 * Describes the dashboard screen's data as one immutable value: the class book, today's attendance
 * counts and rows, budget progress, calendar and occasions, reminders, news, shortcuts, setup
 * progress and weekend planning prompt.
 */
package ir.telraren.app.feature.dashboard

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.domain.calendar.NearestOccasion
import ir.telraren.app.domain.calendar.PersianOccasion
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.news.MeduNewsItem
import ir.telraren.app.domain.planning.WeekendPlanningKind

/**
 * Every field has a default, so DashboardUiState() is a valid starting value. In it, occasions and
 * news start with their loading flags true and their offline and failed flags false. Because it is
 * a data class, copy() can change a few fields and keep the rest. Budget progress is held as
 * preformatted text, not a number. Null for book, nearestOccasion, weeklyShiftLabel or
 * weekendPromptKind means there is no value.
 */
data class DashboardUiState(
    val book: ClassBook? = null,
    val studentCount: Int = 0,
    val presentToday: Int = 0,
    val absentToday: Int = 0,
    val unmarkedToday: Int = 0,
    val budgetProgressPercent: String = "۰٪",
    val calendarInfo: TodayCalendarInfo = TodayCalendarInfo("", "", ""),
    val todayOccasions: List<PersianOccasion> = emptyList(),
    val nearestOccasion: NearestOccasion? = null,
    val occasionsOffline: Boolean = false,
    val occasionsLoading: Boolean = true,
    val occasionsFetchFailed: Boolean = false,
    val reminders: List<ReminderItem> = emptyList(),
    val notificationCount: Int = 0,
    val attendanceRows: List<StudentAttendanceRow> = emptyList(),
    val teacherPhotoUri: String? = null,
    val dashboardShortcuts: List<String> = BookClassSettings.DEFAULT_DASHBOARD_SHORTCUTS,
    val newsItems: List<MeduNewsItem> = emptyList(),
    val newsLoading: Boolean = true,
    val newsOffline: Boolean = false,
    val newsFetchFailed: Boolean = false,
    val setupComplete: Boolean = true,
    val setupPromptDismissed: Boolean = false,
    val setupHasPartialProgress: Boolean = false,
    val setupRemainingSectionsPhrase: String = "",
    val weeklyShiftLabel: String? = null,
    val weekendPromptKind: WeekendPlanningKind? = null,
)
