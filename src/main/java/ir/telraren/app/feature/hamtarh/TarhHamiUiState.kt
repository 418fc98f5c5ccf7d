/*
 * Screen state whose defaults describe an empty screen: no cards or nominees, no lightbox, no
 * pending removal, and the intro hidden.
 */
package ir.telraren.app.feature.hamtarh

import ir.telraren.app.domain.hamtarh.SponsorSchemeNominatedStudent

data class TarhHamiUiState(
    val subjectCards: List<SponsorSchemeSubjectCard> = emptyList(),
    val nominatedStudents: List<SponsorSchemeNominatedStudent> = emptyList(),
    val lightbox: SponsorSchemeLightbox? = null,
    val removeCandidate: SponsorSchemeNominatedStudent? = null,
    val showIntro: Boolean = false,
)
