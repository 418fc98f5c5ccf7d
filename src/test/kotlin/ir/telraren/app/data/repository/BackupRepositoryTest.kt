package ir.telraren.app.data.repository

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.security.BackupPasswordInvalidException
import kotlinx.coroutines.runBlocking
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
    private val db = Room.inMemoryDatabaseBuilder(context, ClassManagerDatabase::class.java).build()
    private val repo = BackupRepository(
        context, db.classBookDao(), db.studentDao(), db.guardianDao(), db.weeklyScheduleDao(), db.attendanceDao(),
        db.evaluationDao(), db.gamificationDao(), BookSettingsStore(context), RemindersStore(context),
    )

    @After fun close() = db.close()

    @Test
    fun encryptedBackupRestoresOnlyWithItsPassword() = runBlocking {
        db.classBookDao().upsert(ClassBookEntity("b1", "معلم", "1403", 3, "تهران", "تهران", "۱", "الف", "مدرسه", false, 1L, 1L))
        db.studentDao().upsert(
            StudentEntity(
                id = "s1", classBookId = "b1", firstName = "سارا", lastName = "احمدی", nationalId = null, birthDate = null,
                gender = null, gradeLevelCode = 3, isActive = true, photoUri = null, healthNotes = null, allergies = null,
                medicalConditions = null, vaccinationInfo = null, physicalStatus = null, createdAtEpoch = 1L, updatedAtEpoch = 1L,
            )
        )
        val file = repo.exportBook("b1", "secret-pass").getOrThrow()
        db.studentDao().delete("s1")
        db.classBookDao().delete("b1")

        val wrong = repo.importFromUri(Uri.fromFile(file), "other-pass", null, true) {}
        assertTrue(wrong.exceptionOrNull() is BackupPasswordInvalidException)
        assertNull(db.classBookDao().getById("b1"))

        repo.importFromUri(Uri.fromFile(file), "secret-pass", null, true) {}.getOrThrow()
        assertEquals("مدرسه", db.classBookDao().getById("b1")?.schoolName)
        assertEquals("سارا", db.studentDao().getById("s1")?.firstName)
    }
}
