package ir.telraren.app.feature.students

import ir.telraren.app.data.intake.IntakeStudentDto
import ir.telraren.app.data.repository.IntakeRosterSeed
import ir.telraren.app.data.repository.StudentDraft

/**
 * Intake entry with its draft and matched roster seed; submittedMs may be
 * null.
 */
internal data class PendingIntakeNameConflict(
    val dto: IntakeStudentDto,
    val draft: StudentDraft,
    val match: IntakeRosterSeed,
    val submittedMs: Long?,
)
