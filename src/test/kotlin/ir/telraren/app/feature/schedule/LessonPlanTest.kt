/*
 * Exercises DailyLessonPlanViewModel on the starter book's seeded timetable. It covers notes that
 * belong to one day, a period's plan text and attached media, and which days have periods to plan.
 * The ViewModel and its held state are built per test instance. After each action, await polls its
 * lambda until it yields a non-null value or true, labelled for the failure message. Fixed dates
 * keep the weekday checks independent of today.
 */
package ir.telraren.app.feature.schedule

import android.net.Uri
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.domain.model.LessonPlanMediaItem
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.feature.TeachingTestSupport.app
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.held
import ir.telraren.app.feature.TeachingTestSupport.starterBook
import ir.telraren.app.feature.TeachingTestSupport.viewModel
import ir.telraren.app.feature.lessonplan.DailyLessonPlanViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.util.MediaStorageHelper
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily lesson plan of a book with a seeded timetable, through DailyLessonPlanViewModel. */
@RunWith(RobolectricTestRunner::class)
class LessonPlanTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()
    private val vm = viewModel<DailyLessonPlanViewModel>(activity, "bookId" to bookId)
    private val state = vm.uiState.held(vm)
    private val sunday = LocalDate.of(2024, 10, 6)

    @Test
    fun notesArePerDayTrimmedEditedAndDeleted() {
        vm.setDate(sunday)
        // Notes are saved only once the chosen day and its plan have loaded.
        await("day loaded") { state.value.takeIf { it.dateIso == "2024-10-06" && it.dayPlan != null } }
        // A blank note is ignored and a padded one is trimmed. singleOrNull in the wait shows that
        // only one note was stored.
        vm.saveNote(null, "   ")
        vm.saveNote(null, "  مرور جدول ضرب  ")
        val note = await("note saved") { state.value.notes.singleOrNull() }
        assertEquals("مرور جدول ضرب", note.content)

        // Saving with an existing id replaces that note's content and keeps its createdAtEpoch.
        // Saving also closes the edit, so editingNoteId returns to null.
        vm.beginNoteEdit(note.id)
        vm.saveNote(note.id, "مرور جدول ضرب ۶")
        val edited = await("note edited") { state.value.notes.singleOrNull()?.takeIf { it.content.endsWith("۶") } }
        assertEquals(note.createdAtEpoch, edited.createdAtEpoch)
        await("edit closed") { state.value.editingNoteId == null }

        // Notes belong to one day, so the following day shows none, while the all-notes view still
        // lists the one note.
        vm.nextDay()
        await("next day has no notes") { state.value.dateIso == "2024-10-07" && state.value.notes.isEmpty() }
        vm.toggleAllNotes()
        await("all notes listed") { state.value.allNotes.size == 1 }
        vm.deleteNote(note.id)
        await("deleted") { state.value.allNotes.isEmpty() }
    }

    @Test
    fun periodPlanKeepsTextAndMediaCopiedFromAFile() {
        vm.setDate(sunday)
        val day = await("periods") { state.value.dayPlan?.takeIf { it.dateIso == "2024-10-06" && it.periods.isNotEmpty() } }
        assertTrue(day.isSchoolDay)
        // The seeded timetable gives this school day five periods.
        assertEquals(5, day.periods.size)
        val period = day.periods.first()
        // copy changes only activitiesText and keeps everything else about the period.
        vm.savePeriodPlan(period.copy(activitiesText = "کار گروهی"))
        await("text saved") { state.value.dayPlan?.periods?.first()?.activitiesText == "کار گروهی" }

        // A recorded clip picked from a file is copied into the app's media folder, then attached.
        val source = File(activity.cacheDir, "clip.m4a").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // persistFromUri returns the copy's uri as a string, and the !! fails the test if it
        // returns null.
        val stored = MediaStorageHelper.persistFromUri(activity, Uri.fromFile(source), LessonPlanMediaType.AUDIO)!!
        val copy = File(Uri.parse(stored).path!!)
        assertArrayEquals(source.readBytes(), copy.readBytes())
        // The copy must live under the app's own files directory, not beside the source in the
        // cache.
        assertTrue(copy.parentFile!!.path.startsWith(activity.filesDir.path))

        // The period is read again after the save, so the media is added to the version that holds
        // the saved text. The assertion further down shows the text survives.
        val withText = state.value.dayPlan!!.periods.first()
        vm.addPeriodMedia(withText, LessonPlanMediaItem("m1", "AUDIO", stored, "صدای کلاس", addedAtEpoch = 1L))
        val media = await("media attached") { state.value.dayPlan?.periods?.first()?.mediaItems?.singleOrNull() }
        assertEquals(LessonPlanMediaType.AUDIO, media.mediaType)
        assertEquals("کار گروهی", state.value.dayPlan!!.periods.first().activitiesText)

        vm.removePeriodMedia(state.value.dayPlan!!.periods.first(), "m1")
        await("media removed") { state.value.dayPlan?.periods?.first()?.mediaItems?.isEmpty() }
        // Removing the media item also deletes its copied file.
        assertFalse(copy.exists())

        // Friday is no school day: no periods to plan.
        vm.setDate(LocalDate.of(2024, 10, 11))
        val friday = await("friday") { state.value.dayPlan?.takeIf { it.dateIso == "2024-10-11" } }
        assertFalse(friday.isSchoolDay)
        assertTrue(friday.periods.isEmpty())
    }

    @Test
    fun thursdayColumnIsPlannedWhenFewerSchoolDaysPlusThursday() {
        // Four school days plus Thursday: the fifth timetable column is Thursday, and Wednesday has none.
        val store = BookSettingsStore(app)
        // save and get are called inside runBlocking, so the settings change is stored before the
        // date is set.
        runBlocking { store.save(bookId, store.get(bookId).copy(schoolDays = 4, includeThursday = true)) }
        vm.setDate(LocalDate.of(2024, 10, 10))
        val thursday = await("thursday periods") { state.value.dayPlan?.takeIf { it.dateIso == "2024-10-10" && it.periods.isNotEmpty() } }
        assertEquals("پنجشنبه", thursday.dayName)
        vm.setDate(LocalDate.of(2024, 10, 9))
        // With four school days plus Thursday, Wednesday is no school day.
        assertFalse(await("wednesday") { state.value.dayPlan?.takeIf { it.dateIso == "2024-10-09" } }.isSchoolDay)
    }
}
