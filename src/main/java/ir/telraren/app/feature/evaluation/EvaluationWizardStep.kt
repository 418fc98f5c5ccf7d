package ir.telraren.app.feature.evaluation

/** Step of the wizard. */
enum class EvaluationWizardStep {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes step comparisons.
     */
    MONTH_AND_SUBJECT,
    STUDENTS_RANK
}
