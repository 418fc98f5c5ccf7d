/*
 * Holds one nomination record linking a student, subject and class book to objective ids.
 */
package ir.telraren.app.data.repository

data class SponsorSchemeNomination(
    val id: String,
    val classBookId: String,
    val studentId: String,
    val subjectName: String,
    val nominatedAtEpoch: Long,
    val objectiveIds: List<String>
)
