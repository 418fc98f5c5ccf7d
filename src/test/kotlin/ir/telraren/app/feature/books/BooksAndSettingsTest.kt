/*
 * Tests the book list, book editing, per-book settings and app settings view models against the
 * app's repository and preference stores, all in the free edition. View models come from the
 * shared StudentsKit store under a key built from their arguments. Tests that poll a view model's
 * state keep a collector running on it meanwhile. waitFor idles the main looper between checks.
 * One test renders MainShell around BooksScreen and compares semantics node bounds to check the
 * layout.
 */
package ir.telraren.app.feature.books

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.shift.ClassShift
import ir.telraren.app.domain.shift.ClassShiftMode
import ir.telraren.app.feature.settings.SettingsViewModel
import ir.telraren.app.feature.shell.MainShell
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.theme.AppColorTheme
import ir.telraren.app.ui.theme.ClassManagerTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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

/** Books list, create (free limit), edit, archive/delete, book settings, app settings. */
@RunWith(RobolectricTestRunner::class)
class BooksAndSettingsTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private lateinit var activity: MainActivity
    private val app get() = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val prefs get() = AppPreferences(app)
    private val books get() = app.classBookRepository

    @Before fun start() {
        activity = StudentsKit.mainActivity()
        runBlocking { prefs.enterFreeEdition() }
    }

    private inline fun <reified T : ViewModel> vm(vararg args: Pair<String, Any?>): T {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply { set(DEFAULT_ARGS_KEY, bundleOf(*args)) }
        // The key embeds the argument list, so calls with the same arguments share one instance in
        // the store while different book ids get separate ones. The pairs also reach the view
        // model as its default arguments.
        return ViewModelProvider.create(StudentsKit.store(), activity.defaultViewModelProviderFactory, extras)["t${args.toList()}", T::class]
    }

    /**
     * Checks cond every 20 ms, idling the main looper in between, and fails naming what after 30
     * s.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
    }

    /**
     * A complete draft; only the teacher, school and grade vary between tests.
     */
    private fun draft(teacher: String, school: String, grade: Grade) = ClassBookDraft(
        teacherFullName = teacher, academicYear = "۱۴۰۳-۱۴۰۴", grade = grade, province = "تهران", city = "تهران",
        className = "الف", schoolName = school,
    )

    private fun <T> BooksViewModel.watch(block: () -> T): T {
        // Dispatchers.Unconfined starts the collector at once on the calling thread, so uiState
        // has a subscriber before block polls it. finally cancels the collector even when an
        // assertion throws.
        val sub = CoroutineScope(Dispatchers.Unconfined).launch { uiState.collect {} }
        try { return block() } finally { sub.cancel() }
    }

    @Test fun freeEditionCreatesOneBookThenRefusesTheNext() {
        val vm = vm<BooksViewModel>()
        vm.watch {
            waitFor("empty list loaded") { vm.uiState.value.books.isEmpty() }
            var created: String? = null
            // onLimit throws, so the test fails if the first book is refused.
            vm.createBook(draft("مریم رضایی", "دبستان مهر", Grade.THIRD), onCreated = { created = it }, onLimit = { error(it) })
            waitFor("first book") { created != null && vm.uiState.value.books.size == 1 }
            assertEquals("دبستان مهر", vm.uiState.value.visibleBooks.single().schoolName)
            var limit: String? = null
            // The second create must call onLimit with FeatureAccess's message and never
            // onCreated, and the repository must still hold one book.
            vm.createBook(draft("علی کریمی", "دبستان نور", Grade.FIFTH), onCreated = { error("second free book") }, onLimit = { limit = it })
            waitFor("limit") { limit != null }
            assertEquals(FeatureAccess.freeBookLimitMessage(), limit)
            assertEquals(1, runBlocking { books.observeBooks().first() }.size)
        }
        // A draft with only the teacher, province and a blank city given must not be submittable.
        assertFalse("incomplete form cannot be sent", ClassBookDraft(teacherFullName = "x", province = "تهران", city = " ").canSubmit)
    }

    @Test fun listSearchSortArchiveUnarchiveAndDelete() {
        val a = runBlocking { books.createBook(draft("مریم رضایی", "دبستان مهر", Grade.THIRD)) }
        val b = runBlocking { books.createBook(draft("علی کریمی", "آموزشگاه نور", Grade.FIFTH)) }
        val c = runBlocking { books.createBook(draft("سارا احمدی", "پیام", Grade.FIRST)) }
        val vm = vm<BooksViewModel>()
        vm.watch {
            waitFor("three books") { vm.uiState.value.visibleBooks.size == 3 }
            vm.setSort(BookSort.NAME)
            waitFor("by name") { vm.uiState.value.sort == BookSort.NAME }
            // Expected orders are fixed id lists, so any change in the name comparison shows up
            // here.
            assertEquals(listOf(b, a, c), vm.uiState.value.visibleBooks.map { it.id })
            // Picking a sort while the menu is open also closes the menu, as the showSortMenu
            // assertion checks.
            vm.toggleSortMenu(); vm.setSort(BookSort.GRADE)
            waitFor("by grade") { vm.uiState.value.sort == BookSort.GRADE }
            assertFalse(vm.uiState.value.showSortMenu)
            // By grade the order is c, a, b, following FIRST, THIRD and FIFTH.
            assertEquals(listOf(c, a, b), vm.uiState.value.visibleBooks.map { it.id })
            vm.updateSearch("کریمی")
            waitFor("search teacher") { vm.uiState.value.visibleBooks.map { it.id } == listOf(b) }
            // Search also matches a grade label; this query finds only a, the THIRD-grade book.
            vm.updateSearch("پایه سوم")
            waitFor("search grade") { vm.uiState.value.visibleBooks.map { it.id } == listOf(a) }
            // A whitespace-only query counts as no search and shows all three books again.
            vm.updateSearch("  ")
            waitFor("blank search") { vm.uiState.value.visibleBooks.size == 3 }

            // Archiving moves a from visibleBooks into archivedBooks, and unarchiving reverses
            // both lists.
            vm.archiveBook(a, true)
            waitFor("archived") { vm.uiState.value.archivedBooks.map { it.id } == listOf(a) }
            assertEquals(2, vm.uiState.value.visibleBooks.size)
            vm.archiveBook(a, false)
            waitFor("unarchived") { vm.uiState.value.archivedBooks.isEmpty() && vm.uiState.value.visibleBooks.size == 3 }
            vm.deleteBook(b)
            waitFor("deleted") { vm.uiState.value.books.map { it.id }.toSet() == setOf(a, c) }
        }
        // The deletion reached the repository: observeBook now emits null for b.
        assertNull(runBlocking { books.observeBook(b).first() })
    }

    @Test fun newBookButtonStandsAboveTheShellBottomBar() {
        val vm = vm<BooksViewModel>()
        activity.setContent {
            ClassManagerTheme { MainShell("books", rememberNavController()) { BooksScreen(vm, {}, {}, {}, {}, {}) } }
        }
        // Lets composition and layout finish before any bounds are read.
        StudentsKit.settle()
        val nodes = StudentsKit.nodes(activity)
        // The extended button's label has no semantics of its own: it is the lowest button on the screen.
        val button = nodes.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.maxBy { it.boundsInRoot.bottom }.boundsInRoot
        val booksTab = nodes.filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "دفترهای من" } }
            .maxBy { it.boundsInRoot.top }.boundsInRoot // the drawer's closed copy lies higher up
        // The button's bottom may touch the tab's top but not cross it.
        assertTrue("button $button overlaps the bar tab $booksTab", button.bottom <= booksTab.top)
    }

    @Test fun editBookLoadsTheStoredDraftAndSavesChanges() {
        val id = runBlocking { books.createBook(draft("مریم رضایی", "دبستان مهر", Grade.THIRD)) }
        val vm = vm<EditBookViewModel>("bookId" to id)
        // Polled because the stored draft arrives after the view model is created.
        waitFor("draft loaded") { vm.uiState.value.draft != null }
        assertEquals("مریم رضایی", vm.uiState.value.draft!!.teacherFullName)
        // The school name is given surrounding spaces, and the assertion below expects them
        // trimmed on save.
        vm.updateDraft(vm.uiState.value.draft!!.copy(schoolName = "  دبستان فردوسی ", grade = Grade.FIFTH))
        var saved = false
        vm.save { saved = true }
        waitFor("saved") { saved }
        val book = runBlocking { books.observeBook(id).first() }!!
        assertEquals("دبستان فردوسی", book.schoolName)
        assertEquals(Grade.FIFTH, book.grade)
        // An unknown book never loads, so nothing is saved.
        val none = vm<EditBookViewModel>("bookId" to "missing")
        // With an unknown book no draft loads, so save must never call back; idling the looper
        // runs any posted work, so a wrong callback would throw here.
        none.save { error("saved without a draft") }
        ShadowLooper.idleMainLooper()
    }

    @Test fun bookSettingsKeepTheFreePeriodLimitAndSaveTimesClassNameAndShortcuts() {
        val id = runBlocking { books.createBook(draft("مریم رضایی", "دبستان مهر", Grade.THIRD)) }
        val vm = vm<BookSettingsViewModel>("bookId" to id)
        // Keeps lockState collected for the whole test; the finally block cancels it.
        val sub = CoroutineScope(Dispatchers.Unconfined).launch { vm.lockState.collect {} }
        try {
            waitFor("class name loaded") { vm.className.value == "الف" }
            // Periods are clamped right away to 1..5 in the free edition: 7 becomes 5 and 0
            // becomes 1.
            vm.updatePeriods(7)
            assertEquals("free edition: at most 5 periods", 5, vm.settings.value.periodsPerDay)
            vm.updatePeriods(0)
            assertEquals(1, vm.settings.value.periodsPerDay)
            vm.updatePeriods(4)
            // 0745 is turned into 07:45, while 12:3 cannot be read and is stored as typed.
            vm.updateStartTime("0745")
            vm.updateEndTime("12:3")
            assertEquals("07:45", vm.settings.value.dayStartTime)
            vm.updateClassName("ب")
            vm.saveSettings()
            // The settings go to BookSettingsStore and the class name to the book repository, so
            // each is polled on its own.
            waitFor("settings stored") { runBlocking { BookSettingsStore(app).get(id) }.periodsPerDay == 4 }
            val stored = runBlocking { BookSettingsStore(app).get(id) }
            assertEquals("07:45", stored.dayStartTime)
            assertEquals("an unreadable time is kept as typed", "12:3", stored.dayEndTime)
            waitFor("class name saved") { runBlocking { books.observeBook(id).first() }?.className == "ب" }

            val first = vm.settings.value.dashboardShortcuts.first()
            // Toggling writes to the store with no saveSettings call. The first shortcut is
            // removed, then meetings is added, and the stored list must then equal the in-memory
            // one.
            vm.toggleDashboardShortcut(first)
            waitFor("shortcut removed") { first !in runBlocking { BookSettingsStore(app).get(id) }.dashboardShortcuts }
            vm.toggleDashboardShortcut("meetings")
            waitFor("shortcut added") { "meetings" in runBlocking { BookSettingsStore(app).get(id) }.dashboardShortcuts }
            assertEquals(vm.settings.value.dashboardShortcuts, runBlocking { BookSettingsStore(app).get(id) }.dashboardShortcuts)
            vm.resetDashboardShortcuts()
            waitFor("shortcuts reset") {
                // Reset must leave exactly BookClassSettings.DEFAULT_DASHBOARD_SHORTCUTS in the
                // store.
                runBlocking { BookSettingsStore(app).get(id) }.dashboardShortcuts == ir.telraren.app.data.preferences.BookClassSettings.DEFAULT_DASHBOARD_SHORTCUTS
            }
            // Security tab: a wrong current PIN is refused.
            vm.removePin("0000") { error("removed without a PIN") }
            waitFor("pin error") { vm.pinError.value == "پین فعلی نادرست است" }
        } finally { sub.cancel() }
    }

    @Test fun aRotatingShiftSavedThroughTheAnchorDialogKeepsTheEditedClassName() {
        val id = runBlocking { books.createBook(draft("مریم رضایی", "دبستان مهر", Grade.THIRD)) }
        val vm = vm<BookSettingsViewModel>("bookId" to id)
        waitFor("class name loaded") { vm.className.value == "الف" }
        StudentsKit.settle()
        // Order matters. The class name is edited, rotating mode chosen and its anchor dialog
        // dismissed before saving, so saveSettings itself must ask for the anchor again.
        // Confirming MORNING then completes the save, and the edited class name must still be
        // written.
        vm.updateClassName("ب")
        vm.setShiftMode(ClassShiftMode.ROTATING)
        vm.dismissShiftAnchorDialog()
        vm.saveSettings()
        waitFor("anchor asked before saving") { vm.showShiftAnchorDialog.value }
        vm.confirmShiftAnchor(ClassShift.MORNING)
        waitFor("rotating shift stored") { runBlocking { BookSettingsStore(app).get(id) }.shiftAnchorShift == ClassShift.MORNING.storageValue }
        waitFor("class name saved") { runBlocking { books.observeBook(id).first() }?.className == "ب" }
    }

    @Test fun appSettingsStoreTheThemeAndAddSuggestedRemindersOnce() {
        val vm = vm<SettingsViewModel>()
        vm.setColorTheme(AppColorTheme.FOREST)
        // The theme is read back from AppPreferences' colorTheme flow.
        waitFor("theme") { runBlocking { prefs.colorTheme.first() } == AppColorTheme.FOREST }
        vm.addSuggestedReminders()
        waitFor("reminders") { runBlocking { app.remindersStore.observeAllSnapshot() }.isNotEmpty() }
        val count = runBlocking { app.remindersStore.observeAllSnapshot() }.size
        // Suggested reminders are added only once. The second call is checked after a 300 ms pause
        // and a looper idle, and every reminder has no bookId.
        vm.addSuggestedReminders()
        Thread.sleep(300); ShadowLooper.idleMainLooper()
        assertEquals(count, runBlocking { app.remindersStore.observeAllSnapshot() }.size)
        assertTrue(runBlocking { app.remindersStore.observeAllSnapshot() }.all { it.bookId == null })
    }
}
