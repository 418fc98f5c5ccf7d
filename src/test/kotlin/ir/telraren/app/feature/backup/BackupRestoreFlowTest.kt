/*
 * Runs BackupViewModel end to end against the app's book repository. The tests create books,
 * export them to password-encrypted files, delete the books and restore them from those files.
 * Each test builds the view model in StudentsKit.store() with an empty argument bundle. waitFor
 * pumps the main looper until a callback or a state field changes. The free edition is entered
 * before every test, which caps the second test's restore at one book.
 */
package ir.telraren.app.feature.backup

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.data.security.BackupCrypto
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.feature.students.StudentsKit
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Backup and restore through BackupViewModel: password-encrypted export of all books / one book, restore with wrong and right password. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreFlowTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private lateinit var activity: MainActivity
    private val app get() = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val books get() = app.classBookRepository

    @Before fun start() {
        activity = StudentsKit.mainActivity()
        // Runs before each test; the one-book limit checked at the end of the second test depends
        // on the free edition.
        runBlocking { AppPreferences(app).enterFreeEdition() }
    }

    private fun backupVm(): BackupViewModel {
        // DEFAULT_ARGS_KEY gets an empty bundle, so a factory that reads navigation arguments
        // finds an empty set instead of none.
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply { set(DEFAULT_ARGS_KEY, bundleOf()) }
        return ViewModelProvider.create(StudentsKit.store(), activity.defaultViewModelProviderFactory, extras)[BackupViewModel::class]
    }

    /**
     * Checks cond every 20 ms, idling the main looper each round so posted work and state updates
     * run. It fails naming what after 30 s.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
    }

    private fun newBook(school: String) = runBlocking {
        books.createBook(ClassBookDraft(teacherFullName = "مریم رضایی", grade = Grade.THIRD, province = "تهران", city = "تهران", className = "الف", schoolName = school))
    }

    /**
     * The ids of the stored books, taken from the repository flow's first emission.
     */
    private fun ids() = runBlocking { books.observeBooks().first() }.map { it.id }.toSet()

    private fun export(vm: BackupViewModel, bookId: String?): File {
        var file: File? = null
        // Only the chosen export reports its file through the callback. The file must be
        // non-empty, recognised by BackupCrypto as encrypted, and equal to lastExportPath.
        if (bookId == null) vm.exportAll("pass-1234") { file = it } else vm.exportBook(bookId, "pass-1234") { file = it }
        waitFor("export") { file != null }
        assertTrue(file!!.length() > 0 && BackupCrypto.isEncrypted(file!!))
        assertEquals(file!!.absolutePath, vm.uiState.value.lastExportPath)
        return file!!
    }

    @Test fun oneBookBackupRestoresOnlyWithItsPassword() {
        val vm = backupVm()
        // An unknown book id must end in an error message and never call the callback.
        vm.exportBook("missing", "pass-1234") { error("exported a missing book") }
        waitFor("export error") { vm.uiState.value.isError }
        assertEquals("دفتری برای پشتیبان‌گیری پیدا نشد", vm.uiState.value.message)

        val id = newBook("دبستان مهر")
        val file = export(vm, id)
        assertEquals("پشتیبان دفتر ساخته شد", vm.uiState.value.message)
        // With the book deleted, only the restore below can bring it back.
        runBlocking { books.deleteBook(id) }

        val uri = Uri.fromFile(file)
        vm.importFromUri(uri)
        // importFromUri without a password stops at the password prompt; the test answers only
        // after loading has ended.
        waitFor("password asked") { vm.uiState.value.importPasswordRequired && !vm.uiState.value.isLoading }
        assertNull(vm.uiState.value.importPasswordError)
        vm.submitImportPassword("wrong")
        waitFor("wrong password") { vm.uiState.value.importPasswordError != null }
        assertEquals("رمز پشتیبان نادرست است", vm.uiState.value.importPasswordError)
        assertTrue(vm.uiState.value.importPasswordRequired)
        // A wrong password keeps the prompt open with an error and writes no book.
        assertTrue(ids().isEmpty())

        var restored = false
        // The right password restores the book under its original id and school name, and progress
        // reaches 100.
        vm.submitImportPassword("pass-1234") { restored = true }
        waitFor("restored") { restored }
        assertTrue(vm.uiState.value.restoreSuccess)
        assertEquals(100, vm.uiState.value.importProgress)
        assertEquals(setOf(id), ids())
        assertEquals("دبستان مهر", runBlocking { books.observeBook(id).first() }!!.schoolName)
    }

    @Test fun allBooksBackupInTheFreeEditionAsksForOneBookAndKeepsTheOneBookLimit() {
        val a = newBook("دبستان مهر")
        val b = newBook("دبستان نور")
        val vm = backupVm()
        val file = export(vm, null)
        assertEquals("پشتیبان با موفقیت ساخته شد", vm.uiState.value.message)
        runBlocking { books.deleteBook(a); books.deleteBook(b) }

        vm.prepareImport(Uri.fromFile(file))
        // Asserted with no wait: prepareImport sets the prompt flag before returning.
        assertTrue(vm.uiState.value.importPasswordRequired)
        vm.submitImportPassword("pass-1234")
        // An all-books file holding two books asks which book to restore, and no book is written
        // before the choice.
        waitFor("book choice") { vm.uiState.value.pendingBookChoices.isNotEmpty() }
        assertEquals(setOf(a, b), vm.uiState.value.pendingBookChoices.map { it.id }.toSet())
        assertTrue(ids().isEmpty())
        // The remembered password opens the file again for the chosen book.
        vm.selectBackupBook(b)
        waitFor("one book restored") { vm.uiState.value.restoreSuccess }
        assertEquals(setOf(b), ids())

        // With b kept, restoring a would make a second book.
        vm.importFromUri(Uri.fromFile(file), "pass-1234")
        waitFor("book choice again") { vm.uiState.value.pendingBookChoices.isNotEmpty() }
        vm.selectBackupBook(a)
        waitFor("limit") { vm.uiState.value.isError }
        assertEquals("در نسخه رایگان فقط یک دفتر می‌توانید داشته باشید.", vm.uiState.value.message)
        // The refusal clears the pending choices, sets no restoreSuccess and leaves only b stored.
        assertTrue(vm.uiState.value.pendingBookChoices.isEmpty())
        assertFalse(vm.uiState.value.restoreSuccess)
        assertEquals(setOf(b), ids())
    }
}
