/*
 * Describes one pending task row; routeKey is optional and defaults to null.
 */
package ir.telraren.app.feature.profile

data class PendingTaskItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val isOverdue: Boolean,
    val routeKey: String? = null,
)
