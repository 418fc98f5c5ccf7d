/*
 * Status levels a heatmap day can take, from no data to severe.
 */
package ir.telraren.app.feature.attendance

enum class HeatmapDayStatus {
    NO_DATA,
    ALL_PRESENT,
    MINOR,
    HIGH,
    SEVERE
}
