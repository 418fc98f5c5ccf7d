/*
 * Holds the state of a multi-grade book's timetable hub: the book, its grades, the timetable mode
 * and which grade codes are confirmed.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade

data class MultiGradeScheduleHubUiState(
    val book: ClassBook? = null,
    val grades: List<Grade> = emptyList(),
    val unifiedMode: Boolean = false,
    val confirmedGrades: Set<Int> = emptySet(),
    val hasEntriesGrades: Set<Int> = emptySet(),
)
