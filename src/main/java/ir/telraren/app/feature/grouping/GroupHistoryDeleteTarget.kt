/*
 * Points at one history record to delete by its id alone, with one subclass each for point,
 * warning and special records.
 */
package ir.telraren.app.feature.grouping

sealed class GroupHistoryDeleteTarget {
    data class Point(val id: String) : GroupHistoryDeleteTarget()
    data class Warning(val id: String) : GroupHistoryDeleteTarget()
    data class Special(val id: String) : GroupHistoryDeleteTarget()
}
