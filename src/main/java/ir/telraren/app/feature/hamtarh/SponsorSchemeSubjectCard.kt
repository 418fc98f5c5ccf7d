/*
 * Immutable grouping of a subject name with its list of candidates.
 */
package ir.telraren.app.feature.hamtarh

import ir.telraren.app.domain.hamtarh.SponsorSchemeStudentCandidate

data class SponsorSchemeSubjectCard(
    val subjectName: String,
    val candidates: List<SponsorSchemeStudentCandidate>,
)
