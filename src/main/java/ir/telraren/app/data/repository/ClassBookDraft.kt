/*
 * Holds a class book draft with a default for every field: teacher, year, grade, school location,
 * weekly schedule and shift times, and tells whether enough text is filled in to submit.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.preferences.ScheduleSubjectConfig
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Grade

data class ClassBookDraft(
    val teacherFullName: String = "",
    val academicYear: String = PersianDateFormatter.currentSchoolYearLabel(),
    val grade: Grade = Grade.FIRST,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val className: String = "",
    val schoolName: String = "",
    val scheduleSubjects: List<ScheduleSubjectConfig> = emptyList(),
    val includeThursday: Boolean = false,
    val shiftMode: String = "FIXED",
    val dayStartTime: String = "08:00",
    val dayEndTime: String = "13:00",
    val rotatingMorningStart: String = "07:30",
    val rotatingMorningEnd: String = "12:00",
    val rotatingAfternoonStart: String = "12:30",
    val rotatingAfternoonEnd: String = "17:00",
    val shiftAnchorDateIso: String? = null,
    val shiftAnchorShift: String? = null
) {
    /**
     * District, grade, schedule and time fields are not checked, and whitespace-only text counts
     * as blank, so a city of "  " blocks submitting.
     */
    val canSubmit: Boolean
        get() = teacherFullName.isNotBlank() &&
            academicYear.isNotBlank() &&
            province.isNotBlank() &&
            city.isNotBlank() &&
            className.isNotBlank() &&
            schoolName.isNotBlank()
}
