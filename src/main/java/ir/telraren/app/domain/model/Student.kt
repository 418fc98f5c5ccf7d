/*
 * Holds one student's record for a class book: identity, grade, health and physical details, and
 * three honor categories, each a flag plus a note.
 */
package ir.telraren.app.domain.model

/**
 * Nullable fields before teacherSpecialNotes have no defaults, so every caller must pass them,
 * even as null; hasAnyHonor reads only the flags, so a note whose flag is false counts as no
 * honor.
 */
data class Student(
    val id: String,
    val classBookId: String,
    val firstName: String,
    val lastName: String,
    val nationalId: String?,
    val birthDate: String?,
    val gender: Gender?,
    val gradeLevel: Grade,
    val isActive: Boolean,
    val photoUri: String?,
    val healthNotes: String?,
    val allergies: String?,
    val medicalConditions: String?,
    val vaccinationInfo: String?,
    val physicalStatus: String?,
    val teacherSpecialNotes: String = "",
    val isLeftHanded: Boolean = false,
    val heightCm: Int? = null,
    val wearsGlasses: Boolean = false,
    val nationality: String = "ایران",
    val confidentialTrait: String = "",
    // افتخارات دانش‌آموز (۳ دسته × bool + متن)
    val honorAcademic: Boolean = false,
    val honorSports: Boolean = false,
    val honorOther: Boolean = false,
    val honorAcademicNote: String = "",
    val honorSportsNote: String = "",
    val honorOtherNote: String = "",
) {
    /** True iff at least one of the three honor booleans is set. */
    val hasAnyHonor: Boolean
        get() = honorAcademic || honorSports || honorOther
}
