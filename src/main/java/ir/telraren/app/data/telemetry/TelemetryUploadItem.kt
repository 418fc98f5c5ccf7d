/*
 * Holds one pending event's fields for upload; the worker matches its eventId against the server's
 * accepted ids.
 */
package ir.telraren.app.data.telemetry

data class TelemetryUploadItem(
    val eventId: String,
    val section: String,
    val action: String,
    val metaJson: String,
    val createdAtEpoch: Long,
)
