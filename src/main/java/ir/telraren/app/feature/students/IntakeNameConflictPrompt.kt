package ir.telraren.app.feature.students

/** Duplicate-name prompt state during student intake. */
data class IntakeNameConflictPrompt(
    val existingFullName: String,
    val incomingFullName: String,
    val existingNationalId: String?,
    val incomingNationalId: String?,
    val remainingCount: Int,
)
