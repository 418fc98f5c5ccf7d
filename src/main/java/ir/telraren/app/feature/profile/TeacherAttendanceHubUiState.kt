package ir.telraren.app.feature.profile

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.ClassDayEvent
import java.time.LocalDate

/** Aggregated attendance view for the teacher attendance hub. */
data class TeacherAttendanceHubUiState(
    val book: ClassBook? = null,
    val mode: TeacherAttendanceHubMode = TeacherAttendanceHubMode.DAILY,
    val monthKey: String = PersianDateFormatter.currentMonthKey(),
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val periodLabel: String = "",
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val presentPercent: String = "—",
    val lineTrend: List<Pair<String, Float>> = emptyList(),
    val barTrend: List<Pair<String, Float>> = emptyList(),
    val specialDays: List<ClassDayEvent> = emptyList(),
)
