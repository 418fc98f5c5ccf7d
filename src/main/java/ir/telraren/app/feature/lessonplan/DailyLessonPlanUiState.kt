/*
 * Holds the state of the daily lesson plan screen: the chosen book and grade, the day's date, its
 * notes and plan, and the flags for the full note list and note editing.
 */
package ir.telraren.app.feature.lessonplan

import ir.telraren.app.data.repository.DailyLessonPlanDay
import ir.telraren.app.data.repository.TeacherNote
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import java.time.LocalDate

data class DailyLessonPlanUiState(
    val book: ClassBook? = null,
    val gradeCode: Int = 0,
    val gradeLabel: String = "",
    val dateIso: String = LocalDate.now().toString(),
    val dateWithDay: String = PersianDateFormatter.formatShamsiFull(LocalDate.now()),
    val notes: List<TeacherNote> = emptyList(),
    val dayPlan: DailyLessonPlanDay? = null,
    val showAllNotes: Boolean = false,
    val allNotes: List<TeacherNote> = emptyList(),
    val editingNoteId: String? = null,
)
