/*
 * Adds one row per intake form to a lazy list, marking the selected form and turning off selection
 * while the screen is busy.
 */
package ir.telraren.app.feature.clasika

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import ir.telraren.app.data.clasika.ClasikaIntakeFormDto

internal fun LazyListScope.intakeFormItems(
    forms: List<ClasikaIntakeFormDto>,
    state: ClasikaConnectUiState,
    onSelectForm: (Int) -> Unit,
) {
    // A row can be clicked only when neither busy nor listLoading is set, and a click passes that
    // form's id.
    items(forms) { form ->
        IntakeFormRow(
            form,
            state.selectedFormId == form.id,
            !state.busy && !state.listLoading,
            { onSelectForm(form.id) },
        )
    }
}
