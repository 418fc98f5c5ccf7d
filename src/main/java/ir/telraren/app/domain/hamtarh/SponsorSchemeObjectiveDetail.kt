package ir.telraren.app.domain.hamtarh

import ir.telraren.app.domain.model.DescriptiveLevel

/**
 * One objective behind a student's place in the sponsor candidate pool, with the recorded
 * descriptive [level] and its display [levelLabel].
 */
data class SponsorSchemeObjectiveDetail(
    val objectiveId: String,
    val objectiveTitle: String,
    val level: DescriptiveLevel,
    val levelLabel: String,
)
