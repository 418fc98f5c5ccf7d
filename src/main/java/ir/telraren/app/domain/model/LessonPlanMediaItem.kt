/*
 * Holds one media attachment of a lesson plan; the type text is stored as given and read through
 * mediaType.
 */
package ir.telraren.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class LessonPlanMediaItem(
    val id: String,
    val type: String,
    val localUri: String,
    val title: String = "",
    val fileName: String? = null,
    val addedAtEpoch: Long
) {
    val mediaType: LessonPlanMediaType
        get() = LessonPlanMediaType.fromStored(type)
}
