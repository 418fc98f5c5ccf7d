/*
 * Takes a fresh book through ScheduleViewModel's timetable workflow. It sets subjects and weekly
 * hours, checks capacity, generates a grid, swaps two cells, resets to the baseline, confirms and
 * goes back to clear everything. It also edits the subject list, toggles Thursday and exports the
 * grid as an image on a chosen template. Grid capacity is day count times periods per day, and
 * canGenerate holds only while the total weekly hours fit it. Every test first calls loaded() so
 * the catalog subjects are stored before it acts.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.data.preferences.scheduleBaselineFor
import ir.telraren.app.data.preferences.scheduleSubjectsFor
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.held
import ir.telraren.app.feature.TeachingTestSupport.newBook
import ir.telraren.app.feature.TeachingTestSupport.viewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.util.ScheduleExportHelper
import android.graphics.BitmapFactory
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The weekly timetable and its export on a template, through ScheduleViewModel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScheduleTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private val activity = StudentsKit.mainActivity()
    private val bookId = newBook()
    private val vm = viewModel<ScheduleViewModel>(activity, "bookId" to bookId)
    private val state = vm.uiState.held(vm)

    /** Third grade's catalog subjects, once the ViewModel has stored them as the book's list. */
    private fun loaded() = await("subjects stored") {
        // The ten subjects must appear both in the stored settings and in the ViewModel's
        // subjectHours before a test goes on.
        state.value.takeIf { it.book != null && it.settings.scheduleSubjectsFor(3).size == 10 && it.subjectHours.size == 10 }
    }

    @Test
    fun generatesWithinCapacityThenSwapsResetsConfirmsAndClears() {
        val first = loaded()
        // 26 catalog hours do not fit 5 days x 5 periods: generation is refused.
        assertEquals(26, first.totalWeeklyHours)
        // Five days of five periods give a capacity of 25.
        assertEquals(25, first.gridCapacity)
        assertFalse(first.canGenerate)
        vm.generateSchedule()
        // A refused generation leaves no entries and no message.
        await("refused generation settled") { state.value.message == null && state.value.entries.isEmpty() }

        // One hour off this subject brings the total to 25, which equals capacity, so generation
        // is allowed.
        vm.adjustHours("ورزش", -1)
        await("25 hours") { state.value.takeIf { it.totalWeeklyHours == 25 && it.canGenerate } }
        vm.generateSchedule()
        // Waits for both the 25 entries and the 25-entry baseline saved for grade 3.
        val generated = await("generated grid") {
            state.value.takeIf { it.entries.size == 25 && it.settings.scheduleBaselineFor(3).size == 25 }
        }
        assertEquals(ScheduleWorkflowStep.GENERATED, generated.workflowStep)
        assertTrue(generated.validation!!.isValid)
        // After the decrement, the grid holds exactly one period of this subject.
        assertEquals(1, generated.entries.count { it.subjectName == "ورزش" })
        // Records the subject at each (day, period) cell, to compare after the reset.
        val layout = generated.entries.associate { (it.dayIndex to it.periodIndex) to it.subjectName }

        // Two taps on cells of different subjects swap them.
        val a = generated.entries.first { it.subjectName == "قرآن" }
        val b = generated.entries.first { it.subjectName == "ریاضی" }
        // The first click selects a cell. A click on a cell of a different subject swaps the two
        // subjects and clears the selection.
        vm.onCellClick(a.id)
        assertEquals(a.id, await("selected") { state.value.selectedEntryId })
        vm.onCellClick(b.id)
        await("swapped") {
            val names = state.value.entries.associate { it.id to it.subjectName }
            names[a.id] == "ریاضی" && names[b.id] == "قرآن" &&
                state.value.selectedEntryId == null
        }

        // Reset returns to the first generated layout (the baseline).
        vm.resetSchedule()
        await("reset to baseline") {
            state.value.entries.size == 25 &&
                state.value.entries.associate { (it.dayIndex to it.periodIndex) to it.subjectName } == layout
        }

        vm.confirmSchedule()
        val confirmed = await("confirmed") { state.value.takeIf { it.workflowStep == ScheduleWorkflowStep.CONFIRMED } }
        // The confirmation message includes the book's academic year.
        assertTrue(confirmed.message!!.contains(confirmed.book!!.academicYear))

        // Back to the subjects step clears entries, baseline and confirmation.
        vm.backToSubjectsStep()
        val cleared = await("cleared") {
            state.value.takeIf { it.entries.isEmpty() && it.workflowStep == ScheduleWorkflowStep.SUBJECTS }
        }
        // Going back also deletes the stored baseline.
        assertTrue(cleared.settings.scheduleBaselineFor(3).isEmpty())
    }

    @Test
    fun subjectListKeepsUniqueTrimmedNamesAndThursdayWidensTheGrid() {
        loaded()
        // A blank name is ignored and a padded one is trimmed. The new subject starts at 2 weekly
        // hours.
        vm.addSubject("   ")
        vm.addSubject("  کار و فناوری ")
        await("subject added") { state.value.subjectHours.firstOrNull { it.subjectName == "کار و فناوری" } }
        assertEquals(2, state.value.subjectHours.single { it.subjectName == "کار و فناوری" }.weeklyHours)
        // The duplicate add and the rename onto an existing name both change nothing. The count of
        // 11, ten catalog subjects plus one, proves it.
        vm.addSubject("کار و فناوری")
        vm.renameSubject("کار و فناوری", "ریاضی") // onto an existing name: refused
        vm.renameSubject("کار و فناوری", "فناوری")
        await("renamed") { state.value.subjectHours.any { it.subjectName == "فناوری" } }
        assertEquals(11, state.value.subjectHours.size)
        assertEquals(1, state.value.subjectHours.count { it.subjectName == "ریاضی" })
        vm.adjustHours("فناوری", 20)
        // Asking for 20 extra hours stops at the cap of 15.
        await("hours capped at 15") { state.value.subjectHours.single { it.subjectName == "فناوری" }.weeklyHours == 15 }
        vm.removeSubject("فناوری")
        await("removed") { state.value.subjectHours.size == 10 }

        vm.setIncludeThursday(true)
        // Six day names times five periods give a capacity of 30, so the 26 catalog hours now fit.
        val wide = await("thursday added") { state.value.takeIf { it.dayNames.size == 6 } }
        assertEquals(30, wide.gridCapacity)
        assertTrue(wide.canGenerate)
        assertEquals("پنجشنبه به برنامه هفتگی اضافه شد", wide.message)
    }

    @Test
    fun chosenTemplateExportsAsImage() {
        loaded()
        vm.setIncludeThursday(true)
        await("capacity") { state.value.canGenerate }
        vm.generateSchedule()
        // As in the test above, generation ends with its baseline saved (a template chosen meanwhile was overwritten).
        await("generated") { state.value.let { it.entries.size == 26 && it.settings.scheduleBaselineFor(it.scheduleGradeCode).size == 26 } }
        // The template is chosen only after generation has finished, as the comment above
        // explains.
        vm.setExportTemplate(ScheduleExportTemplate.MINAB)
        val s = await("template saved") { state.value.takeIf { it.exportTemplate == ScheduleExportTemplate.MINAB } }
        val book = s.book!!
        val args = ScheduleExportHelper.ExportArgs(
            s.exportTemplate, book.schoolName, s.scheduleGradeLabel, book.academicYear, book.teacherFullName,
            s.dayNames, s.periodsPerDay, s.entries,
        )
        val exports = File(activity.cacheDir, "exports")
        val progress = mutableListOf<Int>()
        // (PDF: Robolectric has no PdfDocument backend, so only the image path is checked.)
        ScheduleExportHelper.exportScheduleImage(activity, args) { progress += it }.getOrThrow()
        // Export file names start with "schedule-", then the template id in lower case.
        val png = exports.listFiles()!!.single { it.name.startsWith("schedule-minab-") && it.name.endsWith(".png") }
        val page = png.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The exported page measures 2982 by 2110 pixels.
        assertEquals(2982 to 2110, page.width to page.height)
        // Progress ends at 100, and comparing it with its sorted copy shows it never went down.
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        // The template picture is drawn behind the grid: the plain template gives other pixels.
        ScheduleExportHelper.exportScheduleImage(activity, args.copy(template = ScheduleExportTemplate.SIMPLE)).getOrThrow()
        val plain = exports.listFiles()!!.single { it.name.startsWith("schedule-simple-") }.readBytes()
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // sameAs compares the two bitmaps' pixels.
        assertFalse(page.sameAs(plain))

        // Stored ids from older versions map onto existing templates; unknown ids fall back to IRAN.
        assertEquals(ScheduleExportTemplate.BOYS, ScheduleExportTemplate.fromId("classic"))
        assertEquals(ScheduleExportTemplate.IRAN, ScheduleExportTemplate.fromId(""))
    }
}
