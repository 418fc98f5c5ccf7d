/*
 * Combines the book, the student, the report card detail and the book settings into one state
 * stream, using ids taken from the navigation arguments. Editor actions become repository writes
 * in viewModelScope, and their results reach the screen only through the observed flows. Several
 * actions read uiState.value, so they act on the latest combined snapshot and do nothing while the
 * parts they need are still null.
 */
package ir.telraren.app.feature.reportcard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ReportCardRepository
import ir.telraren.app.data.repository.isRealReportCardFeedback
import ir.telraren.app.data.repository.ReportCardSubjectRow
import ir.telraren.app.domain.curriculum.ReportCardFeedbackCatalog
import ir.telraren.app.domain.model.DescriptiveLevel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ویرایش کارنامهٔ یک شاگرد. معلم سطح و توصیف هر درس و یک یادداشت کلی را تنظیم می‌کند؛
 * [finalize] وضعیت نهایی کارنامه را تعیین می‌کند و تا وقتی توصیف‌ها کامل نباشند نهایی نمی‌کند.
 */
@HiltViewModel
class ReportCardEditorViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    bookSettingsStore: BookSettingsStore,
    private val reportCardRepository: ReportCardRepository,
    private val feedbackCatalog: ReportCardFeedbackCatalog,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""
    val reportCardId: String = savedStateHandle["reportCardId"] ?: ""

    /**
     * combine emits only after all four sources have emitted, and filterNotNull holds back a
     * missing book or student, so until then the initial empty state stays. WhileSubscribed(5_000)
     * keeps the sources running for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<ReportCardEditorUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentDao.observeById(studentId).filterNotNull(),
        reportCardRepository.observeDetail(reportCardId),
        bookSettingsStore.observe(bookId),
    ) { book, student, detail, settings ->
        ReportCardEditorUiState(
            book = book,
            student = student.toDomain(),
            detail = detail,
            teacherSignatureUri = settings.teacherSignatureUri,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ReportCardEditorUiState(),
    )

    fun setLevel(row: ReportCardSubjectRow, level: DescriptiveLevel) {
        viewModelScope.launch {
            // A single-grade book supplies the grade; a multi-grade book falls back to the
            // student's own grade level. If neither is known, nothing is saved.
            val grade = uiState.value.book?.grade?.takeUnless { it.isMultiGrade }
                ?: uiState.value.student?.gradeLevel
                ?: return@launch
            val canned = feedbackCatalog.feedback(grade, row.subjectName, level)
            // اگر الگوی آماده برای این درس/سطح نداریم، توصیف قبلی حفظ می‌شود؛ بازتعیین
            // سطح نباید متنی را که معلم نوشته پاک کند.
            val feedback = canned ?: row.teacherFeedback?.takeIf { isRealReportCardFeedback(it) }
            reportCardRepository.updateSubjectLevelAndFeedback(row, reportCardId, level, feedback)
        }
    }

    fun setFeedback(row: ReportCardSubjectRow, feedback: String) {
        viewModelScope.launch {
            reportCardRepository.updateSubjectFeedback(row, reportCardId, feedback)
        }
    }

    fun setNote(note: String) {
        // A note typed before the detail has loaded is dropped without a write.
        val card = uiState.value.detail?.card ?: return
        viewModelScope.launch { reportCardRepository.updateNote(card, note) }
    }

    fun finalize(finalized: Boolean, onBlocked: () -> Unit = {}) {
        val detail = uiState.value.detail ?: return
        // Only finalizing is gated: passing false always proceeds. When any subject description is
        // incomplete, onBlocked runs synchronously and nothing is written.
        if (finalized && !detail.allFeedbackComplete) {
            onBlocked()
            return
        }
        viewModelScope.launch { reportCardRepository.finalize(detail.card, finalized) }
    }
}
