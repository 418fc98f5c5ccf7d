/*
 * Immutable telemetry event; the defaults give id 0, empty JSON metadata, unsynced state and zero
 * attempts.
 */
package ir.telraren.app.data.local.entity

data class TelemetryEventEntity(
    val id: Long = 0,
    val eventId: String,
    val section: String,
    val action: String,
    val metaJson: String = "{}",
    val createdAtEpoch: Long,
    val synced: Boolean = false,
    val attemptCount: Int = 0
)
