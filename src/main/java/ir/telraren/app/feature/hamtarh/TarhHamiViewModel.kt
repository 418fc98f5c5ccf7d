/*
 * Drives the sponsor scheme screen for one class book by merging live student, evaluation,
 * objective metadata and nomination streams with three local dialog flags into one UI state.
 * Candidate lists are rebuilt for each target subject whenever any source emits. Dialog methods
 * only set or clear the flags, while the confirm methods write through the repository and close
 * their dialog once the write returns.
 */
package ir.telraren.app.feature.hamtarh

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.SponsorSchemeRepository
import ir.telraren.app.domain.hamtarh.SponsorSchemeAnalytics
import ir.telraren.app.domain.hamtarh.SponsorSchemeNominatedStudent
import ir.telraren.app.domain.hamtarh.SponsorSchemeStudentCandidate
import ir.telraren.app.domain.hamtarh.SponsorSchemeSubjects
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class TarhHamiViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    studentDao: StudentDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository,
    private val sponsorSchemeRepository: SponsorSchemeRepository,
    private val appPreferences: AppPreferences,
) : ViewModel() {

    /**
     * Read once from the saved state under the "bookId" key; every query and write below is scoped
     * to it.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Subject and candidate currently offered for nomination; null means the dialog is closed.
     */
    private val lightbox = MutableStateFlow<SponsorSchemeLightbox?>(null)
    /**
     * Nominated student waiting for removal confirmation; null means no removal dialog.
     */
    private val removeCandidate = MutableStateFlow<SponsorSchemeNominatedStudent?>(null)
    /**
     * Starts false so the intro does not flash before the stored preference has been read.
     */
    private val showIntro = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // Show the intro when the preference cannot be read
            showIntro.value = runCatching {
                // Negated because the stored flag means hide.
                !appPreferences.hideTarhHamiIntro.first()
            }.getOrDefault(true)
        }
    }

    /**
     * The nested combine keeps each call within five flows, so the first five results are packed
     * into a Triple and destructured here. WhileSubscribed(5_000) keeps the upstream running for
     * five seconds after the last collector leaves, and the empty default state is shown until the
     * first emission.
     */
    val uiState: StateFlow<TarhHamiUiState> = combine(
        combine(
            studentDao.observeByClassBook(bookId),
            evaluationDao.observeByClassBook(bookId),
            objectiveRepository.observeObjectiveMeta(bookId),
            sponsorSchemeRepository.observeNominations(bookId),
            lightbox
        ) { studentEntities, evalEntities, metaMap, nominationEntities, lightboxState ->
            val students = studentEntities.map { it.toDomain() }
            val evaluations = evalEntities
            // Pairs of (studentId, subjectName), so the same student can appear once per nominated
            // subject.
            val nominatedPairs = nominationEntities.map { it.studentId to it.subjectName }
            // A set, so the candidate search can test pair membership instead of scanning the
            // list.
            val nominatedSet = nominatedPairs.toSet()

            // One card per entry of TARGETS, in that order, even when a subject has no candidates.
            val subjectCards = SponsorSchemeSubjects.TARGETS.map { subject ->
                SponsorSchemeSubjectCard(
                    subjectName = subject,
                    candidates = SponsorSchemeAnalytics.findCandidates(
                        students = students,
                        evaluations = evaluations,
                        objectiveMeta = metaMap,
                        nominatedKeys = nominatedSet,
                        targetSubject = subject
                    )
                )
            }

            val nominatedStudents = SponsorSchemeAnalytics.buildNominatedStudents(students, nominatedPairs)

            Triple(subjectCards, nominatedStudents, lightboxState)
        },
        removeCandidate,
        showIntro
    ) { (subjectCards, nominatedStudents, lb), rm, intro ->
        TarhHamiUiState(
            subjectCards = subjectCards,
            nominatedStudents = nominatedStudents,
            lightbox = lb,
            removeCandidate = rm,
            showIntro = intro
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TarhHamiUiState())

    fun openCandidate(subjectName: String, candidate: SponsorSchemeStudentCandidate) {
        lightbox.value = SponsorSchemeLightbox(subjectName, candidate)
    }

    fun dismissLightbox() {
        lightbox.value = null
    }

    fun requestRemoveNomination(student: SponsorSchemeNominatedStudent) {
        removeCandidate.value = student
    }

    fun dismissRemoveLightbox() {
        removeCandidate.value = null
    }

    fun confirmRemoveNomination() {
        // Keyed only by student, not subject, so the repository receives no subject to narrow the
        // removal.
        val target = removeCandidate.value ?: return
        viewModelScope.launch {
            sponsorSchemeRepository.removeStudentNominations(bookId, target.studentId)
            // Runs only after the removal call returns, so the dialog stays visible until then.
            dismissRemoveLightbox()
        }
    }

    /**
     * The intro hides at once. Without dontShowAgain nothing is saved, so the next ViewModel
     * instance reads the preference and may show it again.
     */
    fun dismissIntro(dontShowAgain: Boolean) {
        showIntro.value = false
        if (dontShowAgain) {
            viewModelScope.launch {
                appPreferences.setHideTarhHamiIntro(true)
            }
        }
    }

    fun confirmNomination() {
        // The dialog state is captured before launching, so the nomination uses the candidate that
        // was shown at confirm time.
        val state = lightbox.value ?: return
        viewModelScope.launch {
            sponsorSchemeRepository.nominate(
                classBookId = bookId,
                studentId = state.candidate.studentId,
                subjectName = state.subjectName,
                objectiveIds = state.candidate.objectives.map { it.objectiveId }
            )
            dismissLightbox()
        }
    }
}
