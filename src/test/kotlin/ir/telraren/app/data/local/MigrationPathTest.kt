/*
 * Builds a version 6 database file by hand with raw SQLite. It then opens that file through Room
 * with every migration found in MigrationsKt and checks that the rows survive the climb to version
 * 39. The migrations are gathered by reflection, so a new migration is picked up without being
 * listed here, but the count assertion must then be raised.
 */
package ir.telraren.app.data.local

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationPathTest {
    /**
     * Kotlin exposes each top-level val MIGRATION_x as a static getter getMIGRATION_x on the file
     * class MigrationsKt. Invoking it with a null receiver reads the Migration.
     */
    private val allMigrations: List<Migration> =
        Class.forName("ir.telraren.app.data.local.MigrationsKt").declaredMethods
            .filter { it.name.startsWith("getMIGRATION_") }
            .map { it.invoke(null) as Migration }

    @Test
    fun version6FileMigratesTo39AndKeepsRows() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The file is deleted first, so a leftover from an earlier run cannot start at another
        // version.
        val file = context.getDatabasePath("migration_test.db").apply { parentFile?.mkdirs(); delete() }
        // Version 6: class_books and students before the later columns were added.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE class_books (id TEXT NOT NULL, teacherFullName TEXT NOT NULL, academicYear TEXT NOT NULL, gradeCode INTEGER NOT NULL, province TEXT NOT NULL, city TEXT NOT NULL, district TEXT NOT NULL, className TEXT NOT NULL, schoolName TEXT NOT NULL, isArchived INTEGER NOT NULL, createdAtEpoch INTEGER NOT NULL, updatedAtEpoch INTEGER NOT NULL, PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE students (id TEXT NOT NULL, classBookId TEXT NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, nationalId TEXT, birthDate TEXT, gender TEXT, gradeLevelCode INTEGER NOT NULL, isActive INTEGER NOT NULL, photoUri TEXT, healthNotes TEXT, allergies TEXT, medicalConditions TEXT, vaccinationInfo TEXT, physicalStatus TEXT, createdAtEpoch INTEGER NOT NULL, updatedAtEpoch INTEGER NOT NULL, PRIMARY KEY(id))")
            db.execSQL("INSERT INTO class_books VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", arrayOf("b1", "معلم", "1403", 3, "تهران", "تهران", "۱", "الف", "مدرسه", 0, 1L, 1L))
            db.execSQL("INSERT INTO students (id, classBookId, firstName, lastName, gradeLevelCode, isActive, createdAtEpoch, updatedAtEpoch) VALUES (?,?,?,?,?,?,?,?)", arrayOf("s1", "b1", "علی", "رضایی", 3, 1, 1L, 1L))
            // Setting the user version to 6 makes Room run the migrations from 6 rather than treat
            // the file as a new database.
            db.version = 6
        }
        // 33 is the number of one-version steps from 6 to 39.
        assertEquals(33, allMigrations.size)

        val room = Room.databaseBuilder(context, ClassManagerDatabase::class.java, file.absolutePath)
            .addMigrations(*allMigrations.toTypedArray())
            .build()
        try {
            assertEquals("مدرسه", room.classBookDao().getById("b1")?.schoolName)
            val student = room.studentDao().getById("s1")!!
            assertEquals("علی", student.firstName)
            // The nationality column is absent from the version 6 table, so this value can only
            // come from the migrations.
            assertEquals("ایران", student.nationality)
            // Reading the version through openHelper confirms the file itself now stands at the
            // current schema version.
            assertEquals(39, room.openHelper.readableDatabase.version)
        } finally {
            room.close()
        }
    }
}
