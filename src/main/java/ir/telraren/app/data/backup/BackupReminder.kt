/*
 * Holds one reminder as a plain record for kotlinx.serialization backup data.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * The three defaulted fields may be missing from decoded input and then become null.
 */
@Serializable
data class BackupReminder(
    val id: String,
    val title: String,
    val time: String,
    val colorHex: Long,
    val dateIso: String? = null,
    val routeKey: String? = null,
    val actionDescription: String? = null,
)
