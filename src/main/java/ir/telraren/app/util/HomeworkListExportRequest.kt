/*
 * Header texts plus, per row, a title and an optional completion stat.
 */
package ir.telraren.app.util

import ir.telraren.app.data.repository.HomeworkCompletionStat

data class HomeworkListExportRequest(
    val teacherName: String,
    val schoolName: String,
    val className: String,
    val filterLabel: String,
    val items: List<Pair<String, HomeworkCompletionStat?>>,
)
