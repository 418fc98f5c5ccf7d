/*
 * Holds the evaluation wizard's screen state as one immutable value, and its defaults describe a
 * fresh form at the month-and-subject step with nothing chosen.
 */
package ir.telraren.app.feature.evaluation

/**
 * Keying ratings by student id keeps at most one rating per student.
 */
data class EvaluationFormState(
    val step: EvaluationWizardStep = EvaluationWizardStep.MONTH_AND_SUBJECT,
    val monthKey: String = "",
    val selectedSubject: String? = null,
    val selectedObjectiveIds: Set<String> = emptySet(),
    val ratingsByStudentId: Map<String, StudentEvalRating> = emptyMap(),
    val hasExistingRatings: Boolean = false,
    val isSaving: Boolean = false,
    val showConfirmDialog: Boolean = false,
    val showSuccessDialog: Boolean = false,
    val successMonthLabel: String = "",
    val successRecordedAt: String = "",
    val errorMessage: String? = null,
    val successStudentCountLabel: String = ""
)
