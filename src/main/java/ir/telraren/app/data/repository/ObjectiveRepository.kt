/*
 * Serves the learning objectives and subjects of a class book by merging a read-only seeded
 * catalog with teacher rows that override, soft-delete or add objectives. It also keeps the
 * per-book subject list in book settings. Read paths combine DAO flows and rebuild the merged
 * lists whenever any source emits. Write paths take a snapshot with first(), then upsert teacher
 * rows instead of editing seeded rows. Renaming and deleting a subject cascade to evaluations,
 * homework with its reviews, and the budget repository, and objective ids are widened through
 * teacher base links and a two-way alias closure so that evaluations stored under older ids are
 * still counted and removed.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.HomeworkDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.LearningObjectiveDao
import ir.telraren.app.data.local.dao.ObjectiveIdAliasDao
import ir.telraren.app.data.local.dao.TeacherObjectiveDao
import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.ObjectiveMetaEntry
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Keeps no state of its own; each call reads the current rows from the DAOs and book settings.
 */
@Singleton
class ObjectiveRepository @Inject constructor(
    private val learningObjectiveDao: LearningObjectiveDao,
    private val teacherObjectiveDao: TeacherObjectiveDao,
    private val objectiveIdAliasDao: ObjectiveIdAliasDao,
    private val bookSettingsStore: BookSettingsStore,
    private val budgetRepository: BudgetRepository,
    private val evaluationDao: EvaluationDao,
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
) {

    /**
     * combine emits only after all three flows have emitted once, then again on any change,
     * rebuilding the whole map each time; seeded rows are not filtered by grade or class book
     * here.
     */
    fun observeObjectiveMeta(classBookId: String): Flow<Map<String, Pair<String, String>>> =
        combine(
            learningObjectiveDao.observeAll(),
            teacherObjectiveDao.observeByClassBook(classBookId),
            objectiveIdAliasDao.observeAll(),
        ) { seeded, teacher, aliases ->
            buildObjectiveMetaMap(seeded, teacher, aliases)
        }

    /**
     * Aliases become an old-to-new map, and if two alias rows share an oldId, associate keeps the
     * last one. Seeded rows pass only id, subject and title, while teacher rows also carry their
     * base objective link.
     */
    fun buildObjectiveMetaMap(
        seeded: List<LearningObjectiveEntity>,
        teacher: List<TeacherObjectiveEntity>,
        aliases: List<ObjectiveIdAliasEntity> = emptyList(),
    ): Map<String, Pair<String, String>> =
        EvaluationAnalytics.buildObjectiveMeta(
            seeded = seeded.map { Triple(it.id, it.subjectName, it.title) },
            teacher = teacher.map {
                ObjectiveMetaEntry(
                    id = it.id,
                    subjectName = it.subjectName,
                    title = it.title,
                    baseObjectiveId = it.baseObjectiveId,
                )
            },
            idAliases = aliases.associate { it.oldId to it.newId },
        )

    fun observeSubjects(grade: Grade): Flow<List<String>> =
        learningObjectiveDao.observeSubjects(grade.code)

    /**
     * A non-empty configured list in book settings replaces the seeded subjects; subjects of live
     * teacher rows are added on top, see mergeSubjectNames.
     */
    fun observeSubjects(classBookId: String, grade: Grade): Flow<List<String>> =
        combine(
            learningObjectiveDao.observeSubjects(grade.code),
            teacherObjectiveDao.observeByClassBook(classBookId),
            bookSettingsStore.observe(classBookId),
        ) { seeded, teacher, settings ->
            mergeSubjectNames(
                seeded = seeded,
                teacherRows = teacher,
                configured = settings.objectiveSubjects,
            )
        }

    /**
     * Catalog-only view: every row is mapped with isEditable false, and no teacher overrides or
     * deletions apply.
     */
    fun observeBySubject(grade: Grade, subject: String): Flow<List<LearningObjective>> =
        learningObjectiveDao.observeBySubject(grade.code, subject).map { rows ->
            rows.map { it.toDomain(grade) }
        }

    /**
     * Loads every seeded row of the grade rather than only this subject, because the filter below
     * also needs rows whose catalog subject differs.
     */
    fun observeBySubject(classBookId: String, grade: Grade, subject: String): Flow<List<LearningObjective>> =
        combine(
            learningObjectiveDao.observeByGrade(grade.code),
            teacherObjectiveDao.observeBySubject(classBookId, subject),
        ) { seeded, teacher ->
            // Seeded rows keep their catalog subject, so those this subject's teacher rows are
            // based on (as after a rename) are taken in too.
            val baseIds = teacher.mapNotNull { it.baseObjectiveId }.toSet()
            mergeObjectives(seeded = seeded.filter { it.subjectName == subject || it.id in baseIds }, teacher = teacher, grade = grade)
        }

    /**
     * Copies the seeded subjects into book settings once, so later writes edit a full list.
     * Without it, adding C to a book with seeded [A, B] and an empty configured list would save
     * [C], and mergeSubjectNames would stop falling back to A and B. Multi-grade books and grades
     * with no seeded subjects keep an empty list.
     */
    suspend fun ensureSubjectsInitialized(classBookId: String, grade: Grade) {
        if (grade.isMultiGrade) return
        val current = bookSettingsStore.get(classBookId)
        if (current.objectiveSubjects.isNotEmpty()) return
        val seeded = learningObjectiveDao.observeSubjects(grade.code).first()
        if (seeded.isEmpty()) return
        bookSettingsStore.save(classBookId, current.copy(objectiveSubjects = seeded))
    }

    /**
     * Trims the name and ignores blanks and exact, case-sensitive duplicates of a configured
     * subject.
     */
    suspend fun addSubject(classBookId: String, grade: Grade, name: String) {
        val clean = name.trim()
        if (clean.isBlank()) return
        ensureSubjectsInitialized(classBookId, grade)
        val current = bookSettingsStore.get(classBookId)
        if (current.objectiveSubjects.any { it == clean }) return
        bookSettingsStore.save(
            classBookId,
            current.copy(objectiveSubjects = current.objectiveSubjects + clean),
        )
    }

    /**
     * Steps run in order: the settings list, then teacher rows, seeded overrides, evaluation
     * snapshots, homework and budget. oldName is not trimmed, so it must match stored names
     * exactly. Nothing changes when the new name is blank, equal to oldName, or already
     * configured.
     */
    suspend fun renameSubject(classBookId: String, grade: Grade, oldName: String, newName: String) {
        val clean = newName.trim()
        if (clean.isBlank() || clean == oldName) return
        ensureSubjectsInitialized(classBookId, grade)
        val current = bookSettingsStore.get(classBookId)
        if (current.objectiveSubjects.any { it == clean && it != oldName }) return
        bookSettingsStore.save(
            classBookId,
            current.copy(
                objectiveSubjects = current.objectiveSubjects.map { if (it == oldName) clean else it },
            ),
        )
        // This snapshot is taken before any row is rewritten. The seeded step below checks it to
        // skip seeded objectives that already have a teacher row based on them, including
        // soft-deleted ones.
        val teacherRows = teacherObjectiveDao.observeByClassBook(classBookId).first()
        teacherRows.filter { it.subjectName == oldName }.forEach { row ->
            teacherObjectiveDao.upsert(row.copy(subjectName = clean))
        }
        // Seeded objectives have a fixed subject, so each one with no teacher row yet gets an
        // override that carries the new name.
        learningObjectiveDao.observeBySubject(grade.code, oldName).first()
            .filter { seeded -> teacherRows.none { it.baseObjectiveId == seeded.id } }
            .forEach { seeded ->
                saveTeacherObjective(classBookId, grade, clean, seeded.topicName, seeded.title, baseObjectiveId = seeded.id)
            }
        evaluationDao.renameSubjectSnapshot(classBookId, oldName, clean)
        homeworkDao.listBySubject(classBookId, oldName).forEach { hw ->
            homeworkDao.upsert(hw.copy(subjectName = clean))
        }
        budgetRepository.renameSubject(classBookId, grade, oldName, clean)
    }

    /**
     * Reads objectives and teacher rows before deleting anything, because later steps change what
     * the merged view returns. Evaluations are removed in two passes: first by every related
     * objective id including aliases, then by subject snapshot.
     */
    suspend fun deleteSubject(classBookId: String, grade: Grade, subjectName: String) {
        ensureSubjectsInitialized(classBookId, grade)
        val clean = subjectName.trim()
        if (clean.isBlank()) return

        val objectives = observeBySubject(classBookId, grade, clean).first()
        val teacherRows = teacherObjectiveDao.observeBySubject(classBookId, clean).first()
        val ids = collectSubjectObjectiveIds(classBookId, grade, clean)
        if (ids.isNotEmpty()) {
            evaluationDao.deleteByObjectiveIds(ids)
        }
        evaluationDao.deleteByClassBookAndSubjectSnapshot(classBookId, clean)

        // Each homework's reviews are deleted before the homework itself.
        homeworkDao.listBySubject(classBookId, clean).forEach { hw ->
            homeworkReviewDao.deleteByHomework(hw.id)
            homeworkDao.delete(hw.id)
        }

        // Evaluations were already purged above, so deleteObjective does not resolve ids again.
        // Teacher-owned objectives are soft-deleted in place, and seeded ones get a new tombstone
        // row.
        objectives.forEach { deleteObjective(classBookId, it, grade, alreadyPurgedEvaluations = true) }
        // Catches teacher rows of this subject that the merged list hides, such as an override
        // whose seeded base is already deleted. It uses the snapshot from before the loop, so rows
        // already marked by deleteObjective are written again with their earlier fields and the
        // deleted flag.
        teacherRows.filter { !it.isDeleted }.forEach { row ->
            teacherObjectiveDao.upsert(row.copy(isDeleted = true))
        }

        val current = bookSettingsStore.get(classBookId)
        bookSettingsStore.save(
            classBookId,
            current.copy(objectiveSubjects = current.objectiveSubjects.filter { it != clean }),
        )
        budgetRepository.deleteSubject(classBookId, grade, clean)
    }

    /**
     * Returns 0 without querying when every related id is blank.
     */
    suspend fun countEvaluationsForObjective(classBookId: String, objective: LearningObjective): Int {
        val ids = resolveAllRelatedObjectiveIds(classBookId, objective)
        if (ids.isEmpty()) return 0
        return evaluationDao.countByObjectiveIds(ids)
    }

    /**
     * The id-based and snapshot-based queries can match the same evaluations, so the larger count
     * is returned rather than the sum: 5 by ids and 3 by snapshot give 5.
     */
    suspend fun countEvaluationsForSubject(classBookId: String, grade: Grade, subjectName: String): Int {
        val clean = subjectName.trim()
        if (clean.isBlank()) return 0
        val ids = collectSubjectObjectiveIds(classBookId, grade, clean)
        val byId = if (ids.isNotEmpty()) evaluationDao.countByObjectiveIds(ids) else 0
        val bySnapshot = evaluationDao.countByClassBookAndSubjectSnapshot(classBookId, clean)
        return maxOf(byId, bySnapshot)
    }

    /**
     * Upserts one live teacher row and returns its id. Passing existingId overwrites that row,
     * resetting isDeleted to false and sortOrder to the given value; without it, a random UUID
     * makes a new row. A baseObjectiveId turns the row into an override of that seeded objective
     * in mergeObjectives, while null makes it a custom objective.
     */
    suspend fun saveTeacherObjective(
        classBookId: String,
        grade: Grade,
        subjectName: String,
        topicName: String,
        title: String,
        baseObjectiveId: String? = null,
        existingId: String? = null,
        sortOrder: Int = 0,
    ): String {
        val id = existingId ?: UUID.randomUUID().toString()
        teacherObjectiveDao.upsert(
            TeacherObjectiveEntity(
                id = id,
                classBookId = classBookId,
                baseObjectiveId = baseObjectiveId,
                gradeCode = grade.code,
                subjectName = subjectName,
                topicName = topicName,
                title = title,
                isDeleted = false,
                sortOrder = sortOrder,
            ),
        )
        return id
    }

    /**
     * Only the title is trimmed before the lookup and the save; subject and topic must already
     * match stored values. A match returns its id, so repeated calls with the same title reuse one
     * row.
     */
    suspend fun findOrSaveTeacherObjective(
        classBookId: String,
        grade: Grade,
        subjectName: String,
        topicName: String,
        title: String,
    ): String {
        val clean = title.trim()
        val existing = teacherObjectiveDao.findActiveByTitle(
            classBookId = classBookId,
            subjectName = subjectName,
            topicName = topicName,
            title = clean,
        )
        if (existing != null) return existing.id
        return saveTeacherObjective(
            classBookId = classBookId,
            grade = grade,
            subjectName = subjectName,
            topicName = topicName,
            title = clean,
        )
    }

    /**
     * Writes a soft-deleted teacher row instead of removing anything, and mergeObjectives then
     * hides the objective. Set alreadyPurgedEvaluations when the caller has already deleted the
     * related evaluations.
     */
    suspend fun deleteObjective(
        classBookId: String,
        objective: LearningObjective,
        grade: Grade,
        alreadyPurgedEvaluations: Boolean = false,
    ) {
        // امتحان‌ها با شناسه‌های مرتبط (از جمله alias) پاک می‌شوند.
        if (!alreadyPurgedEvaluations) {
            val ids = resolveAllRelatedObjectiveIds(classBookId, objective)
            if (ids.isNotEmpty()) {
                evaluationDao.deleteByObjectiveIds(ids)
            }
        }
        // Overrides and custom objectives already own a teacher row with this id, so that row is
        // rewritten as deleted. An override keeps its seeded base, which hides the seeded row. A
        // custom objective has no base, so its own id becomes the base, and mergeObjectives drops
        // it.
        if (objective.baseObjectiveId != null || objective.isEditable) {
            teacherObjectiveDao.upsert(
                TeacherObjectiveEntity(
                    id = objective.id,
                    classBookId = classBookId,
                    baseObjectiveId = objective.baseObjectiveId ?: objective.id,
                    gradeCode = grade.code,
                    subjectName = objective.subjectName,
                    topicName = objective.topicName,
                    title = objective.title,
                    isDeleted = true,
                    sortOrder = 0,
                ),
            )
        } else {
            // A plain seeded objective has no teacher row. A new row with a random id and the
            // seeded id as base acts as its tombstone.
            val nodeId = UUID.randomUUID().toString()
            teacherObjectiveDao.upsert(
                TeacherObjectiveEntity(
                    id = nodeId,
                    classBookId = classBookId,
                    baseObjectiveId = objective.id,
                    gradeCode = grade.code,
                    subjectName = objective.subjectName,
                    topicName = objective.topicName,
                    title = objective.title,
                    isDeleted = true,
                    sortOrder = 0,
                ),
            )
        }
    }

    /**
     * شناسه‌هایی که باید همهٔ امتحان‌های مرتبط با یک هدف (قدیمی، جایگزین، نوشکل) را پوشش دهند.
     */
    suspend fun resolveAllRelatedObjectiveIds(
        classBookId: String,
        objective: LearningObjective,
    ): List<String> {
        // Starts from the objective's id and base, adds the id and base of every teacher row
        // linked to either the id or the anchor, then closes the set over aliases. Example:
        // override O based on seeded S, plus an older deleted row T also based on S, yields [O, S,
        // T] before aliases. The LinkedHashSet keeps first-seen order and drops duplicates.
        val ids = linkedSetOf(objective.id.trim())
        objective.baseObjectiveId?.trim()?.takeIf { it.isNotEmpty() }?.let(ids::add)

        // anchor is the seeded id for an override and the objective's own id otherwise.
        val anchor = (objective.baseObjectiveId ?: objective.id).trim()
        val teacherRows = teacherObjectiveDao.observeByClassBook(classBookId).first()
        for (row in teacherRows) {
            val rowId = row.id.trim()
            val rowBase = row.baseObjectiveId?.trim().orEmpty()
            if (
                rowId == objective.id ||
                rowId == anchor ||
                rowBase == objective.id ||
                rowBase == anchor
            ) {
                if (rowId.isNotEmpty()) ids.add(rowId)
                if (rowBase.isNotEmpty()) ids.add(rowBase)
            }
        }
        expandWithAliases(ids)
        // Blank ids can enter through a blank row id or objective id and are dropped here.
        return ids.filter { it.isNotEmpty() }
    }

    /**
     * Does the same for a whole subject: the ids and bases of every merged objective and of every
     * teacher row the DAO returns for the subject, then the alias closure.
     */
    private suspend fun collectSubjectObjectiveIds(
        classBookId: String,
        grade: Grade,
        subjectName: String,
    ): List<String> {
        val ids = linkedSetOf<String>()
        observeBySubject(classBookId, grade, subjectName).first().forEach { objective ->
            ids.add(objective.id)
            objective.baseObjectiveId?.let(ids::add)
        }
        teacherObjectiveDao.observeBySubject(classBookId, subjectName).first().forEach { row ->
            ids.add(row.id)
            row.baseObjectiveId?.let(ids::add)
        }
        expandWithAliases(ids)
        return ids.filter { it.isNotEmpty() }
    }

    /**
     * Treats each alias row as a two-way link and repeats full passes until a pass adds nothing.
     * Example: aliases A→B and B→C with ids {C}: the first pass adds B, the second adds A, and the
     * third changes nothing. The loop ends because ids only grow and can hold at most every alias
     * id. Rows with a blank side are skipped.
     */
    private suspend fun expandWithAliases(ids: LinkedHashSet<String>) {
        val aliases = objectiveIdAliasDao.getAll()
        if (aliases.isEmpty() || ids.isEmpty()) return
        var changed = true
        while (changed) {
            changed = false
            for (row in aliases) {
                val old = row.oldId.trim()
                val new = row.newId.trim()
                if (old.isEmpty() || new.isEmpty()) continue
                if (ids.contains(old) && !ids.contains(new)) {
                    ids.add(new)
                    changed = true
                }
                if (ids.contains(new) && !ids.contains(old)) {
                    ids.add(old)
                    changed = true
                }
            }
        }
    }

    /**
     * Deleted teacher rows contribute no subject. Example: configured empty, seeded [B, A] and a
     * live teacher row in C give [A, B, C].
     */
    private fun mergeSubjectNames(
        seeded: List<String>,
        teacherRows: List<TeacherObjectiveEntity>,
        configured: List<String>,
    ): List<String> {
        return (configured.ifEmpty { seeded } + teacherRows.filter { !it.isDeleted }.map { it.subjectName })
            .distinct()
            .sorted()
    }

    private fun mergeObjectives(
        seeded: List<LearningObjectiveEntity>,
        teacher: List<TeacherObjectiveEntity>,
        grade: Grade,
    ): List<LearningObjective> {
        // A deleted teacher row with a base hides that seeded objective from the result.
        val deletedBaseIds = teacher
            .filter { it.isDeleted }
            .mapNotNull { it.baseObjectiveId }
            .toSet()
        // Live rows with a base replace the seeded objective's text. If two such rows share a
        // base, associateBy keeps the last one.
        val overrides = teacher
            .filter { !it.isDeleted && it.baseObjectiveId != null }
            .associateBy { it.baseObjectiveId!! }
        // Live rows without a base are teacher-made objectives, appended after all seeded ones.
        val teacherNodes = teacher.filter { !it.isDeleted && it.baseObjectiveId == null }

        val seededDomain = seeded
            .filter { entity -> entity.id !in deletedBaseIds }
            .map { entity ->
                val override = overrides[entity.id]
                // The result takes the override's id, not the seeded id, and records the seeded id
                // as its base, so later edits and deletes target the teacher row.
                if (override != null) {
                    LearningObjective(
                        id = override.id,
                        grade = grade,
                        subjectName = override.subjectName,
                        topicName = override.topicName,
                        title = override.title,
                        isEditable = true,
                        baseObjectiveId = entity.id,
                    )
                } else {
                    entity.toDomain(grade)
                }
            }

        val customDomain = teacherNodes.map { node ->
            LearningObjective(
                id = node.id,
                grade = grade,
                subjectName = node.subjectName,
                topicName = node.topicName,
                title = node.title,
                isEditable = true,
                baseObjectiveId = null,
            )
        }

        // Order is seeded rows in DAO order followed by custom rows; nothing is sorted here.
        return seededDomain + customDomain
    }

    /**
     * Seeded rows are never editable, and the grade comes from the caller rather than the row.
     */
    internal fun LearningObjectiveEntity.toDomain(grade: Grade) =
        LearningObjective(
            id = id,
            grade = grade,
            subjectName = subjectName,
            topicName = topicName,
            title = title,
            isEditable = false,
        )
}
