/*
 * Works out how far a selected group of students has registered for subjects in a given month,
 * using a map from month key to student id to the set of subject names. subjectStatus counts the
 * registered students for one subject. monthStatus runs subjectStatus for each subject and folds
 * the results into one status for the month. Both return NONE when no students are selected.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.date.PersianDateFormatter

data class EvaluationRegistrationCoverage(
    val studentSubjectsByMonth: Map<String, Map<String, Set<String>>> = emptyMap(),
) {
    fun subjectStatus(
        monthKey: String,
        subjectName: String,
        selectedStudentIds: Set<String>,
    ): MonthRegistrationStatus {
        if (selectedStudentIds.isEmpty()) return MonthRegistrationStatus.NONE
        // The month key is normalized before lookup, so the stored map keys must use the same
        // normalized form; an unknown month gives an empty map and so NONE.
        val normalizedMonth = PersianDateFormatter.normalizeMonthKey(monthKey)
        val byStudent = studentSubjectsByMonth[normalizedMonth].orEmpty()
        val registered = selectedStudentIds.count { studentId ->
            byStudent[studentId]?.contains(subjectName) == true
        }
        // For example, with 3 selected students, 0 registered gives NONE, 2 gives PARTIAL and 3
        // gives COMPLETE.
        return when {
            registered <= 0 -> MonthRegistrationStatus.NONE
            registered >= selectedStudentIds.size -> MonthRegistrationStatus.COMPLETE
            else -> MonthRegistrationStatus.PARTIAL
        }
    }

    fun monthStatus(
        monthKey: String,
        allSubjects: List<String>,
        selectedStudentIds: Set<String>,
    ): MonthRegistrationStatus {
        if (selectedStudentIds.isEmpty() || allSubjects.isEmpty()) return MonthRegistrationStatus.NONE
        val statuses = allSubjects.map { subject ->
            subjectStatus(monthKey, subject, selectedStudentIds)
        }
        return when {
            // The month is COMPLETE only if every subject is complete, so the statuses COMPLETE
            // and NONE together give PARTIAL.
            statuses.all { it == MonthRegistrationStatus.COMPLETE } -> MonthRegistrationStatus.COMPLETE
            statuses.any { it != MonthRegistrationStatus.NONE } -> MonthRegistrationStatus.PARTIAL
            else -> MonthRegistrationStatus.NONE
        }
    }
}
