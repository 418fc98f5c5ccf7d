/*
 * Settles one intake name conflict by merging the submission into the matched student or creating
 * a new one, and counts the outcome in the shared IntakeConflictSession. Afterwards it shows the
 * next queued conflict; when none remain, it drops the session and finishes the import with the
 * totals. Any exception ends the whole session.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.text.StudentIdentity

internal suspend fun StudentsViewModel.runResolveIntakeNameConflict(
    merge: Boolean,
    pending: PendingIntakeNameConflict,
    session: IntakeConflictSession,
) {
    try {
        if (merge) {
            applyIntakeMerge(
                pending.match,
                pending.dto,
                pending.draft,
                pending.submittedMs,
                session.bookGrade,
                session.roster,
                session.sessionCreatedIds,
                session.sessionAppliedSubmittedAt,
                session.toMark,
            )
            // Counted only after the merge returns, so a merge that throws leaves updated
            // unchanged.
            session.updated++
        } else {
            var draft = pending.draft
            // Same name as the matched student: append the first free number (2..50) to the last name.
            if (
                StudentIdentity.nameKey(draft.firstName, draft.lastName) ==
                    StudentIdentity.nameKey(pending.match.firstName, pending.match.lastName)
            ) {
                var i = 2
                while (
                    findIntakeMatchByName(
                        session.roster,
                        draft.firstName,
                        "${pending.draft.lastName.trim()} $i",
                    ) != null && i < 50
                ) {
                    i++
                }
                // Example: if 'Doe 2' is already in the roster and 'Doe 3' is not, the new student
                // gets 'Doe 3'. The loop stops at 50 whether or not that name is taken.
                draft = draft.copy(lastName = "${pending.draft.lastName.trim()} $i")
            }
            val id = applyIntakeCreate(
                pending.dto,
                draft,
                pending.submittedMs,
                session.bookGrade,
                session.roster,
                session.sessionCreatedIds,
                session.sessionAppliedSubmittedAt,
                session.toMark,
                session.licensed,
                session.activeCount,
            )
            // A null id from applyIntakeCreate counts as skipped for the limit, and activeCount is
            // then not raised for later creates.
            if (id == null) {
                session.skippedLimit++
            } else {
                session.activeCount++
                session.added++
            }
        }
        _intakeNameConflict.value = null
        if (session.queue.isNotEmpty()) {
            presentNextIntakeConflict()
            return
        }
        intakeConflictSession = null
        finishIntakeImport(
            session.formId,
            session.toMark,
            session.added,
            session.updated,
            session.skippedLimit,
            session.licensed,
        )
    } catch (e: Exception) {
        intakeConflictSession = null
        _intakeNameConflict.value = null
        intakeInProgress.value = false
        // Falls back to the fixed message when the exception has no message or only whitespace.
        intakeMessage.value = e.message?.takeIf { it.isNotBlank() }
            ?: "ورود از فرم ثبت\u200cنام با خطا مواجه شد."
    }
}
