package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.IntakeRosterSeed
import ir.telraren.app.domain.model.Grade

/**
 * This is a plain class, not a data class, so equality and hashing go by identity.
 */
internal class IntakeConflictSession(
    val formId: Int,
    val bookGrade: Grade,
    val licensed: Boolean,
    val roster: MutableList<IntakeRosterSeed>,
    val queue: ArrayDeque<PendingIntakeNameConflict>,
    val toMark: MutableList<Int>,
    val sessionCreatedIds: MutableSet<String>,
    val sessionAppliedSubmittedAt: MutableMap<String, Long>,
    var added: Int,
    var updated: Int,
    var skippedLimit: Int,
    var activeCount: Int
)
