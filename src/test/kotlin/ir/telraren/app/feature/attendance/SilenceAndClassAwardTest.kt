/*
 * Drives the silence monitor and the class-wide points and warnings through their view models and
 * the Compose UI of MainActivity under Robolectric. The StudentsKit helpers do the clicking,
 * settling and polling. Each awarding test first reads the starter book's point and warning totals
 * per student from StudentsViewModel. It then acts and waits until the rankings reach totals
 * derived from that snapshot. The microphone helper replaces Robolectric's AudioRecord source, so
 * the monitor hears a fixed amplitude. tearDown clears that source and stops the hot collectors,
 * so nothing carries into the next test.
 */
package ir.telraren.app.feature.attendance

import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ir.telraren.app.feature.classaward.ClassAwardViewModel
import ir.telraren.app.feature.silence.KlasyndaMood
import ir.telraren.app.feature.silence.SilenceViewModel
import ir.telraren.app.feature.students.StudentProfileViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.settle
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.ui.freeEditionWithNoPrompts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/** Silence monitor (level, sensitivity, locked class warning) and class-wide points / warnings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SilenceAndClassAwardTest {
    private val activity = StudentsKit.mainActivity()
    private val book = starterBook()

    /**
     * Both calls undo state that outlives one test: the hot flow collectors started through
     * StudentsKit and the AudioRecord source set by microphone.
     */
    @After fun tearDown() { StudentsKit.stopHot(); ShadowAudioRecord.clearSource() }

    /**
     * Lazy, so StudentsViewModel is built only when a test first reads totals or the student list.
     * hot keeps its uiState collected so the value keeps changing while the test polls it.
     */
    private val list by lazy { vm<StudentsViewModel>(activity, "bookId" to book).also { hot(it.uiState) } }

    /**
     * Maps each student's first name to (total points, total warnings) and polls until exactly
     * three entries exist and ok accepts the map. The default ok takes the first full map, which
     * serves as a before snapshot. Because associate keeps the last pair for a repeated key, two
     * students with the same first name would collapse into one entry.
     */
    private fun totals(ok: (Map<String, Pair<Int, Int>>) -> Boolean = { true }) = waitFor(read = {
        list.uiState.value.allPointsRankings.associate { it.student.firstName to (it.totalPoints to it.totalWarnings) }
    }) { it.size == 3 && ok(it) }

    private fun click(text: String) = StudentsKit.click(activity, text)

    /**
     * Settles for 100 ms before searching the nodes, so text produced by the last click has time
     * to appear.
     */
    private fun shows(text: String) = settle(100).let { StudentsKit.shows(activity, text) }

    /** Types [new] into the shown text field that holds [old]. */
    private fun fill(old: String, new: String) = waitFor(read = {
        settle(50); StudentsKit.nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == old }
    }) { it != null }!!.config[SemanticsActions.SetText].action!!(AnnotatedString(new))

    /** The microphone as Robolectric's AudioRecord reads it: every sample at [amplitude]. */
    private fun microphone(amplitude: Short) = ShadowAudioRecord.setSourceProvider {
        object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Alternating signs make a square wave whose magnitude is always amplitude, so the
                // loudness is steady from the first read, and amplitude 0 is pure silence.
                // Returning sizeInShorts reports every read as full.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (i % 2 == 0) amplitude else (-amplitude).toShort()
                return sizeInShorts
            }
        }
    }

    @Test
    fun classWarningGoesToTodaysPresentStudentsAndPointsToAllActive() {
        // Expected totals below are derived from this snapshot rather than from fixed numbers.
        val before = totals()
        // Animations off, as on a test device: the panda's endless animation would keep the main looper from idling.
        Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        freeEditionWithNoPrompts(book)
        click("ورود به برنامه") // after the splash
        click("مدرسه نمونه کلاسیکا")
        click("مدیریت سکوت")
        // The warning dialog's cancel button closes it; its confirm warns today's present students (two; one is late).
        click("ثبت اخطار کلاسی")
        click("انصراف")
        // shows settles first, so a dialog still open after cancel would be found here.
        assertFalse(shows("عنوان اخطار"))
        click("ثبت اخطار کلاسی")
        click("ثبت")
        // Polled because the line changes only after the warnings are stored.
        waitFor(read = { shows("آخرین ثبت: ۲ اخطار") }) { it }
        // Class points reach every active student and leave the warning line as it was.
        click("ثبت امتیاز کلاسی")
        fill("امتیاز کلاسی", "نظم و سکوت در زنگ ریاضی")
        // The points field starts at 1; replacing it with 3 is what the +3 in the expected totals
        // relies on.
        fill("1", "3")
        click("ثبت برای همه")
        // Every student gets 3 points, and each of today's two present students gets 1 warning.
        // For example, a warned student at (5, 1) becomes (8, 2), while the named student, who is
        // not among the two, goes from (5, 1) to (8, 1).
        val expected = before.mapValues { (name, pw) -> (pw.first + 3) to (pw.second + if (name == "نیما") 0 else 1) }
        assertEquals(expected, totals { it == expected })
        // The class-points action must leave the last-warning line untouched.
        assertTrue(shows("آخرین ثبت: ۲ اخطار"))
    }

    @Test
    fun sensitivityIsSavedAndALoudClassLocksTheWarning() {
        val silence = vm<SilenceViewModel>(activity, "bookId" to book)
        settle(300)
        silence.setSensitivity(1.7f) // clamped to 1
        settle(600)
        assertEquals(1f, waitFor(read = { silence.uiState.value }) { it.sensitivity == 1f }.sensitivity)
        // Reads the sensitivity through vm again for the same book and expects the clamped value
        // back.
        val reopened = vm<SilenceViewModel>(activity, "bookId" to book)
        assertEquals(1f, waitFor(read = { reopened.uiState.value }) { it.sensitivity == 1f }.sensitivity)

        microphone(0)
        silence.startMonitoring()
        var s = waitFor(read = { silence.uiState.value }) { it.isMonitoring }
        assertNull(s.audioError)
        // After 800 ms of silence the mood is still SLEEPING and the warning is not locked.
        settle(800)
        s = silence.uiState.value
        assertEquals(KlasyndaMood.SLEEPING, s.mood)
        assertFalse(s.classWarningLocked)
        silence.stopMonitoring()

        // 30_000 is close to Short.MAX_VALUE (32767), so every sample is near full scale.
        microphone(30_000)
        silence.startMonitoring()
        // No fixed sleep here: the wait ends as soon as the loudness locks the class warning.
        s = waitFor(read = { silence.uiState.value }) { it.classWarningLocked }
        assertEquals(KlasyndaMood.AWAKE_ANGRY, s.mood)
        assertTrue(s.soundLevel > 0.32f) // above the angry level of the full sensitivity
        silence.stopMonitoring()
        // Stopping resets monitoring, the lock and the level together, as the next two assertions
        // check.
        s = silence.uiState.value
        assertFalse(s.isMonitoring || s.classWarningLocked)
        assertEquals(0f, s.soundLevel)
    }

    @Test
    fun classAwardGivesEveryActiveStudentAndRefusesBlankInput() {
        val before = totals()
        val award = vm<ClassAwardViewModel>(activity, "bookId" to book)
        // Polls past the state where the students have not loaded yet; the starter book has three
        // active students.
        assertEquals(3, waitFor(read = { award.uiState.value }) { it.activeStudentCount > 0 }.activeStudentCount)
        // A blank reason and zero points must both be refused without a message. The 300 ms settle
        // gives a wrongly accepted call time to set one.
        award.registerClassPoints("  ", 3)
        award.registerClassPoints("Tidy", 0)
        settle(300)
        assertNull(award.uiState.value.message)
        award.registerClassPoints("Tidy", 3)
        var s = waitFor(read = { award.uiState.value }) { it.message != null && !it.busy }
        assertEquals("امتیاز کلاسی (3) برای 3 دانش\u200cآموز ثبت شد.", s.message)

        // A deactivated student gets nothing from the next class warning.
        val nima = before.keys.single { it == "نیما" }
        // Polled separately because totals read the rankings, which do not carry the student ids
        // used below.
        val nimaId = waitFor(read = { list.uiState.value }) { it.students.size == 3 }.students.single { it.firstName == nima }.id
        vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to nimaId).setActive(false)
        // The deactivation must reach the list before the warning is sent, or the student could
        // still be counted.
        waitFor(read = { list.uiState.value }) { st -> st.students.any { it.id == nimaId && !it.isActive } }
        award.registerClassWarnings("Noise", 2)
        // Matched on the message prefix because the earlier points message is still in the state.
        s = waitFor(read = { award.uiState.value }) { it.message?.startsWith("اخطار") == true }
        assertEquals(2, s.activeStudentCount)

        val profile = vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to nimaId).also { hot(it.uiState) }
        val p = waitFor(read = { profile.uiState.value }) { it.student != null }
        // The deactivated student keeps the 3 points given while still active but gets none of the
        // 2 warnings.
        assertEquals(before.getValue(nima).first + 3, p.totalPoints)
        assertEquals(before.getValue(nima).second, p.warningCount)
    }
}
