package ir.telraren.app.feature.students

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ir.telraren.app.data.repository.StudentLessonPointDetailRow

// Item content of the lesson points details list: one card per row.
private class LessonPointRowItem(private val items: List<StudentLessonPointDetailRow>) {
    /**
     * The scope is unused. The index must be below items.size, or items[index] throws.
     */
    @Composable fun invoke(scope: LazyItemScope, index: Int) {
        LessonPointDetailRowCard(items[index])
    }
}
