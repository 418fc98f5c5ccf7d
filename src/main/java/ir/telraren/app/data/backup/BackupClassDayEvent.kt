/*
 * Serializable data record with string fields and a Long timestamp, encoded via
 * kotlinx.serialization.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys, so renaming one breaks decoding of existing data.
 */
@Serializable
data class BackupClassDayEvent(
    val id: String,
    val dateIso: String,
    val type: String,
    val reason: String,
    val createdAtEpoch: Long,
)
