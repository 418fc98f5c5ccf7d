/*
 * Holds one group's name with its net, academic and special point totals.
 */
package ir.telraren.app.feature.grouping

data class GroupChartStats(
    val groupName: String,
    val netPoints: Int,
    val academicScore: Int,
    val specialPoints: Int
)
