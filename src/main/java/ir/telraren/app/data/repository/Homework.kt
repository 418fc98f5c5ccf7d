/*
 * Holds one homework assignment, with dates kept as ISO strings and creation time in epoch form;
 * by default it targets the whole class and uses completion evaluation.
 */
package ir.telraren.app.data.repository

/**
 * The default assigneeLabel is ALL's display name, so a caller changing assigneeMode must set the
 * label too, since nothing links them.
 */
data class Homework(
    val id: String,
    val classBookId: String,
    val subjectName: String,
    val title: String,
    val description: String?,
    val assignedDateIso: String,
    val dueDateIso: String,
    val reviewDateIso: String?,
    val createdAtEpoch: Long,
    val assigneeMode: HomeworkAssigneeMode = HomeworkAssigneeMode.ALL,
    val assigneeIds: List<String> = emptyList(),
    val assigneeLabel: String = HomeworkAssigneeMode.ALL.displayName,
    val evaluationType: HomeworkEvaluationType = HomeworkEvaluationType.COMPLETION
)
