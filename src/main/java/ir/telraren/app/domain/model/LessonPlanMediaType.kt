/*
 * Lists the media kinds a lesson-plan item can have.
 */
package ir.telraren.app.domain.model

enum class LessonPlanMediaType {
    IMAGE,
    VIDEO,
    AUDIO;

    companion object {
        fun fromStored(value: String): LessonPlanMediaType {
            // Matching ignores case, and any unrecognized stored text is treated as IMAGE.
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: IMAGE
        }
    }
}
