/*
 * Holds the inspections shown on the list screen, empty until loaded.
 */
package ir.telraren.app.feature.inspection

import ir.telraren.app.data.repository.ClassInspection

data class InspectionListUiState(val inspections: List<ClassInspection> = emptyList())
