/*
 * Pairs a single candidate with its subject name as one immutable value.
 */
package ir.telraren.app.feature.hamtarh

import ir.telraren.app.domain.hamtarh.SponsorSchemeStudentCandidate

data class SponsorSchemeLightbox(
    val subjectName: String,
    val candidate: SponsorSchemeStudentCandidate,
)
