/*
 * Orders report-card subject entities ascending by sortOrder; subjects with equal sortOrder
 * compare as ties.
 */
package ir.telraren.app.data.portal

import ir.telraren.app.data.local.entity.ReportCardSubjectEntity

class ReportCardSubjectSortOrderComparator : Comparator<ReportCardSubjectEntity> {
    override fun compare(a: ReportCardSubjectEntity, b: ReportCardSubjectEntity): Int =
        compareValues(a.sortOrder, b.sortOrder)
}
