/*
 * Immutable per-day count for one section and action pair.
 */
package ir.telraren.app.data.local.entity

data class TelemetryDailyRollupEntity(
    val dayKey: String,
    val section: String,
    val action: String,
    val count: Int
)
