/*
 * Works out which grades a class holds and which subjects, with weekly hours, its timetable shows.
 * Grades come from active students, with duplicates removed and sorted by code.
 * resolveScheduleGradeCode picks the timetable's grade code, and subjectsForScheduleContext turns
 * that code into either a merged or a single-grade subject list.
 */
package ir.telraren.app.domain.model

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog

/**
 * منطق جدول ساعت‌های کلاس‌های چند پایه.
 */
object MultiGradeHelper {

    const val UNIFIED_GRADE_CODE = 0
    const val SCHEDULE_MODE_UNIFIED = "UNIFIED"
    const val SCHEDULE_MODE_PER_GRADE = "PER_GRADE"

    /**
     * Grade codes become string keys through their decimal form, so 3 gives "3".
     */
    fun gradeKey(gradeCode: Int): String = gradeCode.toString()

    fun distinctGradesFromStudents(students: List<Student>): List<Grade> =
        students
            .filter { it.isActive }
            .map { it.gradeLevel }
            .distinct()
            .sortedBy { it.code }

    /**
     * Unlike the Student variant, entities whose code Grade.fromCode cannot map are silently
     * dropped.
     */
    fun distinctGradesFromEntities(
        students: List<StudentEntity>
    ): List<Grade> =
        students
            .filter { it.isActive }
            .mapNotNull { Grade.fromCode(it.gradeLevelCode) }
            .distinct()
            .sortedBy { it.code }

    /** ترکیب دروس هر پایه؛ ساعت = بیشترین ساعت همان درس بین پایه‌ها */
    fun mergedSubjectsForGrades(grades: List<Grade>): List<SubjectHours> {
        // linkedMapOf keeps subjects in first-seen order. If one grade has a subject at 4 hours
        // and a later grade has it at 5, the subject keeps its first position with 5 hours.
        val merged = linkedMapOf<String, Int>()
        grades.forEach { grade ->
            WeeklyCurriculumCatalog.subjectsForGrade(grade).forEach { sub ->
                merged[sub.subjectName] = maxOf(merged.getOrDefault(sub.subjectName, 0), sub.weeklyHours)
            }
        }
        return merged.map { (name, hours) -> SubjectHours(name, hours) }
    }

    fun subjectsForScheduleContext(
        grades: List<Grade>,
        gradeCode: Int,
        unifiedMode: Boolean
    ): List<SubjectHours> {
        return when {
            // UNIFIED_GRADE_CODE (0) forces the merged list even when unifiedMode is false, and an
            // unknown code yields an empty list.
            unifiedMode || gradeCode == UNIFIED_GRADE_CODE ->
                mergedSubjectsForGrades(grades)
            else -> Grade.fromCode(gradeCode)
                ?.let { WeeklyCurriculumCatalog.subjectsForGrade(it) }
                ?: emptyList()
        }
    }

    /** کد پایه‌ی جدول درسی؛ برای کلاس چند پایه بدون انتخاب، جدول یکپارچه */
    fun resolveScheduleGradeCode(bookGrade: Grade, selectedGradeCode: Int?): Int {
        return when {
            // For a single-grade book the selection is ignored, so any selected code has no
            // effect.
            !bookGrade.isMultiGrade -> bookGrade.code
            selectedGradeCode != null -> selectedGradeCode
            else -> UNIFIED_GRADE_CODE
        }
    }
}
