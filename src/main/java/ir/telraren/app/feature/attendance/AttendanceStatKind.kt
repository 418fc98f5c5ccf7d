/*
 * Four attendance kinds, private to this file. Their ordinals follow declaration order, from
 * PRESENT to EARLY_LEAVE.
 */
package ir.telraren.app.feature.attendance

private enum class AttendanceStatKind {
    PRESENT,
    ABSENT,
    LATE,
    EARLY_LEAVE
}
