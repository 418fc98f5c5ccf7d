package ir.telraren.app.feature.attendance

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.MainActivity
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassDayEventType
import ir.telraren.app.feature.students.StudentAttendanceAnalysisViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.app
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.ui.AppEditionViewModel
import ir.telraren.app.ui.theme.ClassManagerTheme
import ir.telraren.app.util.AttendanceReportExportHelper
import java.io.File
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 50 on its screen: submit spends the free edition's one attendance trial, then the licence prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AttendanceScreenTest {
    // The activity is started by Robolectric; its content is replaced with the screen before any idling.
    @get:Rule val compose = createEmptyComposeRule()
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val book = starterBook()
    /** A school Saturday with no official holiday (24 Aban 1404). */
    private val day = LocalDate.of(2025, 11, 15)

    @After fun tearDown() = StudentsKit.stopHot()

    private fun attendance(): AttendanceViewModel =
        vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState); it.setDate(day) }

    private fun AttendanceViewModel.state() = waitFor(read = { uiState.value }) { it.dateIso == day.toString() && it.rows.size == 3 }

    @Test
    fun submitOnTheScreenSpendsTheFreeTrialOnceThenAsksForTheLicence() {
        val att = attendance()
        val edition = vm<AppEditionViewModel>(activity)
        val gate = LicenseGateState()
        activity.setContent {
            ClassManagerTheme {
                // Wired as ClassManagerApp wires the gate for the whole NavHost.
                val licensed by edition.isLicensed.collectAsStateWithLifecycle()
                val keys by edition.freeTrialConsumedKeys.collectAsStateWithLifecycle()
                gate.hasFreeTrial = { key -> !FeatureAccess.isGatedFeature(key) || key !in keys }
                gate.consumeFreeTrial = edition::consumeFreeTrial
                CompositionLocalProvider(LocalAppLicense provides licensed, LocalLicenseGate provides remember { gate }) {
                    AttendanceScreen(book, PaddingValues(), onReport = {}, viewModel = att)
                }
            }
        }
        att.state()
        compose.onNodeWithText("همه حاضر").performClick()
        waitFor(read = { att.uiState.value }) { it.canSubmit }
        compose.waitForIdle()
        compose.onNodeWithText("ثبت حضور و غیاب").performClick()
        waitFor(read = { att.uiState.value }) { it.hasSavedRecords && !it.isDirty }
        compose.onNodeWithText("حضور و غیاب ثبت شد.").assertExists()
        waitFor(read = { edition.freeTrialConsumedKeys.value }) { FreeTrialFeatures.AttendanceSession in it }
        assertNull(gate.current)

        // Second session: the trial is spent, the gate shows the licence prompt and nothing is written.
        att.setStatus(att.uiState.value.rows.first().student.id, AttendanceStatus.UNEXCUSED)
        waitFor(read = { att.uiState.value }) { it.isDirty }
        compose.waitForIdle()
        compose.onNodeWithText("ثبت حضور و غیاب").performClick()
        compose.waitForIdle()
        assertEquals(FreeTrialFeatures.attendance, gate.current)
        StudentsKit.settle(400)
        assertTrue(att.uiState.value.isDirty)
    }
}
