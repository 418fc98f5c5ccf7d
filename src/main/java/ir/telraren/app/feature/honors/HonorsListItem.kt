/*
 * Renders one student's card in a lazy list, with an edit callback tied to that student and to the
 * shared editor and draft states.
 */
package ir.telraren.app.feature.honors

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ir.telraren.app.domain.model.Student

@Composable
internal fun LazyItemScope.HonorsListItem(
    index: Int,
    items: List<Student>,
    editorState: MutableState<HonorEditor?>,
    noteDraftState: MutableState<String>
) {
    val student = items[index]
    // The callback is remembered per student only, so if different state objects arrive for the
    // same student, the earlier callback stays in use.
    val onEdit = remember(student) {
        HonorEditCallback(student, editorState, noteDraftState)
    }
    HonorStudentCard(student, onEdit)
}
