/*
 * Checks under Robolectric that starting ClassManagerApplication leaves three named unique works
 * enqueued with WorkManager, and a database file at version 39 whose learning_objectives table has
 * rows. The work check runs at once. The database check polls, because the seeding happens off the
 * main thread.
 */
package ir.telraren.app

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Starts the Application as the host does and checks what its onCreate leaves behind. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    @Test
    fun onCreateOpensTheDatabaseAndEnqueuesThePeriodicWork() {
        val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
        val work = WorkManager.getInstance(app)
        // Each name must have exactly one WorkInfo in state ENQUEUED. The name is passed as the
        // assertion message, so a failure shows which work is wrong.
        for (name in listOf("reminder_schedule_sync", "clasika_app_inbox_poll", "clasika_telemetry_flush")) {
            val infos = work.getWorkInfosForUniqueWork(name).get()
            assertEquals(name, 1, infos.size)
            assertEquals(name, WorkInfo.State.ENQUEUED, infos.single().state)
        }
        // initialize() seeds the objectives on the IO dispatcher: wait for the database file and its rows.
        val file = app.getDatabasePath("class_manager.db")
        // Polls for up to 20 s of wall time, every 200 ms. The main looper is idled each round so
        // that main-thread posts from start-up can run.
        val deadline = System.currentTimeMillis() + 20_000
        var objectives = 0
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            if (file.exists()) {
                objectives = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    assertEquals(39, db.version)
                    // runCatching turns a query on a table that does not exist yet into a count of
                    // 0, so the loop keeps waiting instead of failing.
                    runCatching {
                        db.rawQuery("SELECT COUNT(*) FROM learning_objectives", null).use { c -> c.moveToFirst(); c.getInt(0) }
                    }.getOrDefault(0)
                }
                if (objectives > 0) break
            }
            Thread.sleep(200)
        }
        assertTrue("objectives seeded at start-up", objectives > 0)
    }
}
