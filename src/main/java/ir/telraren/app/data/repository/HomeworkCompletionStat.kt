/*
 * Summarizes, for one homework, how many students received each review verdict.
 */
package ir.telraren.app.data.repository

data class HomeworkCompletionStat(
    val homeworkId: String,
    val title: String,
    val subjectName: String,
    val dueDateIso: String,
    val reviewDateIso: String?,
    val assignedDateIso: String,
    val createdAtEpoch: Long,
    val assigneeLabel: String,
    val evaluationType: HomeworkEvaluationType,
    val totalStudents: Int,
    val done: Int,
    val partial: Int,
    val notDone: Int,
    val noEffect: Int = 0,
    val unreviewed: Int
) {
    /**
     * Sums every verdict; unreviewed is counted separately and excluded.
     */
    val reviewed: Int get() = done + partial + notDone + noEffect
    /**
     * Integer division truncates, so 2 done of 3 gives 66; partial counts nothing, and a total of
     * zero or less yields 0.
     */
    val completionRate: Int
        get() = if (totalStudents <= 0) 0 else ((done * 100) / totalStudents)
}
