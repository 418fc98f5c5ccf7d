package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.DescriptiveLevel

/**
 * بازخورد انجام تکلیف — آیتم «بازخورد انجام»
 */
data class HomeworkReview(
    val id: String,
    val homeworkId: String,
    val studentId: String,
    val status: HomeworkReviewStatus,
    val descriptiveLevel: DescriptiveLevel? = null,
    val feedback: String?,
    val reviewedAtEpoch: Long?,
)
