/*
 * Holds one period's plan within a day; mediaItems defaults to an empty list when omitted.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.LessonPlanMediaItem

data class DailyLessonPeriodPlan(
    val periodIndex: Int,
    val subjectName: String,
    val activitiesText: String,
    val homeworkText: String,
    val reminderText: String,
    val mediaItems: List<LessonPlanMediaItem> = emptyList()
)
