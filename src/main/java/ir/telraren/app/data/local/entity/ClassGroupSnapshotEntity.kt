/*
 * Stores a class book's group count with its groups as JSON text.
 */
package ir.telraren.app.data.local.entity

data class ClassGroupSnapshotEntity(
    val classBookId: String,
    val groupCount: Int,
    val groupsJson: String,
    val updatedAtEpoch: Long,
)
