/*
 * One heatmap cell, pairing a day's present and absent tallies with its status.
 */
package ir.telraren.app.feature.attendance

data class HeatmapDay(
    val jalaliDay: Int,
    val dateIso: String,
    val label: String,
    val presentCount: Int,
    val absentCount: Int,
    val status: HeatmapDayStatus
)
