/*
 * Robolectric tests that post the app's own notifications and launch MainActivity from the content
 * intent the shadow NotificationManager holds. Two of them check that the reminder and
 * weekend-planning intents open their screens. A third saves students through AddStudentViewModel
 * and checks that exactly one birthday reminder appears. Each test first resets the DataStores and
 * makes a free-edition user with one book through freeUserWithBook. The tests then advance the
 * compose clock and the main looper by hand, because each activity comes from ActivityScenario and
 * composition effects run on a StandardTestDispatcher.
 */
package ir.telraren.app.ui

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.planning.WeekendPlanningKind
import ir.telraren.app.feature.students.AddStudentViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.notifications.BirthdayReminderSync
import ir.telraren.app.notifications.ReminderNotifications
import ir.telraren.app.notifications.WeekendPlanningAlarmReceiver
import ir.telraren.app.notifications.WeekendPlanningNotifications
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Notifications posted by the app, tapped: MainActivity starts from the notification's own intent. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class StartFlowLinksTest {
    /**
     * An empty rule because each test launches its own activity through ActivityScenario. With the
     * StandardTestDispatcher, composition effects run only when the clock is advanced or the rule
     * idles.
     */
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val prefs = AppPreferences(app)

    /**
     * Returns the new book's id. The stores are cleared before the preferences are set, since
     * clearing afterwards would wipe the free-edition and skipped-prompt flags.
     */
    private fun freeUserWithBook(): String = runBlocking {
        clearAppStores(app)
        prefs.enterFreeEdition()
        prefs.setPinSetupSkipped(true)
        prefs.setTourDismissedForever(true)
        app.classBookRepository.createBook(sampleDraft("دبستان سعدی"))
    }

    /** The content intent of the notification the app posted under [id], as the system would start it. */
    private fun tapNotification(id: Int): ActivityScenario<MainActivity> {
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(id)
        // savedIntent is the intent wrapped by the PendingIntent, so the launch carries the same
        // extras a real tap would.
        val intent = shadowOf(notification.contentIntent).savedIntent
        return ActivityScenario.launch<MainActivity>(intent).also {
            // Advances 500 ms so effects queued on the test dispatcher run before waiting for
            // idle.
            compose.mainClock.advanceTimeBy(500)
            compose.waitForIdle()
        }
    }

    @Test
    fun reminderNotificationOpensItsFollowUpRoute() {
        val bookId = freeUserWithBook()
        // The id 41 passed here is the id that tapNotification(41) reads back below.
        ReminderNotifications.showReminder(app, "ثبت حضور", "۸:۰۰", 41, bookId = bookId, routeKey = "attendance")
        // Only intents marked as coming from a notification carry a link.
        assertNull(ReminderDeepLink.fromIntent(Intent(app, MainActivity::class.java).putExtra("extra_book_id", bookId)))
        tapNotification(41).use {
            compose.waitShown("همه حاضر")
            compose.waitShown("ثبت حضور و غیاب")
        }
    }

    @Test
    fun weekendPlanningNotificationOpensTheLessonPlan() {
        val bookId = freeUserWithBook()
        val settings = BookSettingsStore(app)
        // A book that teaches on Thursday is not a target; the default (Thursday off) one is.
        assertEquals(bookId, runBlocking {
            WeekendPlanningAlarmReceiver.findTargetBookId(app.classBookRepository, settings, WeekendPlanningKind.THURSDAY)
        })
        // With includeThursday set, the book teaches on Thursday, so the same lookup must now find
        // no target.
        runBlocking { settings.save(bookId, settings.get(bookId).copy(includeThursday = true)) }
        assertNull(runBlocking {
            WeekendPlanningAlarmReceiver.findTargetBookId(app.classBookRepository, settings, WeekendPlanningKind.THURSDAY)
        })
        // The tap below relies on show posting this Friday notification under id 91002.
        WeekendPlanningNotifications.show(app, WeekendPlanningKind.FRIDAY, bookId)
        tapNotification(91002).use {
            compose.waitShown("روز قبل")
            compose.waitShown("روز بعد")
        }
    }

    @Test
    fun birthdaySyncTurnsABirthDateWithinAWeekIntoAReminder() {
        val bookId = freeUserWithBook()
        val today = LocalDate.now()
        // Ten years old on the Jalali day two days from now; another on a day a month away; one without a date.
        fun bornYearsAgo(daysAhead: Long): String {
            // Takes the Jalali date daysAhead from today and the same month and day ten years
            // earlier, then converts back to Gregorian. For daysAhead = 2, the birthday falls on
            // the Jalali day two days from now.
            val (y, m, d) = PersianDateFormatter.toJalali(today.plusDays(daysAhead))
            return PersianDateFormatter.jalaliToGregorian(y - 10, m, d).toString()
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
                    set(DEFAULT_ARGS_KEY, bundleOf("bookId" to bookId))
                }
                // DEFAULT_ARGS_KEY carries bookId into the view model's creation extras, and the
                // model is held in StudentsKit.store() rather than the activity's own store.
                val vm = ViewModelProvider.create(StudentsKit.store(), activity.defaultViewModelProviderFactory, extras)[AddStudentViewModel::class]
                val scope = CoroutineScope(Dispatchers.Main)
                // Collecting vm.book keeps it subscribed; pollUntil waits until its value is
                // loaded before any save.
                scope.launch { vm.book.collect {} }
                pollUntil { vm.book.value != null }
                var saved = 0
                listOf("سارا" to bornYearsAgo(2), "علی" to bornYearsAgo(30), "رضا" to null).forEach { (name, birth) ->
                    vm.save(name, "کریمی", null, birth, null, null, null, null, null, null, null,
                        fatherName = null, fatherPhone = null, motherName = null, motherPhone = null,
                        liaisonName = null, liaisonPhone = null, onSaved = { saved++ })
                    // Waits for this student's onSaved before starting the next save. For "علی" at
                    // index 1, saved must reach 2.
                    pollUntil { saved == listOf("سارا", "علی", "رضا").indexOf(name) + 1 }
                }
                // Stops the collector before onActivity returns.
                scope.cancel()
            }
        }
        // The app's watcher (debounced 1.5 s) rebuilds the birthday rows from the students.
        var birthdays = emptyList<ReminderItem>()
        // First waits until any birthday row exists.
        pollUntil {
            birthdays = runBlocking { app.remindersStore.observeAllSnapshot() }.filter { BirthdayReminderSync.isBirthdayReminder(it.id) }
            birthdays.isNotEmpty()
        }
        // Sleeps past the 1.5 s debounce so that a later rebuild settles before the rows are read
        // again.
        Thread.sleep(2_000)
        birthdays = runBlocking { app.remindersStore.observeAllSnapshot() }.filter { BirthdayReminderSync.isBirthdayReminder(it.id) }
        // single() requires that only "سارا" qualifies: "علی" is 30 days away and "رضا" has no
        // birth date.
        val reminder = birthdays.single()
        assertTrue(reminder.title, reminder.title.startsWith("تولد سارا کریمی"))
        assertEquals(bookId, reminder.bookId)
        // dateIso is the coming birthday, today plus two days, not the birth date itself.
        assertEquals(today.plusDays(2).toString(), reminder.dateIso)
        // The route points to the student whose id is the reminder id with ID_PREFIX removed.
        assertEquals("student_" + reminder.id.removePrefix(BirthdayReminderSync.ID_PREFIX), reminder.routeKey)
    }

    /**
     * Runs the main looper between checks every 50 ms and fails through check with an
     * IllegalStateException after 15 s.
     */
    private fun pollUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
