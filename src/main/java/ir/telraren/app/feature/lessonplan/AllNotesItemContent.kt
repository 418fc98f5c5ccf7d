/*
 * Renders one row of the all-notes list: the lazy list passes an index, which selects a note from
 * items, and AllNotesCard gets a click handler that opens that note for editing through the shared
 * view model, draft and dialog states.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.telraren.app.data.repository.TeacherNote

class AllNotesItemContent(
    private val items: List<TeacherNote>,
    private val viewModel: DailyLessonPlanViewModel,
    private val noteDraft: MutableState<String>,
    private val noteDialog: MutableState<TeacherNote?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val note = items[index]
        AllNotesCard(
            note = note,
            onClick =
                remember(viewModel, note) {
                    BeginNoteEditAction(
                        viewModel = viewModel,
                        note = note,
                        noteDraft = noteDraft,
                        noteDialog = noteDialog,
                    )
                },
        )
    }
}
