/*
 * Draws the card for one student row of a lazy list. The row is looked up by index in the shared
 * items list. Clicking the card writes that student and review pair into editingSingle, which is
 * state owned by the caller. The isDescriptive flag is passed on to ReviewCardContent.
 */
package ir.telraren.app.feature.homework

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.domain.model.Student

/** Renders one student's review card in the homework detail list. */
class HomeworkDetailItemContent(
    private val items: List<Any?>,
    private val editingSingle: MutableState<Pair<Student, HomeworkReview?>?>,
    private val isDescriptive: Boolean,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This is an unchecked cast, so every entry of items must be a Pair of a Student and a
        // nullable HomeworkReview. Any other entry throws ClassCastException when the row
        // composes.
        val item = items[index] as Pair<Student, HomeworkReview?>
        val student = item.first
        val review = item.second
        // The lambda is remembered per student and review, so onClick stays the same object across
        // recompositions until either one changes.
        val onClick = remember(student, review) {
            { editingSingle.value = student to review }
        }
        Card(
            onClick = onClick,
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            border = BorderStroke(1.dp, Color(0xFFE8EEF5)),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
        ) { ReviewCardContent(student, isDescriptive, review) }
    }

}
