/*
 * Adds one lazy-list entry per inspection, keyed by its id, and renders each as a card. Opening
 * passes the inspection's id up; deleting asks the license gate for the inspection feature and, if
 * allowed, puts the inspection into pendingDelete for the caller to act on.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ir.telraren.app.data.repository.ClassInspection
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures

/** One card per inspection; deleting goes through the license gate. */
internal fun LazyListScope.inspectionListItemContent(
    items: List<ClassInspection>,
    onOpenDetail: (String) -> Unit,
    licenseGate: LicenseGateState,
    licensed: Boolean,
    pendingDelete: MutableState<ClassInspection?>,
) {
    // Keys come from inspection ids, so ids must be unique within items, or the lazy list rejects
    // the duplicate keys.
    items(
        count = items.size,
        key = inspectionItemKey(items) { it.id },
        contentType = inspectionItemContentType(items, InspectionItemDefaultContentType),
    ) { index ->
        val inspection = items[index]
        val onOpen = remember(onOpenDetail, inspection) { { onOpenDetail(inspection.id) } }
        // Keyed on gate, license flag and inspection, so a change to any of them rebuilds the
        // lambda instead of keeping a stale one.
        val onDelete = remember(licenseGate, licensed, inspection) {
            {
                // This block only records the inspection in pendingDelete and removes nothing
                // itself.
                licenseGate.run(licensed, LicensedFeatures.inspection) { pendingDelete.value = inspection }
            }
        }
        InspectionListCard(
            inspection = inspection,
            onClick = onOpen,
            onDelete = onDelete,
        )
    }
}
