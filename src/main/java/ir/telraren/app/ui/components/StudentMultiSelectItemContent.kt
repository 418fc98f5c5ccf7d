/*
 * Draws one row of a student multi-select list for a lazy-list index. The row is checked when
 * selectAll is on or its id is in selectedIds. A tap reports the new selection through the
 * callbacks instead of storing it.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class StudentMultiSelectItemContent(
    val items: List<StudentPickItem>,
    val selectAll: Boolean,
    val selectedIds: Set<String>,
    val onSelectAllChange: (Boolean) -> Unit,
    val onSelectionChange: (Set<String>) -> Unit,
    val students: List<StudentPickItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val student = items[index]
        val checked = selectAll || selectedIds.contains(student.id)
        StudentPickRow(
            student,
            checked,
            true
        ) {
            if (selectAll) {
                // Leaving "select all" mode: keep every student selected except the one tapped
                onSelectAllChange(false)
                // The remaining selection is built from students rather than items; with A, B and
                // C and B tapped, it becomes {A, C}.
                onSelectionChange(students.map(StudentPickItem::id).toSet() - student.id)
            } else {
                // Toggles the tapped id: an id already present is removed, otherwise it is added.
                val next = if (selectedIds.contains(student.id)) selectedIds - student.id else selectedIds + student.id
                onSelectionChange(next)
            }
        }
    }
}
