/*
 * Backs the add/edit student form for one class book, reading the book id and optional student id
 * from navigation arguments. In edit mode the form is prefilled by combining the stored student
 * with its guardians; otherwise it starts empty. Saving first looks for a matching student; a
 * match parks the input in pendingSave and publishes duplicatePrompt, and the UI must then call
 * confirmMerge, declineMerge or dismissDuplicatePrompt. With no match, or after declining, persist
 * applies the free-licence cap and adds or updates the student.
 */
package ir.telraren.app.feature.students

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.StudentDraft
import ir.telraren.app.data.repository.StudentMergeRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Gender
import ir.telraren.app.domain.model.Grade
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AddStudentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val studentRepository: StudentRepository,
    private val appPreferences: AppPreferences,
    private val mergeRepository: StudentMergeRepository,
    guardianDao: GuardianDao,
) : ViewModel() {
    /**
     * A missing argument becomes an empty id, which is passed to the repositories unchanged.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()
    val studentId: String? = savedStateHandle.get<String>("studentId")
    /**
     * Decided once from the arguments; it steers persist and confirmMerge, and the duplicate
     * lookups exclude this id.
     */
    val isEditMode: Boolean = studentId != null

    /**
     * Nulls are dropped, so the value stays null until the book is found, and save does nothing
     * while it is null.
     */
    val book: StateFlow<ClassBook?> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Each guardian slot takes the first guardian of that type, and a missing guardian gives empty
     * strings; any later change to the student or guardians re-emits a fresh form state.
     */
    val formState: StateFlow<StudentFormState> = if (studentId != null) {
        combine(
            studentRepository.observeStudent(studentId).filterNotNull(),
            guardianDao.observeByStudent(studentId),
        ) { student, guardians ->
            StudentFormState(
                student = student,
                fatherName = guardians.firstOrNull { it.type == "FATHER" }?.fullName.orEmpty(),
                fatherPhone = guardians.firstOrNull { it.type == "FATHER" }?.phone.orEmpty(),
                motherName = guardians.firstOrNull { it.type == "MOTHER" }?.fullName.orEmpty(),
                motherPhone = guardians.firstOrNull { it.type == "MOTHER" }?.phone.orEmpty(),
                liaisonName = guardians.firstOrNull { it.type == "ACADEMIC_LIAISON" }?.fullName.orEmpty(),
                liaisonPhone = guardians.firstOrNull { it.type == "ACADEMIC_LIAISON" }?.phone.orEmpty(),
            )
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentFormState())
    } else {
        // For a new student the form is one default state that never changes.
        flowOf(StudentFormState())
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentFormState())
    }

    /** Set when the entered name or national id matches an existing student;
     *  drives the prompt to merge or add as new. */
    private val _duplicatePrompt = MutableStateFlow<DuplicatePrompt?>(null)
    val duplicatePrompt: StateFlow<DuplicatePrompt?> = _duplicatePrompt.asStateFlow()

    /**
     * save claims this flag with compareAndSet, so a second tap while a save is running is
     * ignored.
     */
    val saving = MutableStateFlow(false)

    /** While a duplicate prompt is showing, holds the original form input and
     *  [onSaved] callback so confirm / decline can resume without forcing the
     *  caller to re-submit. */
    private class PendingSave(
        val draft: StudentDraft,
        val grade: Grade,
        val onSaved: () -> Unit,
        val onLimit: (String) -> Unit,
    )
    /**
     * Holds only one parked save; a new match overwrites it, and confirm, decline and dismiss each
     * clear it.
     */
    private var pendingSave: PendingSave? = null

    fun save(
        firstName: String,
        lastName: String,
        nationalId: String?,
        birthDate: String?,
        gender: Gender?,
        gradeLevel: Grade?,
        healthNotes: String?,
        allergies: String?,
        medicalConditions: String?,
        vaccinationInfo: String?,
        physicalStatus: String?,
        isLeftHanded: Boolean = false,
        heightCm: Int? = null,
        wearsGlasses: Boolean = false,
        nationality: String = "ایران",
        confidentialTrait: String? = null,
        fatherName: String?,
        fatherPhone: String?,
        motherName: String?,
        motherPhone: String?,
        liaisonName: String?,
        liaisonPhone: String?,
        onSaved: () -> Unit,
        onLimit: (String) -> Unit = {},
    ) {
        // Every write needs the book's grade; if the book has not loaded yet, the call returns
        // without saving or invoking any callback.
        val existingGrade = book.value?.grade ?: return
        val draft = StudentDraft(
            firstName = firstName,
            lastName = lastName,
            nationalId = nationalId,
            birthDate = birthDate,
            gender = gender,
            gradeLevel = gradeLevel,
            healthNotes = healthNotes,
            allergies = allergies,
            medicalConditions = medicalConditions,
            vaccinationInfo = vaccinationInfo,
            physicalStatus = physicalStatus,
            fatherName = fatherName,
            fatherPhone = fatherPhone,
            motherName = motherName,
            motherPhone = motherPhone,
            liaisonName = liaisonName,
            liaisonPhone = liaisonPhone,
            isLeftHanded = isLeftHanded,
            heightCm = heightCm,
            wearsGlasses = wearsGlasses,
            nationality = nationality,
            confidentialTrait = confidentialTrait,
        )
        viewModelScope.launch {
            // Skip while another save is in flight.
            if (!saving.compareAndSet(false, true)) return@launch
            try {
                // In edit mode the edited student is excluded so it cannot match itself.
                val existing = mergeRepository.findDuplicate(
                    classBookId = bookId,
                    firstName = draft.firstName,
                    lastName = draft.lastName,
                    nationalId = draft.nationalId,
                    excludeStudentId = studentId,
                )
                // On a match nothing is written until the prompt is answered; the finally block
                // still resets saving.
                if (existing != null) {
                    pendingSave = PendingSave(draft, existingGrade, onSaved, onLimit)
                    _duplicatePrompt.value = DuplicatePrompt(
                        studentId = existing.id,
                        fullName = "${existing.firstName} ${existing.lastName}".trim(),
                        nationalId = existing.nationalId?.takeIf { it.isNotBlank() },
                        isActive = existing.isActive,
                    )
                    return@launch
                }
                // persist also sets and clears saving, so the flag is already false when the outer
                // finally runs.
                persist(draft, existingGrade, onSaved, onLimit)
            } finally {
                saving.value = false
            }
        }
    }

    /** Caller confirmed "use the existing student". Merges the draft into the
     *  matched student; in edit mode, updates the edited student and merges the
     *  matched one into it. */
    fun confirmMerge() {
        // Both a prompt and a parked save must exist, or the call is ignored; clearing them before
        // launching means a second confirm finds nothing to merge.
        val dup = _duplicatePrompt.value ?: return
        val pending = pendingSave ?: return
        _duplicatePrompt.value = null
        pendingSave = null
        viewModelScope.launch {
            saving.value = true
            try {
                // Edit mode writes the form to the edited student, then merges the matched student
                // into it, keeping the edited one. For a new student the draft is folded into the
                // matched student and no new student is added.
                if (isEditMode && studentId != null) {
                    val sid = studentId
                    studentRepository.updateStudent(sid, pending.grade, pending.draft)
                    mergeRepository.mergeStudents(keepId = sid, removeId = dup.studentId)
                } else {
                    mergeRepository.mergeDraftInto(
                        existingId = dup.studentId,
                        bookGrade = pending.grade,
                        draft = pending.draft,
                    )
                }
            } finally {
                saving.value = false
            }
            // Reached only if the writes above return normally. This path does not check the
            // free-licence limit.
            pending.onSaved.invoke()
        }
    }

    /** Caller picked "add as a different student". When a duplicate was matched
     *  and the names agree (or a last name is given), appends a number to the
     *  original last name — 2, 3, 4 … up to 50 — until the lookup finds no
     *  clash, then saves. */
    fun declineMerge() {
        val dup = _duplicatePrompt.value
        _duplicatePrompt.value = null
        // The prompt is cleared even when no save is parked.
        val pending = pendingSave ?: return
        pendingSave = null
        viewModelScope.launch {
            val finalDraft = if (dup != null) {
                val base = pending.draft
                val formFullName = "${base.firstName.trim()} ${base.lastName.trim()}".trim()
                val sameNameAsDup = formFullName.equals(dup.fullName.trim(), ignoreCase = true)
                // Numbering applies when the trimmed last name is non-empty or the full name
                // equals the matched one; an empty last name with a different full name is saved
                // as entered.
                if (sameNameAsDup || base.lastName.trim().isNotEmpty()) {
                    var n = 2
                    // Example: last name "Rad " becomes "Rad 2"; if that clashes, "Rad 3", and so
                    // on. National id is left out of these lookups, so only the name decides a
                    // clash.
                    var candidate = base.copy(lastName = "${base.lastName.trim()} $n")
                    var clash = mergeRepository.findDuplicate(
                        classBookId = bookId,
                        firstName = candidate.firstName,
                        lastName = candidate.lastName,
                        nationalId = null,
                        excludeStudentId = studentId,
                    )
                    // n is raised before the limit check, so when n reaches 50 the loop stops
                    // without looking up that candidate, and it is saved as it is.
                    while (clash != null) {
                        n++
                        candidate = base.copy(lastName = "${base.lastName.trim()} $n")
                        if (n >= 50) break
                        clash = mergeRepository.findDuplicate(
                            classBookId = bookId,
                            firstName = candidate.firstName,
                            lastName = candidate.lastName,
                            nationalId = null,
                            excludeStudentId = studentId,
                        )
                    }
                    candidate
                } else {
                    pending.draft
                }
            } else {
                pending.draft
            }
            // Going through persist applies the licence limit and the add/update choice.
            persist(finalDraft, pending.grade, pending.onSaved, pending.onLimit)
        }
    }

    /**
     * Drops the parked input; nothing is saved and no callback runs.
     */
    fun dismissDuplicatePrompt() {
        _duplicatePrompt.value = null
        pendingSave = null
    }

    private suspend fun persist(
        draft: StudentDraft,
        grade: Grade,
        onSaved: () -> Unit,
        onLimit: (String) -> Unit,
    ) {
        // Without an activated licence, new students are capped at 3 per book;
        // editing an existing student is not limited.
        if (!isEditMode && !appPreferences.isLicenseActivated()) {
            // Counts the first list the repository emits for this book. Example: with 3 students
            // listed, adding a fourth calls onLimit and returns without writing or calling
            // onSaved.
            val activeCount = studentRepository.observeStudents(bookId).first().size
            if (activeCount >= 3) {
                onLimit(FeatureAccess.freeStudentLimitMessage())
                return
            }
        }
        saving.value = true
        try {
            // Updating keeps the student's id; adding creates a new student in this book. Both use
            // the grade passed in, which comes from the book.
            if (isEditMode && studentId != null) {
                studentRepository.updateStudent(studentId, grade, draft)
            } else {
                studentRepository.addStudent(bookId, grade, draft)
            }
        } finally {
            saving.value = false
        }
        // Runs only after the write returns normally; a thrown error passes through the finally
        // and skips this call.
        onSaved()
    }
}
