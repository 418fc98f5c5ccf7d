/*
 * Sends events through app.silentTelemetry while SiteStandIn is down and then up, reading the
 * telemetry_events table straight from the database file to see each event's sync state. Events
 * logged before SiteStandIn.start must stay stored as unsynced with at least one counted attempt.
 * After the start and one more event, the test waits until every row is synced, then requires that
 * what SiteStandIn received equals what was stored.
 */
package ir.telraren.app.data.telemetry

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.site.SiteStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Telemetry against the site stand-in: events are stored in Room, kept while the site is down, then uploaded. */
@RunWith(RobolectricTestRunner::class)
class TelemetrySiteTest {
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()

    @After fun down() = SiteStandIn.stop()

    /** (section/action, synced, attempts) of every stored event. */
    private fun rows(): List<Triple<String, Boolean, Int>> {
        // Reads the file by name rather than through Room; a missing file means nothing has been
        // stored yet.
        val file = app.getDatabasePath("class_manager.db")
        if (!file.exists()) return emptyList()
        // Until Room has created its tables the file holds none.
        return runCatching {
            // A separate read-only connection; any SQL failure, such as the table not existing
            // yet, falls to getOrDefault's empty list.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT section, action, synced, attemptCount FROM telemetry_events", null).use { c ->
                    buildList { while (c.moveToNext()) add(Triple("${c.getString(0)}/${c.getString(1)}", c.getInt(2) == 1, c.getInt(3))) }
                }
            }
        }.getOrDefault(emptyList())
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // A 20-second limit; each pass runs pending main-looper work and sleeps 100 ms, and the
        // timeout message carries the current rows.
        val deadline = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out waiting for $what: ${rows()}", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
    }

    @Test fun eventsWaitWhileTheSiteIsDownAndAreFlushedWhenItAnswers() {
        val telemetry = app.silentTelemetry
        // Site not started yet: the upload fails, the row stays pending with a failed attempt.
        telemetry.feature("evaluation", "export")
        // A blank section; the final checks require that it was never stored, neither with an
        // empty section nor under action ignored.
        telemetry.log(" ", "ignored")
        waitFor("a failed attempt") { rows().any { it.first == "evaluation/export" && !it.second && it.third >= 1 } }

        SiteStandIn.start()
        // The assertions below expect this route to be stored as screen/attendance.
        telemetry.screen("book/{bookId}/attendance")
        // size >= 2 keeps an empty list from passing, since all is true for no rows.
        waitFor("every row synced") { rows().size >= 2 && rows().all { it.second } }

        val stored = rows().map { it.first }
        assertTrue(stored.containsAll(listOf("evaluation/export", "screen/attendance")))
        assertTrue("blank section is not recorded", stored.none { it.startsWith("/") || it.endsWith("/ignored") })
        val received = SiteStandIn.telemetryReceived()
        // Sorted, so upload order does not matter, but each stored entry must be received once,
        // duplicates included.
        assertEquals(stored.sorted(), received.sorted())
    }
}
