/*
 * Exposes the inspections of one class book as list screen state and forwards delete requests to
 * the repository, with the book id taken from navigation arguments.
 */
package ir.telraren.app.feature.inspection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.InspectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class InspectionListViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    private val inspectionRepository: InspectionRepository,
) : ViewModel() {
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    // Each repository emission becomes a new state. An empty list shows until the first emission,
    // and collection pauses 5 seconds after the UI stops observing.
    val uiState: StateFlow<InspectionListUiState> =
        inspectionRepository.observeInspections(bookId)
            .map { InspectionListUiState(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), InspectionListUiState())

    // Deletion runs in viewModelScope without being awaited. The list changes only when
    // observeInspections emits again, not directly from this call.
    fun delete(id: String) {
        viewModelScope.launch { inspectionRepository.deleteInspection(id) }
    }
}
