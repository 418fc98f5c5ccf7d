/*
 * Holds one batched review-status save for several students, with optional feedback.
 */
package ir.telraren.app.feature.homework

import ir.telraren.app.data.repository.HomeworkReviewStatus

/**
 * Private to this file; previousByStudent keys each student id to its earlier status.
 */
private data class PendingCompletionSave(
    val studentIds: List<String>,
    val status: HomeworkReviewStatus,
    val feedback: String?,
    val previousByStudent: Map<String, HomeworkReviewStatus>,
)
