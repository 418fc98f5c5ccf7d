/*
 * Renders one student row as a StudentPointsStepper, showing that student's draft mark from state
 * and binding each shared stepper callback to the student's id.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.telraren.app.data.repository.LessonPointMark
import ir.telraren.app.domain.model.Student

/** One student stepper row in the marking editor (see LessonPointEditorDialog). */
@Composable
internal fun LessonPointEditorItemContent(
	scope: LazyItemScope,
	index: Int,
	items: List<Student>,
	state: LessonPointsUiState,
	onBumpPositive: (String, Int) -> Unit,
	onBumpNegative: (String, Int) -> Unit,
	onToggleNotAsked: (String) -> Unit,
	onClear: (String) -> Unit,
) {
	// Throws if index is outside items.
	val student = items[index]
	// A student with no draft entry is shown a LessonPointMark built with no arguments.
	val mark = state.drafts[student.id] ?: LessonPointMark()
	// Each action is remembered per callback and student, so a new instance is made only when
	// either key changes.
	StudentPointsStepper(
		student = student,
		mark = mark,
		onBumpPositive = remember(onBumpPositive, student) { StudentBumpPositiveAction(onBumpPositive, student) },
		onBumpNegative = remember(onBumpNegative, student) { StudentBumpNegativeAction(onBumpNegative, student) },
		onToggleNotAsked = remember(onToggleNotAsked, student) { StudentToggleNotAskedAction(onToggleNotAsked, student) },
		onClear = remember(onClear, student) { StudentClearAction(onClear, student) },
	)
}
