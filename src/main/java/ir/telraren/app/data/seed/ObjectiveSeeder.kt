/*
 * Loads the curriculum objectives from a bundled JSON asset and writes them to the local database,
 * migrating data when objective ids change. seedIfEmpty reads the asset, compares it with the
 * stored objectives through ObjectiveCatalogIds.computeRemap, inserts the new catalog and records
 * every historical id as an alias. Each remapped old id then gets an alias, its evaluations are
 * merged under the new id, teacher objectives are repointed and the old objective is marked
 * retired. The catalog insert must run before remapEvaluations, which reads objectives back to
 * fill blank snapshots.
 */
package ir.telraren.app.data.seed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.LearningObjectiveDao
import ir.telraren.app.data.local.dao.ObjectiveIdAliasDao
import ir.telraren.app.data.local.dao.TeacherObjectiveDao
import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.fromStored
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Singleton
class ObjectiveSeeder @Inject constructor(
    @ApplicationContext private val context: Context,
    private val learningObjectiveDao: LearningObjectiveDao,
    private val evaluationDao: EvaluationDao,
    private val teacherObjectiveDao: TeacherObjectiveDao,
    private val objectiveIdAliasDao: ObjectiveIdAliasDao,
) {

    /**
     * Runs even when objectives already exist; only the first branch is a plain seed with no
     * remapping.
     */
    suspend fun seedIfEmpty() {
        val incoming = loadFromAssets()
        val existing = learningObjectiveDao.getAll()
        if (existing.isEmpty()) {
            learningObjectiveDao.insertAll(incoming)
            writeHistoricalAliases(incoming)
            return
        }
        // The remap is computed against the stored rows before they are overwritten by the
        // incoming catalog.
        val remap = ObjectiveCatalogIds.computeRemap(existing, incoming)
        learningObjectiveDao.insertAll(incoming)
        writeHistoricalAliases(incoming)
        if (remap.isEmpty()) return

        // Aliases for remapped ids are upserted before evaluations move, so each old id stays
        // resolvable to its new one.
        for ((oldId, newId) in remap) {
            objectiveIdAliasDao.upsert(ObjectiveIdAliasEntity(oldId = oldId, newId = newId))
        }
        remapEvaluations(remap)
        for ((oldId, newId) in remap) {
            teacherObjectiveDao.remapBaseObjectiveId(oldId, newId)
            // The old objective row is kept and flagged as retired rather than deleted.
            learningObjectiveDao.markRetired(oldId)
        }
    }

    private suspend fun writeHistoricalAliases(incoming: List<LearningObjectiveEntity>) {
        for (objective in incoming) {
            val ids = ObjectiveCatalogIds.historicalIds(
                grade = objective.gradeCode,
                subject = objective.subjectName,
                topic = objective.topicName,
                title = objective.title,
            )
            // The current id is skipped so no objective is aliased to itself.
            for (legacy in ids.filter { it != objective.id }) {
                objectiveIdAliasDao.upsert(
                    ObjectiveIdAliasEntity(oldId = legacy, newId = objective.id),
                )
            }
        }
    }

    // Merges evaluations of remapped objectives into one record per student, objective and month,
    // keeping the most recently recorded one.
    private suspend fun remapEvaluations(remap: Map<String, String>) {
        // Read after insertAll, so the new canonical objectives are available for snapshot
        // fallbacks.
        val allObjectives = learningObjectiveDao.getAll().associateBy { it.id }
        val allEvaluations = evaluationDao.getAll()
        // Only evaluations whose objective id is a remap key are grouped; month keys are
        // normalized so equivalent spellings of one month fall into the same group.
        val grouped = allEvaluations
            .filter { it.objectiveId in remap }
            .groupBy { eval ->
                Triple(
                    eval.studentId,
                    remap[eval.objectiveId] ?: eval.objectiveId,
                    PersianDateFormatter.normalizeMonthKey(eval.monthKey),
                )
            }
        for ((key, items) in grouped) {
            val (studentId, canonicalId, monthKey) = key
            // maxByOrNull keeps the first item among equal recordedAtEpoch values.
            val representative = items.maxByOrNull { it.recordedAtEpoch } ?: continue
            // For example, student s1, canonical id obj9 and month key M give the id s1-obj9-M.
            val canonicalKey = "$studentId-$canonicalId-$monthKey"
            val objective = allObjectives[canonicalId]
            for (old in items) {
                // A record already stored under the canonical key is not deleted, because the
                // upsert below replaces it.
                if (old.id != canonicalKey) {
                    evaluationDao.deleteById(old.id)
                }
            }
            // If the stored level maps to a known DescriptiveLevel its score wins; otherwise the
            // representative's score is kept.
            val level = DescriptiveLevel.fromStored(representative.level)
            val merged = representative.copy(
                id = canonicalKey,
                objectiveId = canonicalId,
                monthKey = monthKey,
                score = level?.score ?: representative.score,
                subjectSnapshot = representative.subjectSnapshot.ifBlank { objective?.subjectName.orEmpty() },
                titleSnapshot = representative.titleSnapshot.ifBlank { objective?.title.orEmpty() },
            )
            evaluationDao.upsert(merged)
        }
    }

    private fun loadFromAssets(): List<LearningObjectiveEntity> {
        val json = context.assets.open(ASSET_FILE).bufferedReader().use { it.readText() }
        val grades = Json.decodeFromString<List<CurriculumGradeJson>>(json)
        val result = mutableListOf<LearningObjectiveEntity>()
        // The counter is not reset per grade, subject or topic, so sortOrder follows the
        // objectives' overall order in the asset.
        var sort = 0
        for (grade in grades) {
            for (subject in grade.subjects) {
                for (topic in subject.topics) {
                    for (title in topic.objectives) {
                        // The id is derived from grade, subject, topic and title, so changing any
                        // of them in the asset yields a new id.
                        val id = ObjectiveCatalogIds.stableId(
                            grade = grade.grade,
                            subject = subject.name,
                            topic = topic.name,
                            title = title,
                        )
                        result += LearningObjectiveEntity(
                            id = id,
                            gradeCode = grade.grade,
                            subjectName = subject.name,
                            topicName = topic.name,
                            title = title,
                            sortOrder = sort++,
                            isRetired = false,
                        )
                    }
                }
            }
        }
        return result
    }

    companion object {
        const val ASSET_FILE = "curriculum_objectives.json"
    }
}
