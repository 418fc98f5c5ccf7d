/*
 * Draws one warning-history row for a lazy list, with the warning count in a fixed color. Edit
 * writes the record into editingWarning. Delete writes its id into deletingWarningId for the owner
 * of those states to handle.
 */
package ir.telraren.app.feature.gamification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.domain.date.PersianDateFormatter

class GamificationWarningItem(
    private val items: List<StudentWarning>,
    private val editingWarning: MutableState<StudentWarning?>,
    private val deletingWarningId: MutableState<String?>,
) {
    @Composable
    fun Item(item: LazyItemScope, index: Int) {
        val record = items[index]
        HistoryRecordRow(
            title = record.title,
            value = PersianDateFormatter.toPersianDigits(record.count),
            recordedAt = PersianDateFormatter.formatRecordedAt(record.createdAtEpoch),
            valueColor = Color(0xFFE65100),
            onEdit = remember(record) {
                { editingWarning.value = record }
            },
            onDelete = remember(record) {
                { deletingWarningId.value = record.id }
            },
        )
    }
}
