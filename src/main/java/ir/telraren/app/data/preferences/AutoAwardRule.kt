/*
 * Serializable award rule whose kind "POINT" marks it as a point award through isPoint.
 */
package ir.telraren.app.data.preferences

import kotlinx.serialization.Serializable

@Serializable
data class AutoAwardRule(
    val id: String,
    val title: String,
    val kind: String,
    val amount: Int,
    val enabled: Boolean
) {
    val isPoint: Boolean get() = kind == "POINT"
}
