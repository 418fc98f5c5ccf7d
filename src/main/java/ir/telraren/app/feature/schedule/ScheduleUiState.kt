/*
 * Holds everything the weekly schedule screen shows as one immutable value: the chosen book and
 * grade, placed entries with their validation, per-subject hours, settings and the grid's shape.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.repository.ScheduleValidation
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import ir.telraren.app.domain.curriculum.ScheduleLayout
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.SubjectHours

/**
 * Defaults describe a screen with no book loaded: null book and validation, no entries, zero
 * totals and capacity, and generation off. Day names and periods per day are read from
 * ScheduleLayout whenever a constructor call omits them.
 */
data class ScheduleUiState(
    val book: ClassBook? = null,
    val scheduleGradeCode: Int = 0,
    val scheduleGradeLabel: String = "",
    val entries: List<WeeklyScheduleEntry> = emptyList(),
    val validation: ScheduleValidation? = null,
    val subjectHours: List<SubjectHours> = emptyList(),
    val settings: BookClassSettings = BookClassSettings(),
    val dayNames: List<String> = ScheduleLayout.dayNames(),
    val periodsPerDay: Int = ScheduleLayout.periodsPerDay(),
    val selectedEntryId: String? = null,
    val workflowStep: ScheduleWorkflowStep = ScheduleWorkflowStep.SUBJECTS,
    val exportTemplate: ScheduleExportTemplate = ScheduleExportTemplate.IRAN,
    val totalWeeklyHours: Int = 0,
    val gridCapacity: Int = 0,
    val canGenerate: Boolean = false,
    val message: String? = null
)
