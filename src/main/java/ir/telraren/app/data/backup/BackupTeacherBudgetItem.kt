/*
 * Carries one budget item as an immutable value that kotlinx.serialization can encode and decode.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Each property name is its encoded key, so renaming one breaks data already encoded.
 */
@Serializable
data class BackupTeacherBudgetItem(
    val id: String,
    val baseItemKey: String?,
    val subjectName: String,
    val title: String,
    val pageRange: String,
    val jalaliMonth: Int,
    val budgetDateIso: String?,
    val isDeleted: Boolean,
    val sortOrder: Int
)
