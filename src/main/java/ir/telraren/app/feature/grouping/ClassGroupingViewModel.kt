/*
 * Backs a screen that splits a class book's active students into groups, edits membership, leaders
 * and roles, and keeps each group's point, warning and special-point logs in step with per-student
 * gamification records. Edits go to an in-memory PersistedClassGroups snapshot and are written
 * through ClassGroupRepository by persist, while a repository observer refreshes the snapshot only
 * when no save is pending. uiState combines students, evaluations, the group count, the snapshot
 * and the guide flags into one ClassGroupingUiState with per-group chart totals and leading
 * groups. Point, warning and special-point actions first write one record per member through
 * GamificationRepository, then store the returned record ids on the group entry, so later edits
 * and deletes reach those records directly or, when no ids were stored, by matching title, value
 * and creation time.
 */
package ir.telraren.app.feature.grouping

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassGroupRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.PersistedClassGroups
import ir.telraren.app.data.repository.PersistedGroupPointEntry
import ir.telraren.app.data.repository.PersistedGroupSpecialPoint
import ir.telraren.app.data.repository.PersistedGroupWarningEntry
import ir.telraren.app.data.repository.PersistedStudentGroup
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.data.telemetry.SilentTelemetry
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student
import java.util.UUID
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Every mutator first reads uiState.value or snapshot.value synchronously, then calls persist or
 * launches a coroutine on viewModelScope; edits that need no repository reply are in snapshot
 * before the call returns.
 */
@HiltViewModel
class ClassGroupingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    studentRepository: StudentRepository,
    private val classGroupRepository: ClassGroupRepository,
    private val gamificationRepository: GamificationRepository,
    private val evaluationDao: EvaluationDao,
    private val appPreferences: AppPreferences,
    private val silentTelemetry: SilentTelemetry
) : ViewModel() {

    /**
     * Falls back to an empty id when the argument is missing; every query, save and preference
     * call below uses this one value.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Requested number of groups, starting at 3; updateGroupCount keeps it within 2..10, and
     * persist and the repository observer overwrite it with the stored count.
     */
    private val groupCount = MutableStateFlow(3)
    /**
     * Working copy of the saved grouping and the base for every edit; it stays null until the
     * repository emits or persist runs, and while it is null most edit methods return without
     * doing anything.
     */
    private val snapshot = MutableStateFlow<PersistedClassGroups?>(null)
    /**
     * Mirrors the stored do-not-show-again preference; when true, the guide stays hidden whatever
     * showGuide holds.
     */
    private val guideDismissed = MutableStateFlow(false)
    /**
     * Session flag for showing the guide; dismissGuide clears it without touching the stored
     * preference.
     */
    private val showGuide = MutableStateFlow(false)
    /**
     * Number of saveGroups calls still running; persist raises it before launching a save and
     * lowers it in a finally block, so a failed save also releases it.
     */
    private var pendingSaves = 0

    init {
        // Reads the preference once; if the read throws, the guide is shown and guideDismissed
        // stays false.
        viewModelScope.launch {
            runCatching {
                guideDismissed.value = appPreferences.groupingGuideDismissed(bookId).first()
                showGuide.value = !guideDismissed.value
            }.onFailure {
                showGuide.value = true
            }
        }
        viewModelScope.launch {
            // Stays subscribed for the ViewModel's lifetime, so changes saved elsewhere still
            // reach the snapshot once no local save is pending.
            classGroupRepository.observeGroups(bookId).collect { groups ->
                // Emissions that arrive while saves are still running are older than the snapshot.
                if (pendingSaves > 0) return@collect
                // A null emission leaves groupCount at its current value but still clears the
                // snapshot on the next step.
                groups?.let { groupCount.value = it.groupCount }
                snapshot.value = groups
            }
        }
    }

    /**
     * Three flows are packed into each Triple so the outer combine takes two typed sources; the
     * whole state is rebuilt whenever any of the six inputs emits.
     */
    val uiState: StateFlow<ClassGroupingUiState> = combine(
        combine(
            studentRepository.observeStudents(bookId),
            evaluationDao.observeByClassBook(bookId),
            groupCount
        ) { students, evaluations, groupCount -> Triple(students, evaluations, groupCount) },
        combine(snapshot, guideDismissed, showGuide) { persisted, dismissed, shouldShow ->
            Triple(persisted, dismissed, shouldShow)
        }
    ) { (students, evaluations, groupCount), (persisted, dismissed, shouldShowGuide) ->
        val uiStudents = students.filter { it.isActive }
        // Groups keep their stored order; members are resolved against active students only, so
        // inactive or unknown ids drop out of the displayed groups.
        val groups = persisted?.groups.orEmpty().map { it.toUiGroup(uiStudents) }
        // Removed ids are likewise kept only when they belong to an active student.
        val removed = persisted?.removedStudentIds.orEmpty()
            .mapNotNull { id -> uiStudents.find { it.id == id } }

        // Sums evaluation scores per student: a positive stored score counts as is, otherwise the
        // level name is converted through DescriptiveLevel. For example, a record with score 15
        // plus a record with score 0 whose level converts to 10 gives 25.
        val scoreByStudent = evaluations.groupBy { it.studentId }.mapValues { (_, records) ->
            records.sumOf { record ->
                if (record.score > 0) record.score
                else DescriptiveLevel.scoreFromLevelName(record.level)
            }
        }

        // Set of ids found in at least one group; its size is reported as assignedCount.
        val assignedIds = groups.flatMap { it.members.map { m -> m.id } }.toSet()
        // An active student counts as unassigned when they are in no group and not in the removed
        // list; with 10 students, 7 grouped and 1 removed, the count is 2.
        val unassignedCount = uiStudents.count { it.id !in assignedIds && it.id !in removed.map { r -> r.id } }

        // One chart entry per group: netPoints and specialPoints come from ClassGroupUi, and
        // academicScore sums the members' evaluation totals, with 0 for a student who has no
        // evaluations.
        val chartData = groups.map { group ->
            GroupChartStats(
                groupName = group.name,
                netPoints = group.netScore,
                academicScore = group.members.sumOf { student -> scoreByStudent[student.id] ?: 0 },
                specialPoints = group.totalSpecialPoints
            )
        }

        // For each best-group field, maxByOrNull returns the first group on a tie, and takeIf
        // turns an empty list or a top value of zero or below into null.
        ClassGroupingUiState(
            students = uiStudents,
            groupCount = groupCount,
            groups = groups,
            removedStudents = removed,
            unassignedCount = unassignedCount,
            assignedCount = assignedIds.size,
            isLocked = persisted?.isLocked == true,
            showGuide = shouldShowGuide && !dismissed,
            chartStats = chartData,
            groupsCreated = groups.isNotEmpty(),
            bestNetGroup = chartData.maxByOrNull { it.netPoints }?.takeIf { it.netPoints > 0 }?.groupName,
            bestAcademicGroup = chartData.maxByOrNull { it.academicScore }?.takeIf { it.academicScore > 0 }?.groupName,
            bestSpecialGroup = chartData.maxByOrNull { it.specialPoints }?.takeIf { it.specialPoints > 0 }?.groupName
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ClassGroupingUiState()
    )

    /**
     * Hides the guide at once for this session; the choice is stored for this book only when
     * dontShowAgain is set.
     */
    fun dismissGuide(dontShowAgain: Boolean) {
        showGuide.value = false
        if (dontShowAgain) {
            viewModelScope.launch {
                appPreferences.setGroupingGuideDismissed(bookId, true)
                // Set only after the preference write returns, so a write that throws leaves
                // guideDismissed false.
                guideDismissed.value = true
            }
        }
    }

    /**
     * Ignored while the grouping is locked; out-of-range requests are clamped rather than
     * rejected, so 1 becomes 2 and 15 becomes 10.
     */
    fun updateGroupCount(value: Int) {
        if (uiState.value.isLocked) return
        groupCount.value = value.coerceIn(2, 10)
    }

    /**
     * Replaces the whole stored grouping with empty groups: previous members, leaders, logs and
     * the removed list are all discarded, and the lock is cleared.
     */
    fun createGroups() {
        if (uiState.value.isLocked) return
        // Clamped again because uiState.groupCount can hold the stored count from the repository,
        // not only values set by updateGroupCount.
        val count = uiState.value.groupCount.coerceIn(2, 10)
        // Names are a fixed label followed by the 1-based index passed through
        // PersianDateFormatter.toPersianDigits. The modulo keeps headerColorIndex inside
        // GROUP_HEADER_COLORS, and because count is capped at 10, each group gets its own entry.
        val groups = List(count) { index ->
            PersistedStudentGroup(
                id = UUID.randomUUID().toString(),
                name = "گروه ${PersianDateFormatter.toPersianDigits(index + 1)}",
                studentIds = emptyList(),
                headerColorIndex = index % GROUP_HEADER_COLORS.size
            )
        }
        persist(
            PersistedClassGroups(
                groupCount = count,
                groups = groups,
                removedStudentIds = emptyList(),
                isLocked = false
            )
        )
        // Reported once persist has queued the save, not after the save completes.
        silentTelemetry.feature("grouping", "create")
    }

    /**
     * Deals the shuffled active students round-robin, so 7 students in 3 groups gives groups of 3,
     * 2 and 2. Existing members are replaced, leaders cleared and the removed list emptied.
     */
    fun confirmRandomGrouping() {
        if (uiState.value.isLocked) return
        val students = uiState.value.students.shuffled()
        // With no active students there is nothing to deal, and the current groups are left
        // untouched.
        if (students.isEmpty()) return
        val current = snapshot.value ?: return
        val groupCount = current.groups.size.coerceAtLeast(2)
        // With no groups yet, createGroups puts new empty groups into snapshot synchronously, so
        // the recursive call finds them and deals into them.
        if (current.groups.isEmpty()) {
            createGroups()
            confirmRandomGrouping()
            return
        }
        val assignments = List(groupCount) { mutableListOf<String>() }
        students.forEachIndexed { index, student ->
            assignments[index % groupCount] += student.id
        }
        // memberRoles are copied unchanged; toUiGroup hides any role whose student is no longer a
        // member of that group.
        val groups = current.groups.mapIndexed { index, group ->
            group.copy(studentIds = assignments.getOrElse(index) { emptyList() }, leaderId = null)
        }
        persist(
            current.copy(
                groups = groups,
                removedStudentIds = emptyList()
            )
        )
    }

    /**
     * Lock and unlock skip the lock check so either can run while locked; every membership, name,
     * leader, role and group-count edit returns early while isLocked is true.
     */
    fun lockGroups() {
        val current = snapshot.value ?: return
        persist(current.copy(isLocked = true))
    }

    fun unlockGroups() {
        val current = snapshot.value ?: return
        persist(current.copy(isLocked = false))
    }

    /**
     * A blank or whitespace-only name keeps the current name; any other name is stored trimmed.
     */
    fun renameGroup(groupId: String, name: String) {
        if (uiState.value.isLocked) return
        updateGroup(groupId) { group ->
            group.copy(name = name.trim().ifBlank { group.name })
        }
    }

    /**
     * Puts the student into the target group alone: the id is appended there, where distinct makes
     * a repeated add a no-op, and it is stripped from every other group along with any leader slot
     * and roles; the id also leaves the removed list.
     */
    fun addStudentToGroup(groupId: String, studentId: String) {
        if (uiState.value.isLocked) return
        val current = snapshot.value ?: return
        val groups = current.groups.map { group ->
            if (group.id == groupId) group.copy(studentIds = (group.studentIds + studentId).distinct())
            else group.copy(
                studentIds = group.studentIds.filterNot { it == studentId },
                leaderId = group.leaderId.takeIf { it != studentId },
                memberRoles = group.memberRoles - studentId
            )
        }
        persist(current.copy(groups = groups, removedStudentIds = current.removedStudentIds.filterNot { it == studentId }))
    }

    /**
     * Takes the student out of this group only, clearing their leader slot and roles here, and
     * records them in removedStudentIds so they count as neither assigned nor unassigned.
     */
    fun removeStudentFromGroup(groupId: String, studentId: String) {
        if (uiState.value.isLocked) return
        val current = snapshot.value ?: return
        val groups = current.groups.map { group ->
            if (group.id == groupId) {
                group.copy(
                    studentIds = group.studentIds.filterNot { it == studentId },
                    leaderId = group.leaderId.takeIf { it != studentId },
                    memberRoles = group.memberRoles - studentId
                )
            } else group
        }
        persist(
            current.copy(
                groups = groups,
                removedStudentIds = (current.removedStudentIds + studentId).distinct()
            )
        )
    }

    /**
     * Moves within the same group are ignored. Roles held in the source group travel with the
     * student to the target, but leadership does not.
     */
    fun moveStudent(fromGroupId: String, studentId: String, toGroupId: String) {
        if (uiState.value.isLocked || fromGroupId == toGroupId) return
        val current = snapshot.value ?: return
        val movingGroup = current.groups.find { it.id == fromGroupId }
        // Empty when the source group or its role entry is missing, in which case the target's
        // roles are left as they are.
        val roles = movingGroup?.memberRoles?.get(studentId).orEmpty()
        val groups = current.groups.map { group ->
            when (group.id) {
                fromGroupId -> group.copy(
                    studentIds = group.studentIds.filterNot { it == studentId },
                    leaderId = group.leaderId.takeIf { it != studentId },
                    memberRoles = group.memberRoles - studentId
                )
                // Appending with distinct avoids a duplicate if the target already lists the
                // student; any third group is stripped of the student in the same save.
                toGroupId -> group.copy(
                    studentIds = (group.studentIds + studentId).distinct(),
                    memberRoles = if (roles.isEmpty()) group.memberRoles
                    else group.memberRoles + (studentId to roles)
                )
                else -> group.copy(
                    studentIds = group.studentIds.filterNot { it == studentId },
                    leaderId = group.leaderId.takeIf { it != studentId },
                    memberRoles = group.memberRoles - studentId
                )
            }
        }
        persist(
            current.copy(
                groups = groups,
                removedStudentIds = current.removedStudentIds.filterNot { it == studentId }
            )
        )
    }

    /**
     * Passing null clears the leader, and an id that is not a stored member of the group also
     * clears it instead of being set.
     */
    fun setLeader(groupId: String, studentId: String?) {
        if (uiState.value.isLocked) return
        updateGroup(groupId) { group ->
            group.copy(leaderId = studentId?.takeIf { it in group.studentIds })
        }
    }

    fun setMemberRoles(groupId: String, studentId: String, roles: List<String>) {
        if (uiState.value.isLocked) return
        // Roles are trimmed, blanks dropped and duplicates removed, so [" a ", "", "a"] becomes
        // ["a"]; an empty result deletes the student's entry, and a student outside the group
        // changes nothing.
        val normalized = roles.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        updateGroup(groupId) { group ->
            if (studentId !in group.studentIds) group
            else group.copy(
                memberRoles = if (normalized.isEmpty()) group.memberRoles - studentId
                else group.memberRoles + (studentId to normalized)
            )
        }
        // Logged whether or not the group actually changed.
        silentTelemetry.feature("grouping", "roles")
    }

    /**
     * Not blocked by the lock. The group and its members are captured from uiState now, so the
     * records go to the active members shown at call time.
     */
    fun addPoint(groupId: String, title: String, points: Int) {
        if (title.isBlank() || points <= 0) return
        val group = uiState.value.groups.find { it.id == groupId } ?: return
        val normalizedTitle = title.trim()
        val pointId = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        viewModelScope.launch {
            // Every member gets a record with the same reason, value and createdAt, and that
            // shared timestamp is what the fallback matching in the sync helpers compares against
            // later. A member for whom recordPoint returns null gets no entry in the link map.
            val linked = group.members.mapNotNull { student ->
                gamificationRepository.recordPoint(
                    bookId = bookId,
                    studentId = student.id,
                    reason = "${group.name}: $normalizedTitle",
                    points = points,
                    explicitCreatedAt = createdAt
                )
            }.associate { it.studentId to it.id }
            // updateGroup applies to the snapshot as it stands after the records are written, so
            // edits made in the meantime survive; the new entry goes first, keeping the log newest
            // first.
            updateGroup(groupId) { current ->
                current.copy(
                    points = listOf(
                        PersistedGroupPointEntry(
                            id = pointId,
                            title = normalizedTitle,
                            points = points,
                            createdAtEpoch = createdAt,
                            linkedStudentRecordIds = linked
                        )
                    ) + current.points
                )
            }
        }
    }

    /**
     * Mirrors addPoint for warnings: it writes one warning per member with no note and links the
     * returned ids.
     */
    fun addWarning(groupId: String, title: String, count: Int) {
        if (title.isBlank() || count <= 0) return
        val group = uiState.value.groups.find { it.id == groupId } ?: return
        val normalizedTitle = title.trim()
        val warningId = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        viewModelScope.launch {
            val linked = group.members.mapNotNull { student ->
                gamificationRepository.recordWarning(
                    bookId = bookId,
                    studentId = student.id,
                    reason = "${group.name}: $normalizedTitle",
                    count = count,
                    note = null,
                    explicitCreatedAt = createdAt
                )
            }.associate { it.studentId to it.id }
            updateGroup(groupId) { current ->
                current.copy(
                    warnings = listOf(
                        PersistedGroupWarningEntry(
                            id = warningId,
                            title = normalizedTitle,
                            count = count,
                            createdAtEpoch = createdAt,
                            linkedStudentRecordIds = linked
                        )
                    ) + current.warnings
                )
            }
        }
    }

    /**
     * Works like addPoint, but the per-member reason carries an extra fixed prefix, and the entry
     * keeps the image URI as given and the feedback trimmed, with blank feedback stored as null.
     */
    fun addSpecialPoint(
        groupId: String,
        activityTitle: String,
        points: Int,
        imageUri: String?,
        teacherFeedback: String?
    ) {
        if (activityTitle.isBlank() || points <= 0) return
        val group = uiState.value.groups.find { it.id == groupId } ?: return
        val normalizedTitle = activityTitle.trim()
        val pointId = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        val feedback = teacherFeedback?.trim()?.takeIf { it.isNotBlank() }
        viewModelScope.launch {
            val linked = group.members.mapNotNull { student ->
                gamificationRepository.recordPoint(
                    bookId = bookId,
                    studentId = student.id,
                    reason = "امتیاز ویژه ${group.name}: $normalizedTitle",
                    points = points,
                    explicitCreatedAt = createdAt
                )
            }.associate { it.studentId to it.id }
            updateGroup(groupId) { current ->
                current.copy(
                    specialPoints = listOf(
                        PersistedGroupSpecialPoint(
                            id = pointId,
                            activityTitle = normalizedTitle,
                            points = points,
                            imageUri = imageUri,
                            teacherFeedback = feedback,
                            createdAtEpoch = createdAt,
                            linkedStudentRecordIds = linked
                        )
                    ) + current.specialPoints
                )
            }
        }
    }

    /**
     * Reads the group from snapshot, not uiState, so memberIds covers all stored ids, including
     * students the UI filters out. The old reason is rebuilt from the group's current name, so
     * fallback matching finds only records made under that same name.
     */
    fun updateGroupPoint(groupId: String, entryId: String, title: String, points: Int) {
        if (title.isBlank() || points <= 0) return
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.points.find { it.id == entryId } ?: return
        val normalizedTitle = title.trim()
        viewModelScope.launch {
            syncLinkedPointUpdates(
                memberIds = group.studentIds,
                oldReason = "${group.name}: ${entry.title}",
                oldPoints = entry.points,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds,
                newReason = "${group.name}: $normalizedTitle",
                newPoints = points
            )
            // The entry is rewritten only after every member record has been updated; if a
            // repository call throws, the coroutine stops and the entry keeps its old title and
            // value.
            updateGroup(groupId) { g ->
                g.copy(
                    points = g.points.map {
                        if (it.id == entryId) it.copy(title = normalizedTitle, points = points) else it
                    }
                )
            }
        }
    }

    /**
     * Deletes the members' records first, then drops the entry from the group's log.
     */
    fun deleteGroupPoint(groupId: String, entryId: String) {
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.points.find { it.id == entryId } ?: return
        viewModelScope.launch {
            syncLinkedPointDeletes(
                memberIds = group.studentIds,
                oldReason = "${group.name}: ${entry.title}",
                oldPoints = entry.points,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds
            )
            updateGroup(groupId) { g ->
                g.copy(points = g.points.filterNot { it.id == entryId })
            }
        }
    }

    /**
     * Warning counterpart of updateGroupPoint, with the same rebuilt reasons and records-first
     * ordering.
     */
    fun updateGroupWarning(groupId: String, entryId: String, title: String, count: Int) {
        if (title.isBlank() || count <= 0) return
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.warnings.find { it.id == entryId } ?: return
        val normalizedTitle = title.trim()
        viewModelScope.launch {
            syncLinkedWarningUpdates(
                memberIds = group.studentIds,
                oldReason = "${group.name}: ${entry.title}",
                oldCount = entry.count,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds,
                newReason = "${group.name}: $normalizedTitle",
                newCount = count
            )
            updateGroup(groupId) { g ->
                g.copy(
                    warnings = g.warnings.map {
                        if (it.id == entryId) it.copy(title = normalizedTitle, count = count) else it
                    }
                )
            }
        }
    }

    /**
     * Warning counterpart of deleteGroupPoint: records go first, then the entry.
     */
    fun deleteGroupWarning(groupId: String, entryId: String) {
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.warnings.find { it.id == entryId } ?: return
        viewModelScope.launch {
            syncLinkedWarningDeletes(
                memberIds = group.studentIds,
                oldReason = "${group.name}: ${entry.title}",
                oldCount = entry.count,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds
            )
            updateGroup(groupId) { g ->
                g.copy(warnings = g.warnings.filterNot { it.id == entryId })
            }
        }
    }

    /**
     * Special points are stored as point records in the gamification repository, so the point
     * helpers are reused with the prefixed special-point reason.
     */
    fun updateGroupSpecialPoint(groupId: String, entryId: String, title: String, points: Int) {
        if (title.isBlank() || points <= 0) return
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.specialPoints.find { it.id == entryId } ?: return
        val normalizedTitle = title.trim()
        viewModelScope.launch {
            syncLinkedPointUpdates(
                memberIds = group.studentIds,
                oldReason = "امتیاز ویژه ${group.name}: ${entry.activityTitle}",
                oldPoints = entry.points,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds,
                newReason = "امتیاز ویژه ${group.name}: $normalizedTitle",
                newPoints = points
            )
            updateGroup(groupId) { g ->
                g.copy(
                    specialPoints = g.specialPoints.map {
                        if (it.id == entryId) it.copy(activityTitle = normalizedTitle, points = points) else it
                    }
                )
            }
        }
    }

    /**
     * Removes the linked or matched point records under the special-point reason, then the entry
     * itself.
     */
    fun deleteGroupSpecialPoint(groupId: String, entryId: String) {
        val current = snapshot.value ?: return
        val group = current.groups.find { it.id == groupId } ?: return
        val entry = group.specialPoints.find { it.id == entryId } ?: return
        viewModelScope.launch {
            syncLinkedPointDeletes(
                memberIds = group.studentIds,
                oldReason = "امتیاز ویژه ${group.name}: ${entry.activityTitle}",
                oldPoints = entry.points,
                oldCreatedAt = entry.createdAtEpoch,
                linked = entry.linkedStudentRecordIds
            )
            updateGroup(groupId) { g ->
                g.copy(specialPoints = g.specialPoints.filterNot { it.id == entryId })
            }
        }
    }

    /**
     * Takes the same path as addStudentToGroup, which also removes the id from removedStudentIds.
     */
    fun restoreRemovedStudent(studentId: String, groupId: String) {
        if (uiState.value.isLocked) return
        addStudentToGroup(groupId, studentId)
    }

    /**
     * Computed on demand from the latest uiState with the same rule as unassignedCount: active, in
     * no group and not removed.
     */
    fun unassignedStudents(): List<Student> {
        val state = uiState.value
        val assigned = state.groups.flatMap { group -> group.members.map { it.id } }.toSet()
        return state.students.filter { student ->
            student.id !in assigned && student.id !in state.removedStudents.map { it.id }
        }
    }

    // Entries without linked record ids are matched by title, value and the closest creation time.
    private suspend fun syncLinkedPointUpdates(
        memberIds: List<String>,
        oldReason: String,
        oldPoints: Int,
        oldCreatedAt: Long,
        linked: Map<String, String>,
        newReason: String,
        newPoints: Int
    ) {
        // When links exist they take precedence: each linked record is rewritten in place and
        // keeps the entry's creation time, and only students in the map are touched, whether or
        // not they are still members.
        if (linked.isEmpty()) {
            // first() takes one current list from the flow rather than staying subscribed.
            val allPoints = gamificationRepository.observePoints(bookId).first()
            memberIds.forEach { studentId ->
                val matching = allPoints
                    .filter { it.studentId == studentId && it.title == oldReason && it.points == oldPoints }
                    .minByOrNull { abs(it.createdAtEpoch - oldCreatedAt) } ?: return@forEach
                // The matched record keeps its own creation time rather than the entry's.
                gamificationRepository.updatePoint(
                    id = matching.id,
                    classBookId = bookId,
                    studentId = studentId,
                    title = newReason,
                    points = newPoints,
                    createdAtEpoch = matching.createdAtEpoch
                )
            }
        } else {
            linked.forEach { (studentId, pointId) ->
                gamificationRepository.updatePoint(
                    id = pointId,
                    classBookId = bookId,
                    studentId = studentId,
                    title = newReason,
                    points = newPoints,
                    createdAtEpoch = oldCreatedAt
                )
            }
        }
    }

    private suspend fun syncLinkedPointDeletes(
        memberIds: List<String>,
        oldReason: String,
        oldPoints: Int,
        oldCreatedAt: Long,
        linked: Map<String, String>
    ) {
        // Linked ids are deleted directly; otherwise each member's closest match by student, title
        // and value is deleted, and members without a match are skipped.
        if (linked.isEmpty()) {
            val allPoints = gamificationRepository.observePoints(bookId).first()
            memberIds.forEach { studentId ->
                val matching = allPoints
                    .filter { it.studentId == studentId && it.title == oldReason && it.points == oldPoints }
                    .minByOrNull { abs(it.createdAtEpoch - oldCreatedAt) } ?: return@forEach
                gamificationRepository.deletePointById(matching.id)
            }
        } else {
            // Affects only students in the map, regardless of current membership.
            linked.values.forEach { pointId ->
                gamificationRepository.deletePointById(pointId)
            }
        }
    }

    private suspend fun syncLinkedWarningUpdates(
        memberIds: List<String>,
        oldReason: String,
        oldCount: Int,
        oldCreatedAt: Long,
        linked: Map<String, String>,
        newReason: String,
        newCount: Int
    ) {
        // Matches on warning title and count the same way as for points; the rewrite passes the
        // matched record's note back, so the note is kept.
        if (linked.isEmpty()) {
            val allWarnings = gamificationRepository.observeWarnings(bookId).first()
            memberIds.forEach { studentId ->
                val matching = allWarnings
                    .filter { it.studentId == studentId && it.title == oldReason && it.count == oldCount }
                    .minByOrNull { abs(it.createdAtEpoch - oldCreatedAt) } ?: return@forEach
                gamificationRepository.updateWarning(
                    id = matching.id,
                    classBookId = bookId,
                    studentId = studentId,
                    title = newReason,
                    count = newCount,
                    createdAtEpoch = matching.createdAtEpoch,
                    note = matching.note
                )
            }
        } else {
            // Linked warnings keep the entry's creation time; no note argument is passed in this
            // branch.
            linked.forEach { (studentId, warningId) ->
                gamificationRepository.updateWarning(
                    id = warningId,
                    classBookId = bookId,
                    studentId = studentId,
                    title = newReason,
                    count = newCount,
                    createdAtEpoch = oldCreatedAt
                )
            }
        }
    }

    private suspend fun syncLinkedWarningDeletes(
        memberIds: List<String>,
        oldReason: String,
        oldCount: Int,
        oldCreatedAt: Long,
        linked: Map<String, String>
    ) {
        // Deletes linked warning ids directly, or each member's closest matching warning when
        // nothing was linked.
        if (linked.isEmpty()) {
            val allWarnings = gamificationRepository.observeWarnings(bookId).first()
            memberIds.forEach { studentId ->
                val matching = allWarnings
                    .filter { it.studentId == studentId && it.title == oldReason && it.count == oldCount }
                    .minByOrNull { abs(it.createdAtEpoch - oldCreatedAt) } ?: return@forEach
                gamificationRepository.deleteWarningById(matching.id)
            }
        } else {
            linked.values.forEach { warningId ->
                gamificationRepository.deleteWarningById(warningId)
            }
        }
    }

    /**
     * Transforms the group with the given id against the current snapshot and persists the result,
     * and does nothing when there is no snapshot. An unknown id leaves every group unchanged but
     * still goes through persist.
     */
    private fun updateGroup(
        groupId: String,
        transform: (PersistedStudentGroup) -> PersistedStudentGroup
    ) {
        val current = snapshot.value ?: return
        val groups = current.groups.map { group ->
            if (group.id == groupId) transform(group) else group
        }
        persist(current.copy(groups = groups))
    }

    private fun persist(data: PersistedClassGroups) {
        // Publishes data to snapshot before saving, so uiState and the next edit both build on it
        // without waiting for the repository.
        snapshot.value = data
        groupCount.value = data.groupCount
        // Raised before the save is launched, so the init observer ignores this write's echo and
        // any older emission until all saves finish.
        pendingSaves++
        viewModelScope.launch {
            try {
                classGroupRepository.saveGroups(bookId, data)
            } finally {
                // Releases the counter even when saveGroups throws or the coroutine is cancelled.
                pendingSaves--
            }
        }
    }

    /**
     * Builds the display model: members follow the stored id order and keep only ids found in
     * students, and a leader or role entry for anyone not among those members is dropped. Point,
     * warning and special-point entries are copied field for field.
     */
    private fun PersistedStudentGroup.toUiGroup(students: List<Student>): ClassGroupUi {
        val members = studentIds.mapNotNull { id -> students.find { it.id == id } }
        val memberIds = members.map { it.id }.toSet()
        val leader = leaderId?.takeIf { candidate -> members.any { it.id == candidate } }
        val roles = memberRoles.filterKeys { it in memberIds }
        return ClassGroupUi(
            id = id,
            name = name,
            members = members,
            leaderId = leader,
            memberRoles = roles,
            points = points.map {
                GroupPointEntry(
                    id = it.id,
                    title = it.title,
                    points = it.points,
                    createdAtEpoch = it.createdAtEpoch,
                    linkedStudentRecordIds = it.linkedStudentRecordIds
                )
            },
            warnings = warnings.map {
                GroupWarningEntry(
                    id = it.id,
                    title = it.title,
                    count = it.count,
                    createdAtEpoch = it.createdAtEpoch,
                    linkedStudentRecordIds = it.linkedStudentRecordIds
                )
            },
            specialPoints = specialPoints.map {
                GroupSpecialPoint(
                    id = it.id,
                    activityTitle = it.activityTitle,
                    points = it.points,
                    imageUri = it.imageUri,
                    teacherFeedback = it.teacherFeedback,
                    createdAtEpoch = it.createdAtEpoch,
                    linkedStudentRecordIds = it.linkedStudentRecordIds
                )
            },
            headerColorIndex = headerColorIndex
        )
    }

    companion object {
        /**
         * Ten packed 32-bit values written as hex Long literals and narrowed with toInt, which
         * keeps the low 32 bits; groups store an index into this list, not the value itself.
         */
        val GROUP_HEADER_COLORS = listOf(
            0xFF1565C0.toInt(),
            0xFF2E7D32.toInt(),
            0xFF6A1B9A.toInt(),
            0xFFEF6C00.toInt(),
            0xFF00838F.toInt(),
            0xFFAD1457.toInt(),
            0xFF4527A0.toInt(),
            0xFF558B2F.toInt(),
            0xFFC62828.toInt(),
            0xFF283593.toInt()
        )
    }
}
