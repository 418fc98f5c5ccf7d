/*
 * Describes one numbered setup step with a done flag and a required routeKey.
 */
package ir.telraren.app.feature.profile

data class SetupStepItem(
    val id: String,
    val stepNumber: Int,
    val title: String,
    val subtitle: String,
    val isDone: Boolean,
    val routeKey: String,
)
