/*
 * Builds a book list screen's state as one StateFlow by combining the repository's book stream
 * with search text, sort choice and sort-menu visibility, which are held in local mutable flows.
 * UI calls either change those flows, and uiState then re-emits, or launch repository writes in
 * viewModelScope. The books and search text are passed through unchanged. Book creation is gated
 * on license activation and the book count in the current state.
 */
package ir.telraren.app.feature.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.domain.license.FeatureAccess
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class BooksViewModel @Inject constructor(
    private val repository: ClassBookRepository,
    private val appPreferences: AppPreferences
) : ViewModel() {

    private val searchQuery = MutableStateFlow("")
    private val sort = MutableStateFlow(BookSort.NEWEST)
    private val showSortMenu = MutableStateFlow(false)
    /**
     * Each increment makes flatMapLatest cancel the running observeBooks subscription and start a
     * new one.
     */
    private val refreshTick = MutableStateFlow(0)

    /**
     * combine emits only after every source has emitted once, so BooksUiState() stays the value
     * until the repository's first list arrives. Upstream stays active for 5 seconds after the
     * last collector leaves.
     */
    val uiState: StateFlow<BooksUiState> = combine(
        refreshTick.flatMapLatest { repository.observeBooks() },
        searchQuery,
        sort,
        showSortMenu
    ) { books, query, selectedSort, menuVisible ->
        BooksUiState(
            books = books,
            searchQuery = query,
            sort = selectedSort,
            showSortMenu = menuVisible
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        BooksUiState()
    )

    fun updateSearch(query: String) = searchQuery.update { query }
    /**
     * Picking a sort also closes the menu.
     */
    fun setSort(value: BookSort) {
        sort.update { value }
        showSortMenu.update { false }
    }

    /** Re-subscribes the book list, so a book just created is read afresh. */
    fun requestRuntimeRefresh() = refreshTick.update { it + 1 }

    fun toggleSortMenu() = showSortMenu.update { !it }
    fun dismissMenus() = showSortMenu.update { false }

    fun archiveBook(id: String, archived: Boolean) {
        viewModelScope.launch { repository.archiveBook(id, archived) }
    }

    fun deleteBook(id: String) {
        viewModelScope.launch { repository.deleteBook(id) }
    }

    fun createBook(draft: ClassBookDraft, onCreated: (String) -> Unit, onLimit: (String) -> Unit = {}) {
        viewModelScope.launch {
            val activated = appPreferences.isLicenseActivated()
            // Without an activated license only a single book is allowed.
            if (!activated && uiState.value.books.size >= 1) {
                onLimit(FeatureAccess.freeBookLimitMessage())
                return@launch
            }
            // onCreated receives the String returned by createBook.
            onCreated(repository.createBook(draft))
        }
    }
}
