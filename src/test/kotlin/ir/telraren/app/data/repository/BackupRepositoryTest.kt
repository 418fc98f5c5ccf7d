/*
 * Exercises BackupRepository against an in-memory Room database. A class book is exported to a
 * password-protected file, the database is emptied, and the file is imported back through a file
 * Uri. One test checks that a wrong password fails with BackupPasswordInvalidException and writes
 * nothing, while the right password restores the book. The other fills many record kinds tied to
 * the book and checks that each one returns after the round trip. The repository receives every
 * DAO it covers, plus the two preference stores built on the same context.
 */
package ir.telraren.app.data.repository

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import ir.telraren.app.data.local.entity.HomeworkEntity
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.local.entity.MeetingEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.security.BackupPasswordInvalidException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each test instance gets its own in-memory database, closed after the test, so the tests
     * share no rows.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, ClassManagerDatabase::class.java).build()
    private val repo = BackupRepository(
        context, db.classBookDao(), db.studentDao(), db.guardianDao(), db.weeklyScheduleDao(), db.attendanceDao(),
        db.evaluationDao(), db.gamificationDao(), db.homeworkDao(), db.homeworkReviewDao(), db.meetingDao(), db.lotteryWinnerDao(),
        db.teacherObjectiveDao(), db.teacherBudgetItemDao(), db.annualBudgetDao(), db.studentWorkDao(), db.classGroupDao(),
        db.footballDao(), db.teacherNoteDao(), db.dailyLessonPlanDao(), db.reportCardDao(), db.inspectionDao(),
        db.sponsorSchemeDao(), db.classDayEventDao(), db.lessonPointDao(), BookSettingsStore(context), RemindersStore(context),
    )

    @After fun close() = db.close()

    /**
     * The student points to book b1 through classBookId. This pair is what both tests export.
     */
    private suspend fun bookWithStudent() {
        db.classBookDao().upsert(ClassBookEntity("b1", "معلم", "1403", 3, "تهران", "تهران", "۱", "الف", "مدرسه", false, 1L, 1L))
        db.studentDao().upsert(
            StudentEntity(
                id = "s1", classBookId = "b1", firstName = "سارا", lastName = "احمدی", nationalId = null, birthDate = null,
                gender = null, gradeLevelCode = 3, isActive = true, photoUri = null, healthNotes = null, allergies = null,
                medicalConditions = null, vaccinationInfo = null, physicalStatus = null, createdAtEpoch = 1L, updatedAtEpoch = 1L,
            )
        )
    }

    @Test
    fun encryptedBackupRestoresOnlyWithItsPassword() = runBlocking {
        bookWithStudent()
        // exportBook returns a Result holding the written file; getOrThrow fails the test at once
        // if the export failed.
        val file = repo.exportBook("b1", "secret-pass").getOrThrow()
        // Both rows are removed, so the import has to recreate them rather than find them already
        // present.
        db.studentDao().delete("s1")
        db.classBookDao().delete("b1")

        // Both imports pass the same null, true and empty trailing lambda; only the password
        // differs between them.
        val wrong = repo.importFromUri(Uri.fromFile(file), "other-pass", null, true) {}
        assertTrue(wrong.exceptionOrNull() is BackupPasswordInvalidException)
        // A refused password leaves the database as it was: the book is still absent.
        assertNull(db.classBookDao().getById("b1"))

        repo.importFromUri(Uri.fromFile(file), "secret-pass", null, true) {}.getOrThrow()
        assertEquals("مدرسه", db.classBookDao().getById("b1")?.schoolName)
        assertEquals("سارا", db.studentDao().getById("s1")?.firstName)
    }

    @Test
    fun fullBookRoundTripBringsBackItsRecords() = runBlocking {
        bookWithStudent()
        // Each row below is linked to b1, to s1 or to another row made here (h1, la1, t1). Each
        // read after the import checks that one row came back.
        db.attendanceDao().upsertAll(listOf(AttendanceRecordEntity("a1", "b1", "s1", "2024-10-01", "ABSENT", null)))
        db.evaluationDao().upsertAll(listOf(StudentEvaluationEntity("e1", "s1", "o1", "1403-07", "GOOD", 3, null)))
        db.homeworkDao().upsert(HomeworkEntity("h1", "b1", "ریاضی", "تمرین", null, "2024-10-01", "2024-10-03", null, 1L))
        db.homeworkReviewDao().upsert(HomeworkReviewEntity("r1", "h1", "s1", "DONE", null, "آفرین", 2L))
        db.meetingDao().upsert(MeetingEntity("m1", "b1", "PARENT", "جلسه", null, "2024-10-05", "10:00", "DONE", null, 2, studentName = null, parentName = null, followUpPerson = null, note = null, createdAtEpoch = 1L))
        db.gamificationDao().upsertWarning(StudentWarningEntity("w1", "b1", "s1", "بی‌نظمی", null, 2, 1L))
        db.lessonPointDao().upsertActivity(LessonPointActivityEntity(id = "la1", classBookId = "b1", title = "پرسش", dateIso = "2024-10-02", createdAtEpoch = 1L))
        db.lessonPointDao().upsertEntries(listOf(LessonPointEntryEntity("le1", "la1", "b1", "s1", 2, 1L, positiveCount = 2)))
        db.footballDao().upsertTournament(FootballTournamentEntity(id = "t1", classBookId = "b1", teamCount = 2, playersPerTeam = 5, status = "ACTIVE", championTeamId = null, createdAtEpoch = 1L))
        db.footballDao().upsertTeam(FootballTeamEntity("ft1", "t1", "عقاب‌ها", 0))

        val file = repo.exportBook("b1", "secret-pass").getOrThrow()
        // Room refuses clearAllTables on the main thread, which is where the Robolectric test
        // runs, so the call moves to the IO dispatcher. It empties every table, not only the
        // book's rows.
        withContext(Dispatchers.IO) { db.clearAllTables() }
        repo.importFromUri(Uri.fromFile(file), "secret-pass", null, true) {}.getOrThrow()

        // Each flow is read once with first(). single() also proves the import did not duplicate
        // the row.
        assertEquals("ABSENT", db.attendanceDao().observeByClassBook("b1").first().single().status)
        assertEquals("GOOD", db.evaluationDao().observeByStudent("s1").first().single().level)
        assertEquals("تمرین", db.homeworkDao().getById("h1")?.title)
        assertEquals("آفرین", db.homeworkReviewDao().listByHomework("h1").single().feedback)
        assertEquals("جلسه", db.meetingDao().getById("m1")?.title)
        assertEquals(2, db.gamificationDao().observeWarnings("b1").first().single().warningCount)
        // The entry must come back with its positiveCount, not only as a row.
        assertEquals(listOf("s1" to 2), db.lessonPointDao().listEntriesForActivity("la1").map { it.studentId to it.positiveCount })
        assertEquals("b1", db.footballDao().observeTournaments("b1").first().single().classBookId)
        assertEquals("عقاب‌ها", db.footballDao().observeTeams("t1").first().single().name)
    }
}
