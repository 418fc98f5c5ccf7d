/*
 * One student's point mark, where the notAsked flag overrides both counts.
 */
package ir.telraren.app.data.repository

data class LessonPointMark(
    val positive: Int = 0,
    val negative: Int = 0,
    val notAsked: Boolean = false
) {
    /**
     * For example, positive 3 and negative 1 gives 2, but gives 0 when notAsked is set.
     */
    val net: Int
        get() = if (notAsked) 0 else positive - negative

    /**
     * False when notAsked is unset and neither count is above zero, as in the default mark.
     */
    val recorded: Boolean
        get() = notAsked || positive > 0 || negative > 0
}
