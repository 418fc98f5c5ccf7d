/*
 * Packs the student, the session flag and label, and the block flag and label, unchanged and in
 * order, into a DeleteIntakeUi.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student

internal val buildDeleteIntakeUi:
    suspend (Student, Boolean, String, Boolean, String) -> DeleteIntakeUi =
    { student, hasSession, sessionLabel, hasBlock, blockLabel ->
        DeleteIntakeUi(student, hasSession, sessionLabel, hasBlock, blockLabel)
    }
