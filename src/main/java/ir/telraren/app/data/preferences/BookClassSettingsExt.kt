/*
 * Extension functions that read and replace per-grade schedule settings on `BookClassSettings`,
 * and work out a class shift and reminder time for a date. Readers pick one source. For the
 * unified grade code, or whenever the unified schedule mode is on, they use the unified grade's
 * map entry and fall back to the top-level fields. Otherwise they use the grade's own entry or
 * default settings. Writers return a copy with one grade entry replaced. The shift helpers feed
 * the reminder label and hour functions.
 */
package ir.telraren.app.data.preferences

import ir.telraren.app.domain.model.MultiGradeHelper
import ir.telraren.app.domain.shift.ClassShift
import ir.telraren.app.domain.shift.ClassShiftHelper
import ir.telraren.app.domain.shift.ClassShiftMode
import java.time.LocalDate

fun BookClassSettings.isUnifiedScheduleMode(): Boolean =
    multiGradeScheduleMode == MultiGradeHelper.SCHEDULE_MODE_UNIFIED

/**
 * A grade with no map entry gets a default-constructed `GradeScheduleSettings`.
 */
fun BookClassSettings.scheduleSettingsFor(gradeCode: Int): GradeScheduleSettings =
    scheduleByGrade[MultiGradeHelper.gradeKey(gradeCode)] ?: GradeScheduleSettings()

fun BookClassSettings.scheduleSubjectsFor(gradeCode: Int): List<ScheduleSubjectConfig> {
    // Top-level `scheduleSubjects` is used only when no unified entry exists in the map.
    if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE || isUnifiedScheduleMode()) {
        return scheduleByGrade[MultiGradeHelper.gradeKey(MultiGradeHelper.UNIFIED_GRADE_CODE)]?.scheduleSubjects ?: scheduleSubjects
    }
    val fromGrade = scheduleSettingsFor(gradeCode).scheduleSubjects
    // An empty per-grade list is not replaced by the top-level list, so a grade without subjects
    // gets an empty result.
    if (fromGrade.isNotEmpty()) return fromGrade
    return if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE) scheduleSubjects else emptyList()
}

fun BookClassSettings.isScheduleConfirmedFor(gradeCode: Int): Boolean {
    if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE || isUnifiedScheduleMode()) {
        return scheduleByGrade[MultiGradeHelper.gradeKey(MultiGradeHelper.UNIFIED_GRADE_CODE)]?.scheduleConfirmed ?: scheduleConfirmed
    }
    return scheduleSettingsFor(gradeCode).scheduleConfirmed
}

fun BookClassSettings.scheduleBaselineFor(gradeCode: Int): List<ScheduleEntrySnapshot> {
    if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE || isUnifiedScheduleMode()) {
        return scheduleByGrade[MultiGradeHelper.gradeKey(MultiGradeHelper.UNIFIED_GRADE_CODE)]?.scheduleBaseline ?: scheduleBaseline
    }
    return scheduleSettingsFor(gradeCode).scheduleBaseline
}

fun BookClassSettings.scheduleConfirmedYearFor(gradeCode: Int): String? {
    if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE || isUnifiedScheduleMode()) {
        return scheduleByGrade[MultiGradeHelper.gradeKey(MultiGradeHelper.UNIFIED_GRADE_CODE)]?.scheduleConfirmedYear
            ?: scheduleConfirmedYear
    }
    return scheduleSettingsFor(gradeCode).scheduleConfirmedYear
}

fun BookClassSettings.withScheduleSubjects(
    gradeCode: Int,
    subjects: List<ScheduleSubjectConfig>,
): BookClassSettings {
    // Writers always store under the given grade's key, even in unified mode. Since readers in
    // that mode look only at the unified key, a change meant to be read there must pass the
    // unified grade code.
    val key = MultiGradeHelper.gradeKey(gradeCode)
    val updated = scheduleSettingsFor(gradeCode).copy(scheduleSubjects = subjects)
    // Adding a pair to the map replaces any existing entry for that key and leaves the other
    // grades untouched.
    return copy(scheduleByGrade = scheduleByGrade + (key to updated))
}

fun BookClassSettings.withScheduleConfirmed(
    gradeCode: Int,
    confirmed: Boolean,
    year: String?,
): BookClassSettings {
    val key = MultiGradeHelper.gradeKey(gradeCode)
    val updated = scheduleSettingsFor(gradeCode).copy(
        scheduleConfirmed = confirmed,
        scheduleConfirmedYear = year,
    )
    return copy(scheduleByGrade = scheduleByGrade + (key to updated))
}

fun BookClassSettings.withScheduleBaseline(
    gradeCode: Int,
    baseline: List<ScheduleEntrySnapshot>,
): BookClassSettings {
    val key = MultiGradeHelper.gradeKey(gradeCode)
    val updated = scheduleSettingsFor(gradeCode).copy(scheduleBaseline = baseline)
    return copy(scheduleByGrade = scheduleByGrade + (key to updated))
}

fun BookClassSettings.withScheduleMode(mode: String): BookClassSettings =
    copy(multiGradeScheduleMode = mode)

fun BookClassSettings.resolvedShiftMode(): ClassShiftMode =
    ClassShiftMode.fromStorage(shiftMode)

/**
 * Only rotating mode yields a label. In fixed mode the result is null even though a shift is
 * computed.
 */
fun BookClassSettings.currentWeekShiftLabel(today: LocalDate = LocalDate.now()): String? {
    val shift = shiftForDate(today) ?: return null
    return if (resolvedShiftMode() == ClassShiftMode.ROTATING) {
        ClassShiftHelper.weeklyLabel(shift)
    } else {
        null
    }
}

fun BookClassSettings.shiftForDate(date: LocalDate): ClassShift? = when (resolvedShiftMode()) {
    ClassShiftMode.FIXED -> {
        // Only the text before the first colon counts. "13:30" gives 13 and so AFTERNOON, "7:45"
        // gives 7 and so MORNING, and blank or non-numeric text defaults to 8, which gives
        // MORNING.
        val hour = dayStartTime.trim().substringBefore(':').toIntOrNull() ?: 8
        if (hour >= 12) ClassShift.AFTERNOON else ClassShift.MORNING
    }
    ClassShiftMode.ROTATING -> {
        // A missing or unparseable anchor date makes every week MORNING.
        val anchorDate = shiftAnchorDateIso?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (anchorDate != null) {
            // An unrecognised stored anchor shift is treated as MORNING.
            val anchor = ClassShift.fromStorage(shiftAnchorShift) ?: ClassShift.MORNING
            ClassShiftHelper.currentWeekShift(date, anchorDate, anchor, includeThursday)
        } else {
            ClassShift.MORNING
        }
    }
}

fun BookClassSettings.reminderTimeLabelForDate(date: LocalDate): String =
    when (shiftForDate(date)) {
        // The label uses Persian digits and must match the hours in `reminderHourForDate`: 13 for
        // afternoon, 8 otherwise.
        ClassShift.AFTERNOON -> "۱۳:۰۰"
        else -> "۸:۰۰"
    }

fun BookClassSettings.reminderHourForDate(date: LocalDate): Int =
    when (shiftForDate(date)) {
        // Only AFTERNOON gives 13; any other result, including null, gives 8.
        ClassShift.AFTERNOON -> 13
        else -> 8
    }
