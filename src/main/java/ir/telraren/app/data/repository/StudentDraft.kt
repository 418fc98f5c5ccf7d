/*
 * Carries one student's details as an immutable value, where only the first and last name are
 * required and every other field may be null.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.Gender
import ir.telraren.app.domain.model.Grade

/**
 * The last five fields default to null, so callers can leave them out when building a draft.
 */
data class StudentDraft(
    val firstName: String,
    val lastName: String,
    val nationalId: String?,
    val birthDate: String?,
    val gender: Gender?,
    val gradeLevel: Grade?,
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
    val isLeftHanded: Boolean? = null,
    val heightCm: Int? = null,
    val wearsGlasses: Boolean? = null,
    val nationality: String? = null,
    val confidentialTrait: String? = null
)
