/*
 * Holds one student's full record for backup as a kotlinx.serialization type, with that student's
 * guardians and evaluations nested as lists, so one student's backup carries all of its linked
 * data.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * When decoding, id, firstName, lastName and gradeLevelCode must be present. Any other missing
 * field takes its declared default: null, false, an empty string or list, or 0 for the epoch
 * timestamps.
 */
@Serializable
data class BackupStudent(
    val id: String,
    val firstName: String,
    val lastName: String,
    val nationalId: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val gradeLevelCode: Int,
    val isActive: Boolean = true,
    val photoUri: String? = null,
    val healthNotes: String? = null,
    val allergies: String? = null,
    val medicalConditions: String? = null,
    val vaccinationInfo: String? = null,
    val physicalStatus: String? = null,
    val teacherSpecialNotes: String = "",
    val isLeftHanded: Boolean = false,
    val heightCm: Int? = null,
    val wearsGlasses: Boolean = false,
    val nationality: String = "ایران",
    val confidentialTrait: String = "",
    val honorAcademic: Boolean = false,
    val honorSports: Boolean = false,
    val honorOther: Boolean = false,
    val honorAcademicNote: String = "",
    val honorSportsNote: String = "",
    val honorOtherNote: String = "",
    val guardians: List<BackupGuardian> = emptyList(),
    val createdAtEpoch: Long = 0L,
    val updatedAtEpoch: Long = 0L,
    val evaluations: List<BackupEvaluation> = emptyList()
)
