/*
 * Serializable backup record of a nomination, whose objective IDs are kept as a JSON string that
 * defaults to an empty array.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupSponsorSchemeNomination(
    val id: String,
    val studentId: String,
    val subjectName: String,
    val nominatedAtEpoch: Long,
    val objectiveIdsJson: String = "[]"
)
