/*
 * Objective for a grade, subject and topic; read-only by default and optionally linked to a base
 * objective id.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.Grade

data class LearningObjective(
    val id: String,
    val grade: Grade,
    val subjectName: String,
    val topicName: String,
    val title: String,
    val isEditable: Boolean = false,
    val baseObjectiveId: String? = null
)
