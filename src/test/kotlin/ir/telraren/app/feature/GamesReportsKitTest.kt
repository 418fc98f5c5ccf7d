package ir.telraren.app.feature

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import ir.telraren.app.ui.theme.ClassManagerTheme
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** Shared fixture for the games/meetings/reports tests (no tests of its own). */
object GamesReportsKit {
    val app: ClassManagerApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * The sample book with its demo roster, made by the app's own ClassBookRepository. DataStore files are
     * process-wide singletons that outlive a Robolectric test, so preferences (spent free trials), reminders and book settings start empty.
     */
    fun starterBook(): String {
        ir.telraren.app.ui.clearAppStores(app)
        return runBlocking { app.classBookRepository.ensureStarterBookIfEmpty()!! }
    }

    /** A Hilt ViewModel made by the activity's factory with route args (fresh store and key each call). */
    inline fun <reified VM : ViewModel> vm(activity: ComponentActivity, vararg args: Pair<String, Any?>): VM =
        StudentsKit.vm(activity, *args)

    /** Polls [read] (while a collector keeps [keepAlive] hot) until [ok], running main-thread work. */
    fun <T> waitFor(keepAlive: Flow<*>? = null, timeoutMs: Long = 15_000, read: () -> T, ok: (T) -> Boolean): T {
        val job = keepAlive?.let { f -> CoroutineScope(Dispatchers.Main).launch { f.collect { } } }
        try {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (true) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                val v = read()
                if (ok(v)) return v
                check(System.currentTimeMillis() < deadline) { "timed out; last value: $v" }
                Thread.sleep(25)
            }
        } finally {
            job?.cancel(); ShadowLooper.idleMainLooper()
        }
    }

    fun <T> snapshot(flow: Flow<T>): T = runBlocking { flow.first() }

    /** Counts rows in the app's database file (Room keeps it open in WAL mode). */
    fun count(sql: String, vararg args: String): Int =
        SQLiteDatabase.openDatabase(app.getDatabasePath("class_manager.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(sql, args).use { c -> c.moveToFirst(); c.getInt(0) }
        }
}

/** An unlicensed user's composition, with the free-trial gate wired the way ClassManagerApp wires it. */
@Composable
fun FreeEditionHost(edition: AppEditionViewModel, gate: LicenseGateState, content: @Composable () -> Unit) {
    val keys by edition.freeTrialConsumedKeys.collectAsState()
    gate.hasFreeTrial = { key -> !FeatureAccess.isGatedFeature(key) || key !in keys }
    gate.consumeFreeTrial = edition::consumeFreeTrial
    CompositionLocalProvider(LocalAppLicense provides false, LocalLicenseGate provides gate) {
        ClassManagerTheme { content() }
    }
}
