package ir.telraren.app.feature.attendance

import ir.telraren.app.feature.FreeEditionHost
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ir.telraren.app.data.preferences.AutoAwardCatalog
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.feature.books.BookSettingsViewModel
import ir.telraren.app.feature.students.StudentProfileScreen
import ir.telraren.app.feature.students.StudentProfileViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.settle
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.ui.AppEditionViewModel
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Daily attendance on its screen: submit spends the free edition's one attendance trial, then asks for the licence; the late,
 * early-leave and excused dialogs show the warning count the book's rules store, which the profile then shows.
 * The screen's own buttons are pressed through its semantics (no compose test rule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AttendanceScreenTest {
    private val activity = StudentsKit.mainActivity()
    private val book = starterBook()
    /** A school Saturday with no official holiday (24 Aban 1404). */
    private val day = LocalDate.of(2025, 11, 15)

    @After fun tearDown() = StudentsKit.stopHot()

    private fun click(text: String) = StudentsKit.click(activity, text)
    private fun shows(text: String) = settle(50).let { StudentsKit.shows(activity, text) }
    private fun awaitShown(text: String, shown: Boolean = true) = waitFor(read = { shows(text) }) { it == shown }
    private fun says(label: String): (SemanticsNode) -> Boolean = { n ->
        label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Presses the [nth] node that [match]es: a row's status chip, a dialog's close icon, cancel or warning checkbox. */
    private fun press(nth: Int = 0, match: (SemanticsNode) -> Boolean) =
        waitFor(read = { settle(50); StudentsKit.nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) }.getOrNull(nth) }) { it != null }!!
            .config[SemanticsActions.OnClick].action!!.invoke()
    private fun tick() = press { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    @Test
    fun submitSpendsTheFreeTrialOnceThenAsksForTheLicence() {
        val att = vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState); it.setDate(day) }
        val edition = vm<AppEditionViewModel>(activity)
        val gate = LicenseGateState()
        activity.setContent { FreeEditionHost(edition, gate) { AttendanceScreen(book, PaddingValues(), onReport = {}, viewModel = att) } }
        waitFor(read = { att.uiState.value }) { it.dateIso == day.toString() && it.rows.size == 3 }
        click("همه حاضر")
        waitFor(read = { att.uiState.value }) { it.canSubmit }
        click("ثبت حضور و غیاب")
        waitFor(read = { att.uiState.value }) { it.hasSavedRecords && !it.isDirty }
        waitFor(read = { settle(50); StudentsKit.shows(activity, "حضور و غیاب ثبت شد.") }) { it }
        waitFor(read = { edition.freeTrialConsumedKeys.value }) { FreeTrialFeatures.AttendanceSession in it }
        assertNull(gate.current)

        // Second session: the trial is spent, the gate shows the licence prompt and nothing is written.
        att.setStatus(att.uiState.value.rows.first().student.id, AttendanceStatus.UNEXCUSED)
        waitFor(read = { att.uiState.value }) { it.isDirty }
        settle(200)
        click("ثبت حضور و غیاب")
        assertEquals(FreeTrialFeatures.attendance, gate.current)
        settle(400)
        assertTrue(att.uiState.value.isDirty)
    }

    @Test
    fun dialogsShowTheRuleCountTheProfileThenShows() {
        val att = vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState); hot(it.awardRules); it.setDate(day) }
        val settings = vm<BookSettingsViewModel>(activity, "bookId" to book)
        // The book's rules: late 2, early leave 3, excused off, then on with 4.
        fun rules(excused: Boolean) {
            val list = AutoAwardCatalog.defaults().map { r ->
                when (r.id) {
                    AutoAwardCatalog.LATE -> r.copy(amount = 2)
                    AutoAwardCatalog.EARLY -> r.copy(amount = 3)
                    AutoAwardCatalog.EXCUSED -> r.copy(amount = 4, enabled = excused)
                    else -> r
                }
            }
            settings.saveAutoAwardRules(list)
            waitFor(read = { settle(50); att.awardRules.value }) { it == list }
        }
        rules(excused = false)
        val edition = vm<AppEditionViewModel>(activity)
        val gate = LicenseGateState()
        activity.setContent { FreeEditionHost(edition, gate) { AttendanceScreen(book, PaddingValues(), onReport = {}, viewModel = att) } }
        val (a, b, c) = waitFor(read = { att.uiState.value }) { it.dateIso == day.toString() && it.rows.size == 3 }.rows.map { it.student.id }

        // Late (first row), early leave (second): cancel / close shut the dialog; ticked, the rule's count shows
        // read-only (no count field).
        listOf(Triple("تاخیر", "انصراف", "۲"), Triple("خروج زودهنگام", "بستن", "۳")).forEachIndexed { row, (chip, shut, count) ->
            press(row, says(chip)); awaitShown("ثبت $chip")
            press(match = says(shut)); awaitShown("ثبت $chip", false)
            press(row, says(chip)); tick()
            awaitShown("تعداد اخطار: $count")
            assertFalse(shows("تعداد اخطار"))
            StudentsKit.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("08:20"))
            click("ثبت"); awaitShown("ثبت $chip", false)
        }
        // Excused (third row) with its rule off: no warning to tick; cancel and close shut it. With the rule on: its 4.
        listOf("انصراف", "بستن").forEach { shut ->
            press(2, says("غایب موجه")); awaitShown("غیبت موجه")
            assertFalse(shows("ثبت اخطار برای دانش\u200cآموز"))
            press(match = says(shut)); awaitShown("غیبت موجه", false)
        }
        rules(excused = true)
        press(2, says("غایب موجه")); tick()
        awaitShown("تعداد اخطار خودکار: ۴")
        assertFalse(shows("تعداد اخطار"))
        click("ثبت"); awaitShown("غیبت موجه", false)

        click("ثبت حضور و غیاب")
        waitFor(read = { att.uiState.value }) { it.hasSavedRecords && !it.isDirty }
        listOf(a to "اخطار تاخیر · ۲", b to "اخطار خروج زودهنگام · ۳", c to "اخطار غیبت موجه · ۴").forEach { (id, line) ->
            val profile = vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to id)
            activity.setContent { StudentProfileScreen(book, id, PaddingValues(), {}, {}, { _, _ -> }, {}, {}, { _, _ -> }, {}, {}, profile) }
            awaitShown(line)
        }
    }
}
