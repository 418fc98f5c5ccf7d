/*
 * Supplies the per-index renderer for a lazy list of subject cards: each entry is cast to a card
 * and drawn with its candidates, and a candidate click reaches the view model only through the
 * license gate.
 */
package ir.telraren.app.feature.hamtarh

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.telraren.app.domain.hamtarh.SponsorSchemeStudentCandidate
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures

/**
 * Every element of items must be a SponsorSchemeSubjectCard, because content casts it with as and
 * any other value, null included, throws.
 */
class TarhHamiScreenItemContent(
    private val items: List<Any?>,
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val viewModel: TarhHamiViewModel,
) {
    // Renders one subject card; opening a candidate is gated behind the sponsor scheme license.
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val card = items[index] as SponsorSchemeSubjectCard
        SubjectCandidateCard(
            subjectName = card.subjectName,
            candidates = card.candidates,
            onCandidateClick = remember(licenseGate, licensed, viewModel, card) {
                { candidate: SponsorSchemeStudentCandidate ->
                    licenseGate.run(licensed, LicensedFeatures.sponsorScheme) {
                        // Runs only if the gate lets the call through; the subject name comes from
                        // the remembered card, so the callback is rebuilt when the card changes.
                        viewModel.openCandidate(card.subjectName, candidate)
                    }
                }
            },
        )
    }
}
