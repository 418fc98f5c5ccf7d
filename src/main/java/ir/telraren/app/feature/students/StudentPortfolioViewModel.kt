/*
 * Builds the screen state for one student's portfolio and exports its work items as a PDF table of
 * contents. Four flows are combined into one StateFlow: the class book, the student, the student's
 * work items and the student's export history. Item subject names are normalized first, so
 * folders, counts and grouped lists all match on the same names. A table-of-contents export reads
 * the work items again from the repository, writes the PDF, records it in the export store and
 * reports the outcome through a callback. Past exports can then be shared again from their stored
 * file path.
 */
package ir.telraren.app.feature.students

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.preferences.PortfolioExportRecord
import ir.telraren.app.data.preferences.PortfolioExportStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.data.repository.StudentWorkRepository
import ir.telraren.app.domain.curriculum.PortfolioSubjects
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.feature.students.portfolio.SubjectFolderSummary
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.PortfolioPdfHelper
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class StudentPortfolioViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @param:ApplicationContext private val context: Context,
    classBookRepository: ClassBookRepository,
    studentRepository: StudentRepository,
    private val studentWorkRepository: StudentWorkRepository,
    private val portfolioExportStore: PortfolioExportStore,
) : ViewModel() {

    /**
     * A missing argument becomes an empty id; the observed flows are still queried with it, and
     * the filterNotNull steps keep the state at its initial value until a book and student arrive.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""
    /**
     * The history is read and written under this one scope key, so a record added by an export
     * shows up in exportHistory.
     */
    private val scopeKey = "all"

    /**
     * The combine emits only after all four sources have emitted once. WhileSubscribed(5_000)
     * keeps the sources collected for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<StudentPortfolioUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentRepository.observeStudent(studentId).filterNotNull(),
        studentWorkRepository.observeByStudent(studentId),
        portfolioExportStore.observeHistory(studentId = studentId, scopeKey = scopeKey),
    ) { book, student, allItems, historyRecords ->
        val grade = WeeklyCurriculumCatalog.resolveStudentGrade(
            bookGrade = book.grade,
            studentGrade = student.gradeLevel,
        )
        // Normalizing here means that counts, folder names and worksBySubject all use the same key
        // for an item.
        val normalizedAllItems = allItems.map { item ->
            item.copy(subjectName = PortfolioSubjects.normalizeSubjectName(item.subjectName))
        }
        // The other folder is removed here because it is appended separately below, so it is never
        // listed twice.
        val observedSubjectNames = normalizedAllItems
            .map { it.subjectName }
            .distinct()
            .filterNot { it == "سایر موارد" }
            .sorted()
        // The "other" folder is always listed last, after the grade's subjects
        val subjectNames = (if (grade.isMultiGrade) {
            // With a multi-grade book, folders come from the subjects that items actually use. For
            // example, items in two subjects yield those two folders plus the other folder.
            observedSubjectNames
        } else {
            // For a single grade the catalog fixes the folder list, so a catalog subject with no
            // items still gets a folder with count 0.
            WeeklyCurriculumCatalog.subjectsForGrade(grade).map { it.subjectName }
        }) + "سایر موارد"
        // Items whose normalized subject is not in subjectNames are counted but get no folder.
        // They are still kept in worksBySubject.
        val countsBySubject = normalizedAllItems.groupingBy { it.subjectName }.eachCount()
        StudentPortfolioUiState(
            book = book,
            student = student,
            subjectFolders = subjectNames.map { subjectName ->
                SubjectFolderSummary(
                    subjectName = subjectName,
                    workCount = countsBySubject[subjectName] ?: 0,
                    subtitle = if (subjectName == "سایر موارد") {
                        "فعالیت های دانش آموز که در حوزه درس\u200cها قرار نگرفته است"
                    } else {
                        null
                    },
                )
            },
            worksBySubject = normalizedAllItems.groupBy { it.subjectName },
            exportHistory = historyRecords,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = StudentPortfolioUiState(),
    )

    /**
     * Runs on viewModelScope. If the state has not loaded a student and book yet, it returns
     * without ever calling onResult.
     */
    fun exportTableOfContents(onResult: (Result<ExportResult>) -> Unit) {
        viewModelScope.launch {
            val state = uiState.value
            val student = state.student ?: return@launch
            val book = state.book ?: return@launch
            // Takes one fresh snapshot of the student's items instead of reading
            // uiState.worksBySubject.
            val allItemsBySubject = studentWorkRepository.observeByStudent(studentId)
                .map { items ->
                    items
                        .map { item ->
                            item.copy(subjectName = PortfolioSubjects.normalizeSubjectName(item.subjectName))
                        }
                        .groupBy { it.subjectName }
                        .filterValues { it.isNotEmpty() }
                }
                .first()
            // This total is stored as the record's itemCount. For example, 3 items in one subject
            // and 2 in another give 5.
            val totalItems = allItemsBySubject.values.sumOf { it.size }

            // An empty item list fails before any file is written or any record is added.
            if (allItemsBySubject.isEmpty()) {
                onResult(Result.failure(IllegalStateException("موردی برای خروجی وجود ندارد")))
                return@launch
            }

            // Any exception from building the PDF, preparing the share result or saving the record
            // becomes a failure Result. It is not thrown.
            val result = runCatching {
                val pdf = PortfolioPdfHelper.export(
                    context = context,
                    args = PortfolioPdfHelper.ExportArgs(
                        schoolName = book.schoolName,
                        gradeName = student.gradeLevel.displayName,
                        academicYear = book.academicYear,
                        teacherName = book.teacherFullName,
                        studentName = "${student.firstName} ${student.lastName}",
                        studentPhotoUri = student.photoUri,
                        worksBySubject = allItemsBySubject,
                    ),
                ).getOrThrow()
                // The PDF file is the second element of the pair returned by the helper.
                val exportResult = ExportFileHelper.fromFile(
                    context = context,
                    file = pdf.second,
                    mimeType = "application/pdf",
                    fileName = pdf.second.name,
                    shareTitle = "فهرست محتوای پوشه کار",
                )
                // The record is added only after the file exists. The shared scopeKey makes the
                // new record appear in exportHistory through observeHistory.
                portfolioExportStore.addRecord(
                    studentId = studentId,
                    scopeKey = scopeKey,
                    record = PortfolioExportRecord(
                        id = UUID.randomUUID().toString(),
                        fileName = pdf.second.name,
                        filePath = pdf.second.absolutePath,
                        createdAtEpoch = System.currentTimeMillis(),
                        itemCount = totalItems,
                    ),
                )
                exportResult
            }
            onResult(result)
        }
    }

    /**
     * Runs synchronously on the caller's thread. It returns null when the stored file no longer
     * exists, so a record can outlive its file.
     */
    fun exportFromHistory(record: PortfolioExportRecord): ExportResult? {
        val file = File(record.filePath)
        if (!file.exists()) return null
        return ExportFileHelper.fromFile(
            context = context,
            file = file,
            mimeType = "application/pdf",
            fileName = record.fileName,
            shareTitle = "فهرست محتوای پوشه کار",
        )
    }
}
