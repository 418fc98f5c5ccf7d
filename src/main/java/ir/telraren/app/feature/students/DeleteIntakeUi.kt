package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student

/**
 * Delete and intake each carry a busy flag and an optional message.
 */
internal data class DeleteIntakeUi(
    val pendingDelete: Student?,
    val deleting: Boolean,
    val deleteMessage: String?,
    val intakeInProgress: Boolean,
    val intakeMessage: String?,
)
