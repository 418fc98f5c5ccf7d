/*
 * Serializable snapshot of a student group; each @SerialName fixes the stored key, so renaming a
 * Kotlin property leaves the encoded form unchanged.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and studentIds lack defaults, so decoding input missing either key fails.
 */
@Serializable
data class PersistedStudentGroup(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String,
    @SerialName("studentIds") val studentIds: List<String>,
    @SerialName("leaderId") val leaderId: String? = null,
    @SerialName("memberRoles") val memberRoles: Map<String, List<String>> = emptyMap(),
    @SerialName("points") val points: List<PersistedGroupPointEntry> = emptyList(),
    @SerialName("warnings") val warnings: List<PersistedGroupWarningEntry> = emptyList(),
    @SerialName("specialPoints") val specialPoints: List<PersistedGroupSpecialPoint> = emptyList(),
    @SerialName("headerColorIndex") val headerColorIndex: Int = 0,
)
