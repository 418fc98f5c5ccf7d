/*
 * Sorts attendance records by their dateIso value in descending order, so later dates come first.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import kotlin.comparisons.compareValues

private class AttendanceRecordDateComparator : Comparator<AttendanceRecordEntity> {
    override fun compare(a: AttendanceRecordEntity, b: AttendanceRecordEntity): Int =
        compareValues(b.dateIso, a.dateIso)
}
