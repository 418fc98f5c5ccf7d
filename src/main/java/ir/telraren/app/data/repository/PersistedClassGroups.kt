/*
 * Holds a serializable snapshot of a class's student groups; the defaults let stored data that
 * lacks removed IDs or lock state still decode.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class PersistedClassGroups(
    val groupCount: Int,
    val groups: List<PersistedStudentGroup>,
    val removedStudentIds: List<String> = emptyList(),
    val isLocked: Boolean = false
)
