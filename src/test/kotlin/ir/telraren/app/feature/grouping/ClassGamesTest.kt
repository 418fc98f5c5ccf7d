/*
 * Drives LotteryViewModel, ClassGroupingViewModel and HonorsViewModel on the starter book through
 * a compose rule on MainActivity. show puts a screen inside FreeEditionHost with this test's own
 * LicenseGateState. The first gated action spends the free trial, which appears in
 * AppEditionViewModel.freeTrialConsumedKeys. A second gated action sets gate.current to that
 * feature's prompt and does nothing else. Results are read from view-model state with waitFor and
 * from the database with count queries.
 */
package ir.telraren.app.feature.grouping

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ir.telraren.app.MainActivity
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.feature.FreeEditionHost
import ir.telraren.app.feature.GamesReportsKit.count
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.feature.honors.HonorsViewModel
import ir.telraren.app.feature.lottery.LotteryScreen
import ir.telraren.app.feature.lottery.LotteryViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lottery (free trial lottery_draw), class grouping (free trial class_grouping_create), honors. */
@RunWith(RobolectricTestRunner::class)
class ClassGamesTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * The rule launches MainActivity; show replaces its content with the screen under test.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val bookId = starterBook()
    /**
     * A new gate per test; gate.current holds the prompt being shown.
     */
    private val gate = LicenseGateState()

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit): AppEditionViewModel {
        val edition = vm<AppEditionViewModel>(compose.activity)
        compose.activity.setContent { FreeEditionHost(edition, gate, content) }
        // Lets the first composition finish before the test clicks or reads.
        compose.waitForIdle()
        return edition
    }

    @Test
    fun freeUserDrawsOnceRecordsTheWinnerAndAwardsAPoint() {
        val lottery = vm<LotteryViewModel>(compose.activity, "bookId" to bookId)
        val edition = show { LotteryScreen(bookId, viewModel = lottery) }
        // The starter book has three students.
        waitFor(read = { lottery.uiState.value }) { it.students.size == 3 }
        lottery.selectAll()
        // Lets the selection reach the screen before the draw button is pressed.
        compose.waitForIdle()
        compose.onNodeWithText("قرعه بزن").performClick()
        val winner = waitFor(read = { lottery.uiState.value }) { it.winner != null && !it.isSpinning }.winner!!
        assertTrue(winner.id in lottery.uiState.value.selectedIds)
        // The trial is marked as spent only after the draw, so this waits for it.
        waitFor(read = { edition.freeTrialConsumedKeys.value }) { FreeTrialFeatures.LotteryDraw in it }

        lottery.registerWinner(" ", "Prize") // blank name: ignored
        lottery.registerWinner("${winner.firstName} ${winner.lastName}", "Book prize")
        val saved = waitFor(read = { lottery.uiState.value }) { it.pastWinners.isNotEmpty() }.pastWinners.single()
        assertEquals(winner.id, saved.studentId)
        // A baseline count, so only the row added below is counted.
        val before = count("SELECT COUNT(*) FROM student_points WHERE studentId = ?", winner.id)
        lottery.awardPointToWinner("Lucky", 0) // no points: ignored
        lottery.awardPointToWinner("Lucky", 2)
        // A 2-point award adds one row, not two.
        waitFor(read = { count("SELECT COUNT(*) FROM student_points WHERE studentId = ?", winner.id) }) { it == before + 1 }

        lottery.updateWinner(saved, saved.studentName, "Renamed prize")
        waitFor(read = { lottery.uiState.value }) { it.pastWinners.singleOrNull()?.title == "Renamed prize" }
        lottery.deleteWinner(saved)
        waitFor(read = { lottery.uiState.value }) { it.pastWinners.isEmpty() }

        // The one free draw is spent: the second press shows the licence prompt and draws nothing.
        lottery.clearSelection()
        lottery.selectAll()
        compose.waitForIdle()
        compose.onNodeWithText("قرعه بزن").performClick()
        compose.waitForIdle()
        // assertSame: the gate holds that exact prompt object.
        assertSame(FreeTrialFeatures.lottery, gate.current)
        assertNull(lottery.uiState.value.winner)
        assertFalse(lottery.uiState.value.isSpinning)
    }

    @Test
    fun freeUserCreatesGroupsOnceFillsThemAndScoresAGroup() {
        val grouping = vm<ClassGroupingViewModel>(compose.activity, "bookId" to bookId)
        val edition = show { ClassGroupingScreen(bookId, PaddingValues(), onBack = {}, viewModel = grouping) }
        waitFor(read = { grouping.uiState.value }) { it.students.size == 3 }
        compose.onNodeWithText("ساخت گروه‌ها").performClick()
        // Three students give three groups.
        var s = waitFor(read = { grouping.uiState.value }) { it.groups.size == 3 }
        assertTrue(s.groupsCreated)
        waitFor(read = { edition.freeTrialConsumedKeys.value }) { FreeTrialFeatures.ClassGroupingCreate in it }

        compose.onNodeWithText("گروه‌بندی تصادفی").performClick()
        // Random grouping of three students into three groups puts one member in each.
        s = waitFor(read = { grouping.uiState.value }) { it.groups.all { g -> g.members.size == 1 } }
        val group = s.groups.first()
        val member = group.members.single()
        grouping.addPoint(group.id, "  ", 3) // blank title: ignored
        grouping.addPoint(group.id, "Teamwork", 3)
        // One action after the other, as a user taps: a second update right away can be lost (see the report).
        waitFor(read = { count("SELECT COUNT(*) FROM class_group_snapshots WHERE groupsJson LIKE ?", "%Teamwork%") }) { it == 1 }
        grouping.addWarning(group.id, "Noise", 1)
        s = waitFor(read = { grouping.uiState.value }) { it.groups.first().warnings.isNotEmpty() && it.groups.first().points.isNotEmpty() }
        // 3 points minus a warning of 1 gives a net score of 2.
        assertEquals(3, s.groups.first().totalPoints)
        assertEquals(2, s.groups.first().netScore)
        // Each member gets the group's point on their own record.
        assertEquals(1, count("SELECT COUNT(*) FROM student_points WHERE studentId = ? AND points = 3", member.id))

        grouping.lockGroups()
        waitFor(read = { grouping.uiState.value }) { it.isLocked }
        grouping.renameGroup(group.id, "Eagles") // locked: ignored
        grouping.unlockGroups()
        waitFor(read = { grouping.uiState.value }) { !it.isLocked }
        // The rename tried while locked left the name as it was, even after unlocking.
        assertEquals(group.name, grouping.uiState.value.groups.first().name)

        // Making groups again is the spent free trial: the prompt shows and the groups stay.
        compose.onNodeWithText("ساخت دوباره گروه‌ها").performClick()
        compose.waitForIdle()
        assertSame(FreeTrialFeatures.classGrouping, gate.current)
        // The refused rebuild keeps the group and its points.
        assertEquals(3, grouping.uiState.value.groups.first().totalPoints)
    }

    @Test
    fun honorsAreAppliedWithATrimmedNoteAndDisablingKeepsTheNote() {
        val honors = vm<HonorsViewModel>(compose.activity, "bookId" to bookId)
        // Here waitFor also takes the flow itself, along with the reader.
        val student = waitFor(honors.uiState, read = { honors.uiState.value }) { it.students.size == 3 }.students.first()
        honors.applyHonor(student, "ACADEMIC", true, "  Olympiad ")
        val honored = waitFor(honors.uiState, read = { honors.uiState.value }) { s -> s.students.any { it.honorAcademic } }
            .students.single { it.id == student.id }
        // The note is stored trimmed.
        assertEquals("Olympiad", honored.honorAcademicNote)
        // Other honors stay unchanged.
        assertFalse(honored.honorSports)

        honors.applyHonor(honored, "ACADEMIC", false, "")
        val cleared = waitFor(honors.uiState, read = { honors.uiState.value }) { s -> s.students.none { it.honorAcademic } }
            .students.single { it.id == student.id }
        // Turning the honor off clears the flag but leaves the stored note.
        assertEquals("Olympiad", cleared.honorAcademicNote)
    }
}
