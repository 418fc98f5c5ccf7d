/*
 * Records one student's nomination for a subject within a class book, with an epoch timestamp;
 * objectiveIdsJson defaults to an empty JSON array.
 */
package ir.telraren.app.data.local.entity

data class SponsorSchemeNominationEntity(
    val id: String,
    val classBookId: String,
    val studentId: String,
    val subjectName: String,
    val nominatedAtEpoch: Long,
    val objectiveIdsJson: String = "[]"
)
