/*
 * Carries the whole point, special or warning entry chosen for editing; because the class is
 * sealed, a when over it can cover all three cases without an else branch.
 */
package ir.telraren.app.feature.grouping

sealed class GroupHistoryEditTarget {
    data class Point(val entry: GroupPointEntry) : GroupHistoryEditTarget()
    data class Special(val entry: GroupSpecialPoint) : GroupHistoryEditTarget()
    data class Warning(val entry: GroupWarningEntry) : GroupHistoryEditTarget()
}
