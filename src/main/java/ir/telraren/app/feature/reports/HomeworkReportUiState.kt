/*
 * Homework report screen state: the chosen book and teacher photo, the period choice with its
 * month key or date range, and per-status student counts alongside per-student rows.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.model.ClassBook
import java.time.LocalDate

/**
 * The default range is computed when each instance is built, so it spans the 30 days ending on
 * that day.
 */
data class HomeworkReportUiState(
    val book: ClassBook? = null,
    val teacherPhotoUri: String? = null,
    val selectedPeriod: HomeworkReportPeriod = HomeworkReportPeriod.MONTHLY,
    val selectedMonthKey: String? = null,
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val periodLabel: String = "گزارش همه ماه‌ها",
    val studentCount: Int = 0,
    val doneStudents: Int = 0,
    val partialStudents: Int = 0,
    val notDoneStudents: Int = 0,
    val noEffectStudents: Int = 0,
    val unreviewedStudents: Int = 0,
    val studentStats: List<HomeworkStudentStat> = emptyList(),
    val homeworkCount: Int = 0
)
