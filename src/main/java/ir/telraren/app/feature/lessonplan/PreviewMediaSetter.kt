/*
 * Puts the given media item into the preview state, replacing any previous one, so Compose readers
 * of it recompose.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.model.LessonPlanMediaItem

internal class PreviewMediaSetter(
    private val previewMedia: MutableState<LessonPlanMediaItem?>,
) : (LessonPlanMediaItem) -> Unit {
    override fun invoke(it: LessonPlanMediaItem) {
        previewMedia.value = it
    }
}
