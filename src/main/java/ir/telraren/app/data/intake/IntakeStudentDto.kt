/*
 * Holds the fields of one received enrollment form and turns them into a StudentDraft for the
 * repository layer. The trailing optional fields default to null, so a form that omits them still
 * builds.
 */
package ir.telraren.app.data.intake

import ir.telraren.app.data.repository.StudentDraft
import ir.telraren.app.domain.model.Grade

/**
 * یک فرم ثبت‌نام دریافتی.
 */
data class IntakeStudentDto(
    val submissionId: Int,
    val firstName: String,
    val lastName: String,
    val nationalId: String?,
    val birthDate: String?,
    val gender: String?,
    val gradeLevel: Int,
    val healthNotes: String?,
    val allergies: String?,
    val medicalConditions: String?,
    val vaccinationInfo: String?,
    val physicalStatus: String?,
    val fatherName: String?,
    val fatherPhone: String?,
    val motherName: String?,
    val motherPhone: String?,
    val liaisonName: String?,
    val liaisonPhone: String?,
    val photoUrl: String?,
    val submittedAt: String?,
    val alreadyImported: Boolean,
    val isLeftHanded: Boolean? = null,
    val heightCm: Int? = null,
    val wearsGlasses: Boolean? = null,
    val nationality: String? = null,
    val confidentialTrait: String? = null,
) {
    /**
     * Copies most form fields one to one, but turns the gender text through parseGender and the
     * integer grade through Grade.fromCode. A null or blank nationality, such as "" or "  ",
     * becomes the fixed default string, while any other text is kept. The draft gets no
     * submissionId, photoUrl, submittedAt or alreadyImported.
     */
    fun toStudentDraft(): StudentDraft = StudentDraft(
        firstName = firstName,
        lastName = lastName,
        nationalId = nationalId,
        birthDate = birthDate,
        gender = parseGender(gender),
        gradeLevel = Grade.fromCode(gradeLevel),
        healthNotes = healthNotes,
        allergies = allergies,
        medicalConditions = medicalConditions,
        vaccinationInfo = vaccinationInfo,
        physicalStatus = physicalStatus,
        fatherName = fatherName,
        fatherPhone = fatherPhone,
        motherName = motherName,
        motherPhone = motherPhone,
        liaisonName = liaisonName,
        liaisonPhone = liaisonPhone,
        isLeftHanded = isLeftHanded,
        heightCm = heightCm,
        wearsGlasses = wearsGlasses,
        nationality = nationality?.ifBlank { null } ?: "ایران",
        confidentialTrait = confidentialTrait,
    )
}
