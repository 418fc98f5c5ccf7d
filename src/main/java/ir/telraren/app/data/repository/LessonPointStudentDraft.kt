/*
 * Holds one student's draft positive and negative point counts.
 */
package ir.telraren.app.data.repository

data class LessonPointStudentDraft(
    val studentId: String,
    val positive: Int = 0,
    val negative: Int = 0,
    val notAsked: Boolean = false,
) {
    /**
     * Not asked yields 0; otherwise 3 positive and 1 negative give 2.
     */
    val points: Int get() = if (notAsked) 0 else positive - negative
}
