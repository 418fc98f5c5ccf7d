/*
 * Checks the student portfolio end to end: subject works with their media, goals and scores, the
 * per-student overview of subject folders, table-of-contents PDF exports with their history, and
 * the camera scan launcher surviving activity recreation. View models come from StudentsKit.vm,
 * and hot keeps their state flows collected while waitFor polls them. Robolectric cannot write PDF
 * pages, so pdfOrNoRecord accepts either a real PDF with one history record or that known failure
 * with no record. The export checks therefore hold in both environments.
 */
package ir.telraren.app.feature.students

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.PortfolioExportRecord
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.feature.GamesReportsKit
import ir.telraren.app.feature.students.StudentsKit.app
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.feature.students.portfolio.WorkEvaluationGoalInput
import ir.telraren.app.feature.students.portfolio.rememberPortfolioDocumentScanLauncher
import ir.telraren.app.ui.openBookFromStart
import ir.telraren.app.ui.tap
import ir.telraren.app.ui.waitShown
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.MediaStorageHelper
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Subject portfolio work from an image file, subject and overview (from the profile) PDFs, evaluation analysis. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    /**
     * On a StandardTestDispatcher, composition coroutines wait until the rule's mainClock is
     * advanced. The scan test advances that clock by hand while polling.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val book = GamesReportsKit.starterBook()
    /**
     * This is a getter because the rule's activity exists only after the rule has started, which
     * is later than field initialisation.
     */
    private val activity get() = compose.activity
    /**
     * Both tests use this as the subject folder name. The overview test counts the fifth grade's
     * subjects as the book's folders.
     */
    private val subject = WeeklyCurriculumCatalog.subjectsForGrade(Grade.FIFTH).first().subjectName

    @After fun tearDown() = StudentsKit.stopHot()

    private fun studentIds(): List<String> {
        // The list is kept collected so it loads. The ids come back in list order once all three
        // demo students are present.
        val list = vm<StudentsViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        return waitFor(read = { list.uiState.value }) { it.students.size == 3 }.students.map { it.id }
    }

    private fun assertPdf(file: File) {
        assertTrue(file.path, file.length() > 0)
        // copyOf(4) zero-pads a shorter file, so a too-short file fails this comparison instead of
        // throwing.
        assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
    }

    /**
     * Turns a callback-style export into a returned Result. run receives a lambda that stores the
     * outcome, and the wait polls until it is set. Bound references such as
     * sub::exportTableOfContents fit run's type.
     */
    private fun export(run: ((Result<ExportResult>) -> Unit) -> Unit): Result<ExportResult> {
        var result: Result<ExportResult>? = null
        run { result = it }
        return waitFor(read = { result }) { it != null }!!
    }

    /**
     * A successful export is a PDF file with one history record. Robolectric has no PdfDocument backend
     * (startPage throws "document is closed!"), so here the export must end as a failure that writes no record.
     */
    private fun pdfOrNoRecord(result: Result<ExportResult>, history: () -> List<PortfolioExportRecord>): PortfolioExportRecord? {
        if (result.isFailure) {
            assertEquals("document is closed!", result.exceptionOrNull()!!.message)
            // Gives any history write 300 ms of main-thread work to land before the list is
            // checked as empty.
            StudentsKit.settle(300)
            assertTrue(history().isEmpty())
            return null
        }
        assertEquals("application/pdf", result.getOrThrow().mimeType)
        // The record may appear after the result callback, so it is awaited; single also proves
        // that exactly one record was written.
        val record = waitFor(read = history) { it.isNotEmpty() }.single()
        assertPdf(File(record.filePath))
        return record
    }

    @Test
    fun subjectWorkFromAnImageFileWithAGoalAndItsPdf() {
        val studentId = studentIds().first()
        val sub = vm<StudentSubjectPortfolioViewModel>(
            activity, "bookId" to book, "studentId" to studentId, "subjectName" to URLEncoder.encode(subject, "UTF-8"),
        ).also { hot(it.uiState) }
        // The student must be loaded before works are added.
        waitFor(read = { sub.uiState.value }) { it.student != null }
        // No works yet: the export fails with a message and writes no history.
        assertTrue(export(sub::exportTableOfContents).isFailure)

        // The picked image is copied into student_works as the screen does, then stored as a work.
        val picked = File(app.cacheDir, "picked.png").apply {
            // A 40×30 red PNG stands in as the picked image.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val stored = MediaStorageHelper.persistFromUri(app, Uri.fromFile(picked), LessonPlanMediaType.IMAGE, MediaStorageHelper.STUDENT_WORK_FOLDER)
        // The copy must succeed, because its result is the media passed to addWork below.
        assertNotNull(stored)
        val month = PersianDateFormatter.currentMonthKey()
        // The title and feedback carry extra spaces, the score is 9, and the goal is for the
        // current month. The checks below expect a trimmed title, null feedback and a score
        // clamped to 4.
        sub.addWork(" Fractions sheet ", stored!!, LessonPlanMediaType.IMAGE, " ", 9, WorkEvaluationGoalInput(DescriptiveLevel.GOOD, month))
        sub.addWork("Drawing", stored, LessonPlanMediaType.IMAGE, "neat", 2)
        sub.addWork("Nothing", emptyList(), LessonPlanMediaType.IMAGE, null, 3) // no media: not stored
        // Only two works are stored; the call with no media was refused.
        var s = waitFor(read = { sub.uiState.value }) { it.works.size == 2 }
        val work = s.works.single { it.title == "Fractions sheet" }
        assertEquals(4, work.score) // clamped to 1..4
        assertNull(work.feedback)
        // The stored photo Uri points to a file that really exists.
        assertTrue(File(Uri.parse(work.photoUri).path!!).exists())

        // The goal became an evaluation of this subject, seen by the evaluation analysis.
        val analysis = vm<StudentEvaluationAnalysisViewModel>(activity, "bookId" to book, "studentId" to studentId).also { hot(it.uiState) }
        // The goal alone gives the analysis one subject, at the level the goal set.
        val a = waitFor(read = { analysis.uiState.value }) { it.subjects.isNotEmpty() }
        assertEquals(subject, a.subjects.single().subjectName)
        assertEquals(DescriptiveLevel.GOOD, a.subjects.single().level)

        // Renames and rescores the work with blank feedback, then deletes the other work. That
        // leaves exactly one work for the export.
        sub.updateWork(work, "Fractions", 3, "  ")
        s = waitFor(read = { sub.uiState.value }) { st -> st.works.any { it.title == "Fractions" } }
        sub.deleteWork(s.works.single { it.title == "Drawing" }.id)
        waitFor(read = { sub.uiState.value }) { it.works.size == 1 }

        val record = pdfOrNoRecord(export(sub::exportTableOfContents)) { sub.uiState.value.exportHistory }
        if (record != null) {
            assertEquals(1, record.itemCount)
            // exportFromHistory returns a result while the file exists and null once the file is
            // deleted.
            assertNotNull(sub.exportFromHistory(record))
            File(record.filePath).delete()
            assertNull(sub.exportFromHistory(record))
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun profileOpensTheOverviewFoldersAndTableOfContentsPdf() {
        // Takes the first two of the three demo student ids.
        val (first, second) = studentIds()
        val overview = vm<StudentPortfolioViewModel>(activity, "bookId" to book, "studentId" to first).also { hot(it.uiState) }
        var s = waitFor(read = { overview.uiState.value }) { it.student != null }
        // A single-grade book lists the grade's subjects, with "other" last, all empty.
        assertEquals(WeeklyCurriculumCatalog.subjectsForGrade(Grade.FIFTH).size + 1, s.subjectFolders.size)
        assertEquals("سایر موارد", s.subjectFolders.last().subjectName)
        // With no works yet, the overview's export fails as well.
        assertTrue(export(overview::exportTableOfContents).isFailure)

        // This view model is not kept hot, yet its addWork calls still store works, and the
        // overview then counts them.
        val sub = vm<StudentSubjectPortfolioViewModel>(activity, "bookId" to book, "studentId" to first, "subjectName" to subject)
        sub.addWork("A", "file:///nowhere/a.jpg", LessonPlanMediaType.IMAGE, null, 2)
        // One work has a single media string and the other has two; each counts as one work, so
        // the folder count becomes 2.
        sub.addWork("B", listOf("file:///nowhere/b.jpg", "file:///nowhere/c.jpg"), LessonPlanMediaType.IMAGE, null, 3)
        s = waitFor(read = { overview.uiState.value }) { st -> st.subjectFolders.first { it.subjectName == subject }.workCount == 2 }
        assertEquals(2, s.worksBySubject.getValue(subject).size)

        // From the program's start: the student's profile opens the overview; its subject row opens the works.
        compose.openBookFromStart(book, "مدرسه نمونه کلاسیکا")
        compose.tap("دانش‌آموزان")
        compose.tap(s.student!!.run { "$firstName $lastName" })
        compose.tap("پوشه کار دانش‌آموز")
        // The subject row is tapped by its work-count label, and then both work titles must
        // appear.
        compose.tap("۲ کار")
        listOf("A", "B").forEach { compose.waitShown(it) }

        // With two works, a successful export writes a record listing two items.
        pdfOrNoRecord(export(overview::exportTableOfContents)) { overview.uiState.value.exportHistory }
            ?.let { assertEquals(2, it.itemCount) }

        // The other student's portfolio and history are separate.
        val other = vm<StudentPortfolioViewModel>(activity, "bookId" to book, "studentId" to second).also { hot(it.uiState) }
        // Loaded after the first student's export, the second student still has no works and no
        // history.
        val o = waitFor(read = { other.uiState.value }) { it.student != null }
        assertTrue(o.exportHistory.isEmpty() && o.worksBySubject.isEmpty())
    }

    @Test
    fun documentScanKeepsThePendingPhotoWhenTheActivityIsRecreatedDuringCapture() {
        // This test builds its own activities, so FileProvider's cached roots from earlier tests
        // are cleared first and this test's folders are resolved instead.
        StudentsKit.forgetFileProviderRoots()
        var start: () -> Unit = {}
        var scanned: Uri? = null
        // host composes the launcher into an activity and keeps its start function. A later host
        // call replaces start with the launcher of the new composition.
        val host = { a: ComponentActivity -> a.setContent { start = rememberPortfolioDocumentScanLauncher { scanned = it } } }
        val first = Robolectric.buildActivity(ComponentActivity::class.java).create().also { host(it.get()) }.start().resume().visible()
        start()
        // Starting the scan records an image-capture request, and the shadow keeps its intent and
        // request code.
        val camera = shadowOf(first.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)

        // The activity is destroyed while the camera app is in front and made again from its saved state.
        val saved = Bundle()
        // State is saved before destroy; the saved bundle is what the recreated activity's
        // launcher restores its pending photo from.
        first.pause().stop().saveInstanceState(saved).destroy()
        val second = Robolectric.buildActivity(ComponentActivity::class.java).create(saved).also { host(it.get()) }
            .start().restoreInstanceState(saved).postCreate(saved).resume().visible()

        // The camera app writes its photo to the file behind the given Uri (cache/camera) and reports success.
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(app.cacheDir, "camera/${output.lastPathSegment}").outputStream().use {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result goes to the new activity's registry with the original request code and no
        // data. The launcher must then find the photo through the Uri it kept.
        second.get().activityResultRegistry.dispatchResult(camera.requestCode, Activity.RESULT_OK, null)
        // The rule's clock drives the coroutines of every composition, this host's too.
        val scan = waitFor(read = { compose.mainClock.advanceTimeBy(50); scanned }) { it != null }!!
        // The scanned file sits in the doc_scan cache folder and has content.
        assertTrue(File(app.cacheDir, "doc_scan/${scan.lastPathSegment}").length() > 0)
        // stopHot destroys only activities made by mainActivity, so this activity is torn down
        // here.
        second.pause().stop().destroy()
    }
}
