package ir.telraren.app.feature.profile

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.attendance.AttendanceViewModel
import ir.telraren.app.feature.students.StudentProfileViewModel
import ir.telraren.app.feature.students.StudentSubjectEvaluationViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.app
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.nodes
import ir.telraren.app.feature.students.StudentsKit.settle
import ir.telraren.app.feature.students.StudentsKit.shows
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import java.net.URLEncoder
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A student's one-subject history, the teacher attendance hub, the teacher profile and the class evaluation
 * analysis.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileAnalysisTest {
    private val activity = StudentsKit.mainActivity()
    private val book = starterBook()

    @After fun tearDown() = StudentsKit.stopHot()

    private fun ids(sql: String, vararg args: String): List<String> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("class_manager.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(sql, args).use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
        }

    /** The demo students (آوا محمدی, پارسا رضایی, نیما کریمی) by first name. */
    private val students by lazy {
        listOf("آوا", "پارسا", "نیما").associateWith { ids("SELECT id FROM students WHERE classBookId = ? AND firstName = ?", book, it).single() }
    }

    /** Grade five's one seeded objective of [subject] (the catalog is seeded on IO at start). */
    private fun objective(subject: String) =
        waitFor(read = { ids("SELECT id FROM learning_objectives WHERE gradeCode = 5 AND subjectName = ?", subject) }) { it.size == 1 }.single()

    private fun save(first: String, subject: String, month: String, level: DescriptiveLevel) = runBlocking {
        app.evaluationRepository.saveEvaluation(students.getValue(first), objective(subject), month, level, null)
    }

    /** Saved as the evaluation wizard saves; the second Azar maths save of آوا replaces the first. */
    private fun rateClass() {
        // The app's start-up pass over stored evaluations (repairStoredEvaluations, right after the catalog is seeded)
        // writes back what it read: the saves come after it.
        objective("ریاضی"); settle(500)
        save("آوا", "ریاضی", "1404-07", DescriptiveLevel.GOOD)
        save("آوا", "ریاضی", "1404-08", DescriptiveLevel.ACCEPTABLE)
        save("آوا", "ریاضی", "۱۴۰۴/۸", DescriptiveLevel.EXCELLENT)
        save("آوا", "علوم تجربی", "1404-07", DescriptiveLevel.GOOD)
        save("پارسا", "ریاضی", "1404-07", DescriptiveLevel.ACCEPTABLE)
        save("پارسا", "فارسی", "1404-07", DescriptiveLevel.NO_EFFECT)
        save("نیما", "ریاضی", "1404-07", DescriptiveLevel.NEEDS_IMPROVEMENT)
    }

    private fun subjectVm(subjectArg: String) = vm<StudentSubjectEvaluationViewModel>(
        activity, "bookId" to book, "studentId" to students.getValue("آوا"), "subjectName" to subjectArg,
    ).also { hot(it.uiState) }

    @Test
    fun subjectHistoryShowsOneStudentsMonthsOfOneSubject() {
        rateClass()
        val maths = subjectVm("ریاضی")
        val s = waitFor(read = { maths.uiState.value }) { it.months.size == 2 }
        assertEquals("آوا", s.student!!.firstName)
        assertEquals(listOf("1404-07" to DescriptiveLevel.GOOD, "1404-08" to DescriptiveLevel.EXCELLENT), s.months.map { it.monthKey to it.level })
        // (3 + 4) / 2 = 3.5 rounds half to even: EXCELLENT.
        assertEquals(3.5f, s.subject!!.averageScore, 0.001f)
        assertEquals(DescriptiveLevel.EXCELLENT, s.subject!!.level)

        // The route arg as AppRoute encodes it ("+" for the space) is decoded.
        val science = subjectVm(URLEncoder.encode("علوم تجربی", "UTF-8"))
        assertEquals(1, waitFor(read = { science.uiState.value }) { it.subject != null }.months.size)
        // A subject the student has no evaluation in: the student, no history.
        val art = subjectVm("هنر")
        val none = waitFor(read = { art.uiState.value }) { it.student != null }
        assertNull(none.subject)
        assertTrue(none.months.isEmpty())
    }

    @Test
    fun classAnalysisGroupsStudentsByLevelOverallAndPerSubject() {
        rateClass()
        val vm = vm<ClassEvaluationAnalysisViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        val s = waitFor(read = { vm.uiState.value }) { it.evaluatedStudentCount == 3 }
        // Overall: آوا (3 + 4 + 3) / 3 → GOOD; پارسا's NO_EFFECT is left out → ACCEPTABLE; نیما → NEEDS_IMPROVEMENT.
        assertEquals(
            listOf(emptyList(), listOf("آوا محمدی"), listOf("پارسا رضایی"), listOf("نیما کریمی"), emptyList()),
            s.levelGroups.map { g -> g.students.map { it.fullName } },
        )
        // Per subject, by name; فارسی has no positive score, so no row.
        assertEquals(
            listOf("ریاضی" to listOf(1, 0, 1, 1), "علوم تجربی" to listOf(0, 1, 0, 0)),
            s.subjectBreakdown.map { it.subjectName to listOf(it.excellent, it.good, it.acceptable, it.needsWork) },
        )

        vm.openSubjectLevel("ریاضی", DescriptiveLevel.EXCELLENT)
        var box = waitFor(read = { vm.uiState.value.lightbox }) { it != null }!!
        assertEquals("درس ریاضی" to listOf("آوا محمدی"), box.subtitle to box.students.map { it.fullName })
        vm.openOverallLevel(DescriptiveLevel.ACCEPTABLE)
        box = waitFor(read = { vm.uiState.value.lightbox }) { it?.subtitle == "نمای کلی کلاس" }!!
        assertEquals(listOf("پارسا رضایی"), box.students.map { it.fullName })
        // A subject not in the breakdown leaves the open list as it is.
        vm.openSubjectLevel("هنر", DescriptiveLevel.GOOD)
        StudentsKit.settle(300)
        assertEquals(box, vm.uiState.value.lightbox)
        vm.dismissLightbox()
        waitFor(read = { vm.uiState.value.lightbox }) { it == null }
    }

    /** A frame: the kit's nodes() lays each Compose root out, and the looper runs on. */
    private fun frame() { nodes(activity); settle(100) }

    private fun see(text: String) = waitFor(read = { frame(); shows(activity, text) }) { it }

    private fun click(text: String) { see(text); StudentsKit.click(activity, text) }

    /** Scrolls the largest vertical list with its ScrollBy action, [dy] a step, until [done] or it moves no more. */
    private fun scroll(dy: Float = 800f, done: () -> Boolean = { false }) = waitFor(read = {
        repeat(10) { frame() } // a screen change's fade has ended
        val list = nodes(activity).filter { SemanticsProperties.VerticalScrollAxisRange in it.config }.maxBy { it.size.width * it.size.height }
        val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
        val before = range.value()
        done() || run {
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, dy)
            repeat(4) { frame() }
            range.value() == before
        }
    }) { it }

    /** From the program's start (free edition) to the profile of a book with unfinished setup, scrolled to its end. */
    @Test
    fun teacherProfileScrollsToItsEndAndOpensTheAttendanceHubAndTheAnalysis() {
        rateClass()
        val profile = vm<TeacherProfileViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        val s = waitFor(read = { profile.uiState.value }) { it.setupSteps.isNotEmpty() && it.studentCount == 3 }
        val done = s.setupSteps.associate { it.id to it.isDone }
        assertEquals(true, done["setup_students"])
        assertEquals(true, done["setup_schedule"])
        assertFalse(s.setupComplete)
        // Unfinished steps become pending tasks with the step's id; the screen lists both.
        assertTrue(s.pendingTasks.map { it.id }.containsAll(s.setupSteps.filterNot { it.isDone }.map { it.id }))
        profile.updatePhoto("file:///teacher.jpg")
        waitFor(read = { profile.uiState.value }) { it.teacherPhotoUri == "file:///teacher.jpg" }

        runBlocking { // as StartFlowTest: no tour or weekend prompt over the dashboard
            AppPreferences(app).run { setTourDismissedForever(true); setWeekendPlanningPromptShownIso(book, LocalDate.now().toString()) }
        }
        click("ورود به نسخه رایگان کلاسیکا")
        click("ورود به برنامه")
        click("مدرسه نمونه کلاسیکا")
        see("ابزارهای دیگر")
        repeat(10) { frame() }
        nodes(activity).first { "منو" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        click("پروفایل آموزگار")
        see("راه‌اندازی دفتر")
        scroll()

        // The class evaluation analysis, with the levels saved above.
        click("تحلیل ارزشیابی کلاس")
        see("۳ دانش‌آموز دارای ارزشیابی")
        // The teacher attendance hub, a little higher up, with today's attendance of the book (two present, one late).
        activity.onBackPressedDispatcher.onBackPressed()
        scroll(-300f) { shows(activity, "گزارش حضور و غیاب") }
        click("گزارش حضور و غیاب")
        see("نوع گزارش را انتخاب کنید")
        scroll()
        assertTrue(shows(activity, "نمودارهای گزارش"))
    }

    /** Records one day through the attendance screen's ViewModel and submits it. */
    private fun record(day: LocalDate, marks: AttendanceViewModel.(a: String, b: String, c: String) -> Unit) {
        val att = vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState); it.setDate(day) }
        waitFor(read = { att.uiState.value }) { it.dateIso == day.toString() && it.rows.size == 3 && !it.blocksAttendance }
        att.marks(students.getValue("آوا"), students.getValue("پارسا"), students.getValue("نیما"))
        waitFor(read = { att.uiState.value }) { it.allMarked }
        var done = false
        att.submitAttendance { done = true }
        waitFor(read = { done }) { it }
    }

    @Test
    fun attendanceHubCountsTodayAMonthOrARange() {
        val aban = LocalDate.of(2025, 11, 15) // 24 Aban 1404
        val azar = LocalDate.of(2025, 11, 22) // 1 Azar 1404
        record(aban) { a, b, c ->
            setStatus(a, AttendanceStatus.PRESENT); setExcusedAbsence(b, "sick", 0); setStatus(c, AttendanceStatus.UNEXCUSED)
        }
        record(azar) { _, b, _ -> markAllPresent(); setStatus(b, AttendanceStatus.UNEXCUSED) }
        val hub = vm<TeacherAttendanceHubViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        fun counts(s: TeacherAttendanceHubUiState) = listOf(s.presentCount, s.excusedCount, s.unexcusedCount)

        // Today: the demo rows, two present and one late (a status counted in no column).
        var s = waitFor(read = { hub.uiState.value }) { it.book != null && counts(it) == listOf(2, 0, 0) }
        assertEquals("۱۰۰٪", s.presentPercent)

        hub.selectMode(TeacherAttendanceHubMode.MONTHLY)
        hub.selectMonth("1404-08")
        s = waitFor(read = { hub.uiState.value }) { it.mode == TeacherAttendanceHubMode.MONTHLY && it.monthKey == "1404-08" }
        assertEquals(listOf(1, 1, 1), counts(s))
        assertEquals("۳۳٪", s.presentPercent)
        assertEquals("گزارش ماه آبان ۱۴۰۴", s.periodLabel)

        // A range picked end first is taken in order: both days, one point per day.
        hub.selectMode(TeacherAttendanceHubMode.DATE_RANGE)
        hub.selectRangeStart(azar)
        hub.selectRangeEnd(aban)
        s = waitFor(read = { hub.uiState.value }) { it.mode == TeacherAttendanceHubMode.DATE_RANGE && it.rangeEnd == aban }
        assertEquals(listOf(3, 1, 2), counts(s))
        assertEquals(8, s.lineTrend.size)
        assertEquals(listOf(3f, 1f, 2f), s.barTrend.map { it.second })
    }

    @Test
    fun attendanceHubKeepsTheChosenMonthWhenAStudentChanges() {
        val hub = vm<TeacherAttendanceHubViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        waitFor(read = { hub.uiState.value.book }) { it?.studentCount == 3 }
        settle(300) // the hub's own first read of the book has set its default month
        hub.selectMode(TeacherAttendanceHubMode.MONTHLY)
        hub.selectMonth("1404-08")
        waitFor(read = { hub.uiState.value }) { it.monthKey == "1404-08" }

        vm<StudentProfileViewModel>(activity, "bookId" to book, "studentId" to students.getValue("نیما")).setActive(false)
        waitFor(read = { hub.uiState.value.book }) { it?.studentCount == 2 }
        settle(300)
        assertEquals("1404-08", hub.uiState.value.monthKey)
        assertEquals("گزارش ماه آبان ۱۴۰۴", hub.uiState.value.periodLabel)
    }
}
