/*
 * Renders one activity row as an ActivityCard, binding the shared edit and delete callbacks to
 * that row's activity.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.telraren.app.data.repository.LessonPointActivity

/** One activity card row (see ActivitiesPane). */
@Composable
internal fun ActivitiesPaneItemContent(
	scope: LazyItemScope,
	index: Int,
	items: List<LessonPointActivity>,
	onEdit: (LessonPointActivity) -> Unit,
	onDelete: (String) -> Unit,
) {
	// Throws if index is outside items.
	val activity = items[index]
	// Keyed remember reuses each action until the callback or the activity changes.
	ActivityCard(
		activity = activity,
		onEdit = remember(onEdit, activity) { ActivityEditAction(onEdit, activity) },
		onDelete = remember(onDelete, activity) { ActivityDeleteAction(onDelete, activity) },
	)
}
