package ir.telraren.app.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import ir.telraren.app.data.repository.EvaluationRepository
import ir.telraren.app.data.seed.ObjectiveCatalogIds
import ir.telraren.app.data.seed.ObjectiveSeeder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start-up repair of stored evaluations (EvaluationRepository.repairStoredEvaluations), run after the
 * curriculum seeding as ClassManagerApplication runs them. (Seeding an empty catalog: ApplicationStartTest.)
 */
@RunWith(RobolectricTestRunner::class)
class StartUpMaintenanceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, ClassManagerDatabase::class.java).build()
    private val seeder = ObjectiveSeeder(context, db.learningObjectiveDao(), db.evaluationDao(), db.teacherObjectiveDao(), db.objectiveIdAliasDao())
    private val repo = EvaluationRepository(db, db.evaluationDao(), db.teacherObjectiveDao(), db.learningObjectiveDao(), db.objectiveIdAliasDao())

    @After fun close() = db.close()

    @Test
    fun repairMergesOldRowsUnderStableIdsAndRestoresLostObjectives() = runBlocking {
        seeder.seedIfEmpty()
        val math = db.learningObjectiveDao().getAll().single { it.gradeCode == 5 && it.subjectName == "ریاضی" }
        // An id of the same objective from before the grade prefix: the seeder wrote its alias.
        val legacy = ObjectiveCatalogIds.historicalIds(5, math.subjectName, math.topicName, math.title).last()
        val dao = db.evaluationDao()
        dao.upsertAll(
            listOf(
                StudentEvaluationEntity("old-1", "s1", legacy, "۱۴۰۴/۷", "GOOD", 0, "قدیمی", 100L),
                StudentEvaluationEntity("old-2", "s1", math.id, "1404-07", "عالی", 0, "تازه", 200L),
                StudentEvaluationEntity("old-3", "s1", "gone-1", "1404-8", "خوب", 0, null, 50L, "هنر", "نقاشی"),
                StudentEvaluationEntity("old-4", "s2", "gone-2", "1404-08", "?", 2, null, 50L),
            ),
        )

        repo.repairStoredEvaluations()
        val rows = dao.getAll().associateBy { it.id }
        assertEquals(setOf("s1-${math.id}-1404-07", "s1-gone-1-1404-08", "s2-gone-2-1404-08"), rows.keys)
        // The alias row and the month written in Persian digits join the canonical row; the later one wins,
        // its score comes from its level and the blank snapshots from the catalog.
        val merged = rows.getValue("s1-${math.id}-1404-07")
        assertEquals(listOf("عالی", 4, "تازه", "ریاضی", math.title),
            listOf(merged.level, merged.score, merged.note, merged.subjectSnapshot, merged.titleSnapshot))
        assertEquals(3, rows.getValue("s1-gone-1-1404-08").score)
        // An unknown level keeps the stored score.
        assertEquals(2, rows.getValue("s2-gone-2-1404-08").score)
        // An objective missing from every list comes back from its snapshot; one without a snapshot does not.
        val restored = db.learningObjectiveDao().getById("gone-1")!!
        assertEquals(listOf(0, "هنر", "نقاشی"), listOf(restored.gradeCode, restored.subjectName, restored.title))
        assertNull(db.learningObjectiveDao().getById("gone-2"))

        // The next start finds nothing left to repair.
        repo.repairStoredEvaluations()
        assertEquals(rows, dao.getAll().associateBy { it.id })
    }

    @Test
    fun repairKeepsTheEvaluationsOfTwoObjectivesMadeFromOneCatalogObjective() = runBlocking {
        seeder.seedIfEmpty()
        val math = db.learningObjectiveDao().getAll().single { it.gradeCode == 5 && it.subjectName == "ریاضی" }
        listOf("t1", "t2").forEach {
            db.teacherObjectiveDao().upsert(TeacherObjectiveEntity(it, "b1", math.id, 5, "ریاضی", math.topicName, "هدف $it", false, 0))
        }
        db.evaluationDao().upsertAll(
            listOf(
                StudentEvaluationEntity("e1", "s1", "t1", "1404-07", "GOOD", 0, null, 100L),
                StudentEvaluationEntity("e2", "s1", "t2", "1404-07", "عالی", 0, null, 200L),
            ),
        )

        repo.repairStoredEvaluations()
        assertEquals(setOf("s1-t1-1404-07", "s1-t2-1404-07"), db.evaluationDao().getAll().map { it.id }.toSet())
    }
}
