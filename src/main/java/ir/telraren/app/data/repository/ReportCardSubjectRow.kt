/*
 * Models one subject row of a report card, deriving a chosen level and completeness from its
 * suggested, overridden and feedback fields.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.DescriptiveLevel

data class ReportCardSubjectRow(
    val id: String,
    val subjectName: String,
    val autoLevel: DescriptiveLevel?,
    val overrideLevel: DescriptiveLevel?,
    val sortOrder: Int,
    val teacherFeedback: String? = null
) {
    /**
     * The override wins over the suggested level; if both are null, the result is null.
     */
    val effectiveLevel: DescriptiveLevel? get() = overrideLevel ?: autoLevel
    val hasSuggestedLevel: Boolean get() = autoLevel != null
    val hasSelectedLevel: Boolean get() = effectiveLevel != null
    val hasFeedback: Boolean get() = isRealReportCardFeedback(teacherFeedback)
    val isComplete: Boolean get() = hasSelectedLevel && hasFeedback
}
