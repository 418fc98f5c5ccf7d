/*
 * Stores and repairs students' monthly descriptive evaluations against learning objectives. Each
 * evaluation is keyed by a stable id built from the student, the objective and the normalized
 * month. Saving writes the evaluation for one objective and removes same-month rows filed under
 * its alias ids. The repair pass regroups every stored row by student, resolved objective and
 * normalized month, keeps the newest row of each group under its stable id, and fills blank name
 * snapshots from the catalog or teacher objectives. The batch helpers load rows for a class book
 * and match months in memory with monthKeysMatch rather than by plain equality.
 */
package ir.telraren.app.data.repository

import androidx.room.withTransaction
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.LearningObjectiveDao
import ir.telraren.app.data.local.dao.ObjectiveIdAliasDao
import ir.telraren.app.data.local.dao.TeacherObjectiveDao
import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.fromStored
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the injected database and DAOs, so consistency rests on the stable
 * evaluation id and on the transaction in the repair pass.
 */
@Singleton
class EvaluationRepository @Inject constructor(
    private val database: ClassManagerDatabase,
    private val evaluationDao: EvaluationDao,
    private val teacherObjectiveDao: TeacherObjectiveDao,
    private val learningObjectiveDao: LearningObjectiveDao,
    private val objectiveIdAliasDao: ObjectiveIdAliasDao
) {
    /**
     * The month key goes to the DAO as given.
     */
    fun observeMonth(studentId: String, monthKey: String): Flow<List<StudentEvaluationEntity>> =
        evaluationDao.observeMonth(studentId, monthKey)

    fun observeByClassBook(classBookId: String): Flow<List<StudentEvaluationEntity>> =
        evaluationDao.observeByClassBook(classBookId)

    /**
     * Aliases are trimmed, blank ones are dropped and duplicates are merged with objectiveId:
     * objectiveId "b1" with aliases [" a1 ", "", "b1"] gives idsToTouch ["a1", "b1"].
     */
    suspend fun saveEvaluation(
        studentId: String,
        objectiveId: String,
        monthKey: String,
        level: DescriptiveLevel,
        note: String?,
        aliasObjectiveIds: Collection<String> = emptyList()
    ) {
        // Normalizing before the id is built makes different spellings of one month map to the
        // same stable id.
        val normalizedMonthKey = PersianDateFormatter.normalizeMonthKey(monthKey)
        val evidenceId = evaluationId(studentId, objectiveId, normalizedMonthKey)
        val idsToTouch = (aliasObjectiveIds + objectiveId)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()

        // The list is empty only when objectiveId is blank and no alias survives trimming, and
        // then the query is skipped.
        val oldEvidenceRows = if (idsToTouch.isEmpty()) {
            emptyList()
        } else {
            evaluationDao.findByStudentAndObjectives(studentId, idsToTouch)
        }

        // Names are fetched before the write and come back blank when neither the id nor its alias
        // target is found in either store.
        val snapshot = namesForObjective(objectiveId)
        // The newest earlier row of the same month, under any touched id, supplies the fallback
        // snapshot names.
        val existingExact = latestByRecordedAt(
            oldEvidenceRows.filter { PersianDateFormatter.monthKeysMatch(it.monthKey, normalizedMonthKey) }
        )

        // The row is written under evidenceId, so saving again for the same student, objective and
        // month targets the same row. recordedAtEpoch is set to now, which makes this row the
        // winner in later latestByRecordedAt choices.
        evaluationDao.upsert(
            StudentEvaluationEntity(
                id = evidenceId,
                studentId = studentId,
                objectiveId = objectiveId,
                monthKey = normalizedMonthKey,
                level = level.name,
                score = level.score,
                note = note,
                recordedAtEpoch = System.currentTimeMillis(),
                // اگر نام فعلی خالی باشد، snapshot قبلی همین ماه حفظ می‌شود.
                subjectSnapshot = snapshot.first.ifBlank { existingExact?.subjectSnapshot.orEmpty() },
                titleSnapshot = snapshot.second.ifBlank { existingExact?.titleSnapshot.orEmpty() }
            )
        )

        // ردیف‌های دیگر همین ماه برای شناسه‌های مستعار حذف می‌شوند.
        oldEvidenceRows
            .filter { it.id != evidenceId && PersianDateFormatter.monthKeysMatch(it.monthKey, normalizedMonthKey) }
            .forEach { evaluationDao.deleteById(it.id) }
    }

    /**
     * Returns early on an empty evaluation table, without reading the objective stores.
     */
    suspend fun repairStoredEvaluations() {
        val evidence = evaluationDao.getAll()
        if (evidence.isEmpty()) return

        val teacherObjectives = teacherObjectiveDao.getAll()
        val catalogObjectives = learningObjectiveDao.getAll()
        val catalogById = catalogObjectives.associateBy { it.id }
        val aliasByOldId = objectiveIdAliasDao.getAll().associate { it.oldId to it.newId }

        // Maps a teacher objective id to its base id only when exactly one teacher objective is
        // built on that base. For example, t1 and t2 both on base b drop out, while t3 alone on
        // base c gives t3 to c.
        val derivedAliases = teacherObjectives
            .mapNotNull { objective ->
                objective.baseObjectiveId?.let { objective.id to it }
            }
            .groupBy { it.second }
            .values
            .filter { it.size == 1 }
            .associate { it.single() }

        // Stored aliases take precedence, and derived pairs only fill ids that have no stored
        // alias.
        val combinedAliases = buildMap {
            putAll(aliasByOldId)
            derivedAliases.forEach { (oldId, newId) -> putIfAbsent(oldId, newId) }
        }

        val canonicalObjectiveIds = catalogById.keys
        val teacherObjectiveIds = teacherObjectives.map { it.id }.toSet()
        // Each base kept in derivedAliases has a single teacher id, so this inversion loses no
        // entries.
        val canonicalByBase = derivedAliases.entries
            .associate { (teacherId, baseId) -> baseId to teacherId }
        val teacherById = teacherObjectives.associateBy { it.id }

        // Rows join one group when student, resolved objective and normalized month agree. Rows
        // under an old id o aliased to n, for the same student and month, therefore merge into the
        // group for n's resolved id.
        val groups = evidence.groupBy { row ->
            Triple(
                row.studentId,
                resolveObjectiveId(
                    currentId = row.objectiveId,
                    aliases = combinedAliases,
                    canonicalObjectiveId = derivedAliases,
                    canonicalByBase = canonicalByBase,
                    catalogIds = canonicalObjectiveIds,
                    teacherIds = teacherObjectiveIds
                ),
                PersianDateFormatter.normalizeMonthKey(row.monthKey)
            )
        }

        // Deletes, upserts and catalog inserts all run in one transaction, so a failure part-way
        // rolls back the whole repair.
        database.withTransaction {
            groups.forEach { (key, rows) ->
                val (studentId, objectiveId, monthKey) = key
                // The newest row wins, and its level, note and recorded time carry into the
                // repaired row.
                val winner = latestByRecordedAt(rows) ?: return@forEach
                // The id is recomputed from the resolved key, so a winner stored under an alias id
                // or an unnormalized month gets a new id.
                val stableId = evaluationId(studentId, objectiveId, monthKey)

                val (catalogSubject, catalogTitle) = namesFromStores(
                    objectiveId = objectiveId,
                    catalogById = catalogById,
                    teacherById = teacherById
                )
                // Existing snapshots are kept, and only blank ones are filled from the stores
                // using the resolved id.
                val resolvedSubject = winner.subjectSnapshot.ifBlank { catalogSubject }
                val resolvedTitle = winner.titleSnapshot.ifBlank { catalogTitle }
                // When fromStored gives null, the stored score is kept; otherwise the score is
                // recomputed from the level.
                val resolvedLevel = DescriptiveLevel.fromStored(winner.level)

                val updated = winner.copy(
                    id = stableId,
                    objectiveId = objectiveId,
                    monthKey = monthKey,
                    score = resolvedLevel?.score ?: winner.score,
                    subjectSnapshot = resolvedSubject,
                    titleSnapshot = resolvedTitle
                )

                // The stale ids are deleted before the upsert, so a winner with an old id loses
                // that row and reappears under stableId. A row already under stableId is skipped
                // here and overwritten by the upsert.
                rows.forEach { row ->
                    if (row.id != stableId) evaluationDao.deleteById(row.id)
                }
                evaluationDao.upsert(updated)

                // هدفی که در هیچ فهرستی نیست ولی snapshot دارد، در فهرست اهداف ثبت می‌شود.
                if (
                    objectiveId !in canonicalObjectiveIds &&
                    objectiveId !in teacherObjectiveIds &&
                    (resolvedSubject.isNotBlank() || resolvedTitle.isNotBlank())
                ) {
                    // The recreated entry uses grade code 0 and sorts last (Int.MAX_VALUE), and
                    // blank names fall back to a placeholder subject and to
                    // the id as title.
                    learningObjectiveDao.upsert(
                        LearningObjectiveEntity(
                            id = objectiveId,
                            gradeCode = 0,
                            subjectName = resolvedSubject.ifBlank { "درس نامشخص" },
                            "",
                            title = resolvedTitle.ifBlank { objectiveId },
                            sortOrder = Int.MAX_VALUE,
                        )
                    )
                }
            }
        }
    }

    /**
     * Checks the catalog first and then the teacher store, and only after that follows stored
     * aliases (not derived ones). It returns blanks when no alias leads elsewhere or when the
     * target is in neither store.
     */
    private suspend fun namesForObjective(objectiveId: String): Pair<String, String> {
        learningObjectiveDao.getById(objectiveId)?.let { return it.subjectName to it.title }
        teacherObjectiveDao.getById(objectiveId)?.let { return it.subjectName to it.title }

        val aliases = objectiveIdAliasDao.getAll().associate { it.oldId to it.newId }
        val resolved = followAlias(objectiveId, aliases)
        if (resolved == objectiveId) return "" to ""
        learningObjectiveDao.getById(resolved)?.let { return it.subjectName to it.title }
        teacherObjectiveDao.getById(resolved)?.let { return it.subjectName to it.title }
        return "" to ""
    }

    /**
     * In-memory counterpart for the repair pass; it follows no aliases because the ids are already
     * resolved.
     */
    private fun namesFromStores(
        objectiveId: String,
        catalogById: Map<String, LearningObjectiveEntity>,
        teacherById: Map<String, TeacherObjectiveEntity>
    ): Pair<String, String> {
        catalogById[objectiveId]?.let { return it.subjectName to it.title }
        teacherById[objectiveId]?.let { return it.subjectName to it.title }
        return "" to ""
    }

    /**
     * Take a derived pair t to b with no stored alias for t, where b is not itself a teacher id. A
     * row under t follows the alias to b and is then mapped back to t, and a row under b also maps
     * to t, so both are keyed by t. Ids matching nothing come back as followed.
     */
    private fun resolveObjectiveId(
        currentId: String,
        aliases: Map<String, String>,
        canonicalObjectiveId: Map<String, String>,
        canonicalByBase: Map<String, String>,
        catalogIds: Set<String>,
        teacherIds: Set<String>
    ): String {
        val followed = followAlias(currentId, aliases)

        // شناسهٔ هدف معلم به شناسهٔ پایه‌اش نگاشت می‌شود.
        canonicalObjectiveId[followed]?.let { return it }

        // شناسهٔ پایه به شناسهٔ هدف معلمی که بر آن ساخته شده نگاشت می‌شود.
        canonicalByBase[followed]?.let { return it }

        // ارزشیابی‌هایی که به شناسهٔ موجود در فهرست‌ها ذخیره شده‌اند باقی می‌مانند.
        if (followed in catalogIds || followed in teacherIds) return followed
        return followed
    }

    /**
     * Follows at most eight hops and stops early at an id with no alias or one aliased to itself.
     * A cycle a to b to a alternates and returns a after eight hops.
     */
    private fun followAlias(startId: String, aliases: Map<String, String>): String {
        var current = startId
        repeat(8) {
            val next = aliases[current] ?: return current
            if (next == current) return current
            current = next
        }
        return current
    }

    /**
     * The parts are joined with hyphens, so the same student, objective and normalized month
     * always yield the same id.
     */
    private fun evaluationId(studentId: String, objectiveId: String, normalizedMonthKey: String): String =
        "$studentId-$objectiveId-$normalizedMonthKey"

    /**
     * Returns null for an empty list; on equal timestamps the first such row in list order wins.
     */
    private fun latestByRecordedAt(entities: List<StudentEvaluationEntity>): StudentEvaluationEntity? =
        entities.maxByOrNull { it.recordedAtEpoch }
    /**
     * Empty collections short-circuit to false without a query; otherwise the DAO rows are checked
     * in memory for a month match.
     */
    suspend fun hasExistingBatch(
        classBookId: String,
        monthKey: String,
        objectiveIds: Collection<String>,
        studentIds: Collection<String>
    ): Boolean {
        if (objectiveIds.isEmpty() || studentIds.isEmpty()) return false
        val normalizedMonthKey = PersianDateFormatter.normalizeMonthKey(monthKey)
        return evaluationDao.findExistingInBatch(
            classBookId = classBookId,
            studentIds = studentIds.toList(),
            objectiveIds = objectiveIds.toList()
        ).any { PersianDateFormatter.monthKeysMatch(it.monthKey, normalizedMonthKey) }
    }

    /**
     * Returns the parsed level and note of the newest row matching the month, or two nulls when
     * the collections are empty or nothing matches. The level alone can still be null when
     * fromStored does not recognize the stored name.
     */
    suspend fun loadBatchDefaults(
        classBookId: String,
        monthKey: String,
        objectiveIds: Collection<String>,
        studentIds: Collection<String>
    ): Pair<DescriptiveLevel?, String?> {
        if (objectiveIds.isEmpty() || studentIds.isEmpty()) return null to null
        val normalizedMonthKey = PersianDateFormatter.normalizeMonthKey(monthKey)
        val existing = evaluationDao.findExistingInBatch(
            classBookId = classBookId,
            studentIds = studentIds.toList(),
            objectiveIds = objectiveIds.toList()
        ).filter { PersianDateFormatter.monthKeysMatch(it.monthKey, normalizedMonthKey) }

        return latestByRecordedAt(existing)?.let { entity ->
            DescriptiveLevel.fromStored(entity.level) to entity.note
        } ?: (null to null)
    }
}
