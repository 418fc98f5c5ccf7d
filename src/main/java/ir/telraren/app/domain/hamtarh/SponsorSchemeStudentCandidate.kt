package ir.telraren.app.domain.hamtarh

/**
 * One student's standing for the "طرح حامی" scheme. [objectives] lists the objectives that
 * make the student a candidate; [isNominated] tells whether the student has already been
 * nominated.
 */
data class SponsorSchemeStudentCandidate(
    val studentId: String,
    val firstName: String,
    val lastName: String,
    val photoUri: String?,
    val objectives: List<SponsorSchemeObjectiveDetail>,
    val isNominated: Boolean,
)
