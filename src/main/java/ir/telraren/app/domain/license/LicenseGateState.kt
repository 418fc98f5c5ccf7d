package ir.telraren.app.domain.license

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Free-trial gate state. An unlicensed user may still use a feature while [hasFreeTrial] reports
 * a free use for its key; that use is marked consumed via [consumeFreeTrial]. Otherwise the
 * feature's prompt is shown through [current].
 */
class LicenseGateState {
    /**
     * Compose state: readers recompose when show or dismiss changes it; null means no prompt is
     * open.
     */
    var current: LicensedFeature? by mutableStateOf(null)
        private set

    /** Whether a free use is still available for a feature key. Default = no free uses left. */
    var hasFreeTrial: (String) -> Boolean = { false }

    /** Marks a feature's free use as consumed. */
    var consumeFreeTrial: (String) -> Unit = {}

    fun show(feature: LicensedFeature) { current = feature }
    fun dismiss() { current = null }

    /**
     * Entry point for gated actions. Licensed users run the action directly; an unlicensed user
     * spends a free use if one is available, otherwise the prompt is shown instead.
     */
    fun run(licensed: Boolean, feature: LicensedFeature, onAllowed: () -> Unit) {
        // Licensed calls never query or spend a free use.
        if (licensed) {
            onAllowed()
        } else if (hasFreeTrial(feature.key)) {
            // Spend this feature's free use, then let it through.
            consumeFreeTrial(feature.key)
            // The use is consumed before the action runs, so it stays spent if onAllowed throws.
            onAllowed()
        } else {
            show(feature)
        }
    }
}
