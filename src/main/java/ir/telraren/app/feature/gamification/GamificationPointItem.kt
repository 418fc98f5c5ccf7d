/*
 * Draws one point-history row for a lazy list from the record at the given index. Edit writes that
 * record into editingPoint. Delete writes its id into deletingPointId, and the owner of those
 * states acts on them.
 */
package ir.telraren.app.feature.gamification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500

class GamificationPointItem(
    private val items: List<StudentPoint>,
    private val editingPoint: MutableState<StudentPoint?>,
    private val deletingPointId: MutableState<String?>,
) {
    @Composable
    fun Item(item: LazyItemScope, index: Int) {
        val record = items[index]
        HistoryRecordRow(
            title = record.title,
            value = PersianDateFormatter.toPersianDigits(record.points),
            recordedAt = PersianDateFormatter.formatRecordedAt(record.createdAtEpoch),
            valueColor = gold500,
            onEdit = remember(record) {
                { editingPoint.value = record }
            },
            onDelete = remember(record) {
                { deletingPointId.value = record.id }
            },
        )
    }
}
