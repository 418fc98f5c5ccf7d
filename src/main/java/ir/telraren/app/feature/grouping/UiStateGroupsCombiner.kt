/*
 * Packs the stored groups, which may be null, with the generating and show-groups flags into one
 * Triple.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.repository.PersistedClassGroups

private class UiStateGroupsCombiner {
    operator fun invoke(
        groups: PersistedClassGroups?,
        isGenerating: Boolean,
        showGroups: Boolean,
    ) = Triple(groups, isGenerating, showGroups)
}
