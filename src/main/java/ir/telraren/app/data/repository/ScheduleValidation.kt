/*
 * A schedule is valid when each required subject has at least its required hours, and absent
 * subjects count as zero.
 */
package ir.telraren.app.data.repository

data class ScheduleValidation(
    val requiredHours: Map<String, Int>,
    val actualHours: Map<String, Int>
) {
    val isValid: Boolean get() = requiredHours.all { (subject, required) ->
        (actualHours[subject] ?: 0) >= required
    }
}
