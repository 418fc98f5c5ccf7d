/*
 * Checks, under Robolectric, two features. First, book and global reminder lists add entries, trim
 * them, suggest defaults once and delete entries. Second, a birth date saved through the student
 * edit form becomes a birthday reminder and an alert that stays dismissed. Each test instance
 * builds one activity and one starter book, gets ViewModels from vm, keeps their flows collecting
 * with StudentsKit.hot, and polls with waitFor until a predicate holds. Each step reads state left
 * by the step before it, so the order of calls inside a test matters.
 */
package ir.telraren.app.feature.reminders

import ir.telraren.app.feature.GamesReportsKit.app
import ir.telraren.app.feature.GamesReportsKit.snapshot
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.domain.model.Student
import ir.telraren.app.feature.honors.HonorsViewModel
import ir.telraren.app.feature.students.AddStudentViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.notifications.BirthdayReminderSync
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reminders (global/book), birthday reminders and alert (the teacher profile is in ProfileAnalysisTest). */
@RunWith(RobolectricTestRunner::class)
class RemindersProfileTest {
    /**
     * Runs after every test, pairing with the StudentsKit.hot calls the tests make on ViewModel
     * flows.
     */
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own activity and
     * its own starter book id from these initialisers.
     */
    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()

    @Test
    fun remindersAreAddedSuggestedOnceAndDeletedPerBookAndGlobally() {
        // As on the screen, the list is observed before anything is added (a DataStore read still in flight when a
        // write lands can miss that write until the next one).
        val book = vm<BookRemindersViewModel>(activity, "bookId" to bookId).also { StudentsKit.hot(it.reminders); StudentsKit.settle(300) }
        book.addReminder("   ", "08:00") // blank title: ignored
        // Both title and time carry padding, and the assertions below expect them back trimmed.
        book.addReminder("  Call parents ", " 09:30 ")
        // waitFor returns the first non-empty list. single() then also proves that the blank-title
        // call above added nothing.
        val added = waitFor(book.reminders, read = { book.reminders.value }) { it.isNotEmpty() }.single()
        assertEquals("Call parents", added.title)
        assertEquals("09:30", added.time)
        assertEquals(bookId, added.bookId)

        book.addSuggestedReminders()
        // Keeps the count after the suggestions so that the repeated call below can be shown to
        // add none.
        val withDefaults = waitFor(book.reminders, read = { book.reminders.value }) { it.size > 1 }.size
        book.addSuggestedReminders() // already there: nothing new
        // A waitFor with a predicate of true returns at once, so the sleep gives any duplicate
        // insert time to land before counting.
        Thread.sleep(300)
        assertEquals(withDefaults, waitFor(book.reminders, read = { book.reminders.value }) { true }.size)

        val global = vm<RemindersViewModel>(activity).also { StudentsKit.hot(it.reminders); StudentsKit.settle(300) }
        global.addReminder("Staff day", "10:00")
        val g = waitFor(global.reminders, read = { global.reminders.value }) { l -> l.any { it.title == "Staff day" } }
        assertTrue(g.none { it.bookId == bookId }) // book reminders stay out of the global list
        global.deleteReminder(g.single { it.title == "Staff day" }.id)
        waitFor(global.reminders, read = { global.reminders.value }) { l -> l.none { it.title == "Staff day" } }

        book.deleteReminder(added.id)
        // Deleting only the hand-added reminder leaves the suggested ones, so the count falls by
        // exactly one from withDefaults.
        assertEquals(withDefaults - 1, waitFor(book.reminders, read = { book.reminders.value }) { l -> l.none { it.id == added.id } }.size)
    }

    /** Sets a demo student's birth date through the student edit form's ViewModel. */
    private fun edit(student: Student, birth: LocalDate) {
        // The form is opened with this student's id, so the save below applies to that student.
        val form = vm<AddStudentViewModel>(activity, "bookId" to bookId, "studentId" to student.id)
        // Saving waits until the form has loaded its book.
        waitFor(form.book, read = { form.book.value }) { it != null }
        var saved = false
        // Names and gender are passed back unchanged and the optional fields are null, so only the
        // birth date changes. The date goes as ISO text via LocalDate.toString. onSaved sets the
        // flag that waitFor polls.
        form.save(student.firstName, student.lastName, null, birth.toString(), student.gender, null, null, null, null,
            null, null, fatherName = null, fatherPhone = null, motherName = null, motherPhone = null, liaisonName = null,
            liaisonPhone = null, onSaved = { saved = true })
        waitFor(read = { saved }) { it }
    }

    @Test
    fun aBirthdayTodayGivesAReminderAndAnAlertThatStaysDismissed() {
        val today = LocalDate.now()
        val honors = vm<HonorsViewModel>(activity, "bookId" to bookId)
        // The starter book holds three students, which are read here from the honors screen's
        // state.
        val roster = waitFor(honors.uiState, read = { honors.uiState.value }) { it.students.size == 3 }.students
        // A birth date whose Jalali day comes round today, and one whose birthday is weeks away.
        val birthToday = (-3..3L).map { today.minusYears(10).plusDays(it) }
            .first { BirthdayReminderSync.nextBirthday(it, today) == today }
        val birthLater = today.minusYears(9).plusDays(40)
        // Guards the premise that this birthday is over a week away, which is why only roster[0]
        // is expected among the birthday reminders below.
        assertTrue(ChronoUnit.DAYS.between(today, BirthdayReminderSync.nextBirthday(birthLater, today)) > 7)
        edit(roster[0], birthToday)
        edit(roster[1], birthLater)
        // The app's BirthdayReminderSync.watch() (started in Application.onCreate) derives the reminders.
        val birthdays = waitFor(read = { snapshot(app.remindersStore.observeForBook(bookId)).filter { BirthdayReminderSync.isBirthdayReminder(it.id) } }) { it.isNotEmpty() }
        // Birthday reminder ids are "birthday-" followed by the student id, and only the student
        // born today has one.
        assertEquals(listOf("birthday-${roster[0].id}"), birthdays.map { it.id })
        assertEquals(today.toString(), birthdays.single().dateIso)

        val alert = vm<BirthdayAlertViewModel>(activity)
        // The alert shows nothing until it is bound to a book.
        alert.bindBook(bookId)
        val shown = waitFor(read = { alert.uiState.value }) { it.visible }
        assertTrue(shown.isToday)
        assertEquals(listOf("${roster[0].firstName} ${roster[0].lastName}"), shown.names)
        alert.dismiss()
        waitFor(read = { alert.uiState.value }) { !it.visible }
        // A new ViewModel on the same book, waited on until its state carries that bookId, shows
        // that the dismissal is still in effect beyond the first ViewModel.
        val again = vm<BirthdayAlertViewModel>(activity)
        again.bindBook(bookId)
        assertFalse(waitFor(read = { again.uiState.value }) { it.bookId == bookId }.visible)
    }
}
