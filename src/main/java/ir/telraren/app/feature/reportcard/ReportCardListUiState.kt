/*
 * Immutable state for a report card list: the chosen book and student, their cards with per-card
 * average percents, and the period inputs, either a start month key or a custom date range, plus a
 * generating flag and an error message.
 */
package ir.telraren.app.feature.reportcard

import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.ReportPeriodType
import ir.telraren.app.domain.model.Student
import java.time.LocalDate

/**
 * Defaults are evaluated at each construction, so the custom range runs from the first of the
 * current month to today.
 */
data class ReportCardListUiState(
    val book: ClassBook? = null,
    val student: Student? = null,
    val cards: List<ReportCardEntity> = emptyList(),
    /** Average percent of each card's ranked subject levels, by card id; null when none is ranked. */
    val averagePercents: Map<String, Float?> = emptyMap(),
    val periodType: ReportPeriodType = ReportPeriodType.MONTHLY,
    val startMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val customStart: LocalDate = LocalDate.now().withDayOfMonth(1),
    val customEnd: LocalDate = LocalDate.now(),
    val generating: Boolean = false,
    val error: String? = null
)
