package ir.telraren.app.domain.hamtarh

/**
 * A student who has been nominated for the sponsor scheme, with the [subjects] listed for
 * that student.
 */
data class SponsorSchemeNominatedStudent(
    val studentId: String,
    val firstName: String,
    val lastName: String,
    val photoUri: String?,
    val subjects: List<String>,
)
