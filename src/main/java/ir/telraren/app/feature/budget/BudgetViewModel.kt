/*
 * Builds the budget screen state for one class book and forwards the screen's edits to the
 * repositories. The book id and grade code come from the saved navigation arguments. The book flow
 * is resolved to a grade, then to that grade's subjects, then to budget items. These are combined
 * with the subject and month filters into one BudgetUiState. Write methods launch repository calls
 * in viewModelScope and update no state themselves; new data arrives through the observed flows.
 * Only the subject rename and delete read the current uiState, and they need it to already hold a
 * loaded book.
 */
package ir.telraren.app.feature.budget

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import ir.telraren.app.data.repository.BudgetItem
import ir.telraren.app.data.repository.BudgetRepository
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.curriculum.AnnualBudgetCatalog
import ir.telraren.app.domain.curriculum.BudgetProgressStatus
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BudgetViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    private val budgetRepository: BudgetRepository,
    private val objectiveRepository: ObjectiveRepository,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""

    // The grade code may arrive either as an Int or as a numeric String.
    private val gradeCode: Int = savedStateHandle.get<Int>("gradeCode")
        ?: (savedStateHandle.get<String>("gradeCode")?.toIntOrNull() ?: 0)
    /**
     * A null value means no filter, so all subjects and all months are shown.
     */
    private val selectedSubject = MutableStateFlow<String?>(null)
    private val selectedMonth = MutableStateFlow<Int?>(null)

    /**
     * flatMapLatest cancels the inner subject and budget flows whenever the book or subject list
     * emits again. stateIn keeps the upstream alive for 5 seconds after the last subscriber
     * leaves, and starts from an empty BudgetUiState whose book is null.
     */
    val uiState: StateFlow<BudgetUiState> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest { book ->
            val grade = resolveGrade(book)
            objectiveRepository.observeSubjects(bookId, grade).flatMapLatest { subjects ->
                combine(
                    budgetRepository.observeBudget(bookId, grade, subjects),
                    selectedSubject,
                    selectedMonth,
                ) { items, subject, month ->
                    val availableMonths = AnnualBudgetCatalog.monthOptions()
                        .plus(items.map { it.template.jalaliMonth to it.template.monthLabel })
                        .distinctBy { it.first }
                        .map { (value, label) -> BudgetMonthOption(value, label) }
                    // Both filters must match; for example, subject "Math" with month null keeps
                    // every Math item from every month.
                    val filteredItems = items.filter { item ->
                        (subject == null || item.template.subjectName == subject) &&
                            (month == null || item.template.jalaliMonth == month)
                    }
                    // Progress is computed from the filtered items only, so it follows the current
                    // selection. The percent is divided by 100 for the fraction, so 75 becomes
                    // 0.75.
                    BudgetUiState(
                        book,
                        grade.code,
                        grade.displayName,
                        filteredItems,
                        subjects,
                        availableMonths,
                        subject,
                        month,
                        budgetRepository.formatProgressPercent(filteredItems),
                        budgetRepository.progressPercent(filteredItems) / 100f,
                    )
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BudgetUiState())

    fun selectSubject(subject: String?) {
        selectedSubject.value = subject
    }

    fun selectMonth(month: Int?) {
        selectedMonth.value = month
    }

    fun saveProgress(itemKey: String, status: BudgetProgressStatus, note: String?) {
        viewModelScope.launch {
            budgetRepository.saveProgress(
                bookId,
                itemKey,
                status,
                note,
            )
        }
    }

    fun saveBudgetItem(
        item: BudgetItem?,
        subjectName: String,
        title: String,
        pageRange: String,
        jalaliMonth: Int,
        budgetDateIso: String?,
    ) {
        viewModelScope.launch {
            // A new item has no base key. An edited item keeps its existing base key. An item with
            // no overlay is taken to be a catalog template, so its template key becomes the base.
            // An overlay-only item has no base.
            val baseKey = when {
                item == null -> null
                item.baseItemKey != null -> item.baseItemKey
                item.overlayId == null -> item.template.key
                else -> null
            }
            // With no existing item the sort order falls back to Int.MAX_VALUE.
            budgetRepository.saveBudgetItem(
                bookId,
                subjectName,
                title,
                pageRange,
                jalaliMonth,
                budgetDateIso,
                item?.overlayId,
                baseKey,
                item?.template?.sortOrder ?: Int.MAX_VALUE,
            )
        }
    }

    fun deleteBudgetItem(item: BudgetItem) {
        viewModelScope.launch {
            budgetRepository.deleteBudgetItem(bookId, item)
        }
    }

    fun renameSubject(oldName: String, newName: String) {
        viewModelScope.launch {
            // This reads a snapshot; if the book has not loaded yet, or the flow has stopped and
            // reset, the book is null and nothing is renamed.
            val state = uiState.value
            val book = state.book ?: return@launch
            val grade = resolveGrade(book)
            objectiveRepository.renameSubject(bookId, grade, oldName, newName)
            if (selectedSubject.value == oldName) {
                // The selection is stored trimmed, so it stays selected only if the subject list
                // also holds the trimmed name.
                selectedSubject.value = newName.trim()
            }
        }
    }

    fun deleteSubject(subjectName: String) {
        viewModelScope.launch {
            val state = uiState.value
            val book = state.book ?: return@launch
            val grade = resolveGrade(book)
            objectiveRepository.deleteSubject(bookId, grade, subjectName)
            // Clearing the filter stops the list from staying filtered by a subject that no longer
            // exists.
            if (selectedSubject.value == subjectName) {
                selectedSubject.value = null
            }
        }
    }

    /**
     * Multi-grade books use the grade code from navigation, falling back to Grade.FIRST when the
     * code is unknown, for example the default 0. Single-grade books always use their own grade
     * and ignore gradeCode.
     */
    private fun resolveGrade(book: ClassBook): Grade =
        if (book.grade.isMultiGrade) {
            Grade.fromCode(gradeCode) ?: Grade.FIRST
        } else {
            book.grade
        }
}
