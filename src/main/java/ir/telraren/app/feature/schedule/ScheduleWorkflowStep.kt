/*
 * Declares three schedule workflow steps, in ordinal order SUBJECTS, GENERATED, CONFIRMED.
 */
package ir.telraren.app.feature.schedule

enum class ScheduleWorkflowStep { SUBJECTS, GENERATED, CONFIRMED }
