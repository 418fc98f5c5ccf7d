package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.LessonPointEntryEntity

/**
 * Any count or the notAsked flag makes the counts authoritative; otherwise signed points splits by
 * sign, e.g. -3 gives 3 negative marks.
 */
private fun LessonPointEntryEntity.positiveMarks(): Int = when {
    positiveCount > 0 || negativeCount > 0 || notAsked -> positiveCount
    points > 0 -> points
    else -> 0
}

private fun LessonPointEntryEntity.negativeMarks(): Int = when {
    positiveCount > 0 || negativeCount > 0 || notAsked -> negativeCount
    points < 0 -> -points
    else -> 0
}

private fun LessonPointEntryEntity.netPoints(): Int =
    if (notAsked) 0 else positiveMarks() - negativeMarks()

private fun LessonPointEntryEntity.countsAsScore(): Boolean =
    !notAsked && (positiveMarks() > 0 || negativeMarks() > 0)
