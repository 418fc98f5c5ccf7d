/*
 * Builds the read-only detail screen state for one inspection by merging three live sources: the
 * class book, the inspection itself and that book's settings. Both ids come from navigation
 * arguments in SavedStateHandle. The merged result is exposed as a StateFlow tied to the
 * ViewModel's lifetime.
 */
package ir.telraren.app.feature.inspection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.InspectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class InspectionDetailViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    inspectionRepository: InspectionRepository,
    bookSettingsStore: BookSettingsStore,
) : ViewModel() {
    // Both ids fall back to an empty string when the navigation argument is absent, so
    // construction never fails on a missing key.
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val inspectionId: String = savedStateHandle["inspectionId"] ?: ""

    // combine emits only after every source has emitted at least once, and null books or
    // inspections are filtered out, so the screen keeps the default InspectionDetailUiState until
    // both exist. Upstream collection stops 5 seconds after the last subscriber leaves, so short
    // gaps such as rotation keep it running. The fourth argument is always false here.
    val uiState: StateFlow<InspectionDetailUiState> =
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            inspectionRepository.observeInspection(inspectionId).filterNotNull(),
            bookSettingsStore.observe(bookId),
        ) { book, inspection, settings ->
            InspectionDetailUiState(
                book,
                inspection,
                settings.teacherSignatureUri,
                false,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), InspectionDetailUiState())
}
