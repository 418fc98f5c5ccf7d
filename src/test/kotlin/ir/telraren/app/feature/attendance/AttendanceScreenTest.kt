package ir.telraren.app.feature.attendance

import ir.telraren.app.feature.FreeEditionHost
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.model.AttendanceStatus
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 50 on its screen: submit spends the free edition's one attendance trial, then asks for the licence.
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
}
