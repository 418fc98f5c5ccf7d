/*
 * Homework counts for one student by review status, with a derived total and display name.
 */
package ir.telraren.app.feature.reports

data class HomeworkStudentStat(
    val studentId: String,
    val firstName: String,
    val lastName: String,
    val fullName: String,
    val done: Int,
    val partial: Int,
    val notDone: Int,
    val noEffect: Int = 0,
    val unreviewed: Int
) {
    /**
     * Sums all five status counts; for example, 3 done, 1 partial and 2 unreviewed give 6.
     */
    val assignedCount: Int
        get() = done + partial + notDone + noEffect + unreviewed

    val displayName: String
        get() {
            // Puts the last name first and drops blank parts; if both parts are blank, the stored
            // full name is used.
            val parts = listOf(lastName, firstName).filter { it.isNotBlank() }.joinToString(" ")
            return parts.ifBlank { fullName }
        }
}
