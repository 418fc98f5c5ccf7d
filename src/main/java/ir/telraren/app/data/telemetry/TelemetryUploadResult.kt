/*
 * Holds the server's reply to one telemetry upload attempt.
 */
package ir.telraren.app.data.telemetry

data class TelemetryUploadResult(
    val ok: Boolean,
    val acceptedIds: List<String> = emptyList(),
    val telemetryEnabled: Boolean = true
)
