package ir.telraren.app.ui

import android.content.Context
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.feature.tour.TourKeys
import ir.telraren.app.ui.theme.AppColorTheme
import ir.telraren.app.ui.theme.AppThemeViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * DataStore files are process-wide singletons and outlive a Robolectric test; each test starts from empty
 * preferences, reminders and book settings (the activity is up but the splash has not resolved yet).
 * The edits wait behind any update an earlier test left whose transform runs on the main thread, so the main
 * looper keeps running while they finish.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
internal fun clearAppStores(context: Context) {
    val done = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        listOf(
            "AppPreferencesDataStoreKt" to "getAppPreferencesDataStore",
            "RemindersStoreKt" to "getRemindersDataStore",
            "BookSettingsStoreKt" to "getBookSettingsDataStore",
        ).forEach { (cls, getter) ->
            @Suppress("UNCHECKED_CAST")
            val store = Class.forName("ir.telraren.app.data.preferences.$cls").getMethod(getter, Context::class.java)
                .invoke(null, context) as DataStore<Preferences>
            store.edit { it.clear() }
        }
    }
    val deadline = System.currentTimeMillis() + 30_000
    while (!done.isCompleted) {
        check(System.currentTimeMillis() < deadline) { "the app's DataStores did not clear" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(10)
    }
}

internal fun sampleDraft(school: String) = ClassBookDraft(
    teacherFullName = "مریم احمدی", province = "تهران", city = "تهران", className = "الف", schoolName = school,
)

/** Nodes with [text] lying inside their window (the closed drawers keep their items composed off screen). */
private fun ComposeTestRule.visible(matcher: SemanticsMatcher): List<SemanticsNodeInteraction> {
    val all = onAllNodes(matcher)
    return all.fetchSemanticsNodes().withIndex().filter { (_, n) ->
        runCatching {
            val root = n.layoutInfo.coordinates.findRootCoordinates().size
            val b = n.boundsInRoot
            b.width > 0 && b.height > 0 && b.left >= 0 && b.top >= 0 && b.right <= root.width && b.bottom <= root.height
        }.getOrDefault(false)
    }.map { all[it.index] }
}

internal fun ComposeTestRule.shown(text: String, substring: Boolean = false): SemanticsNodeInteraction? =
    visible(hasText(text, substring)).lastOrNull()

internal fun ComposeTestRule.dump() = onAllNodes(isRoot()).let { roots ->
    (0 until roots.fetchSemanticsNodes().size).forEach { println(roots[it].printToString()) }
}

internal fun ComposeTestRule.waitShown(text: String, substring: Boolean = false) {
    runCatching { waitUntil(10_000) { shown(text, substring) != null } }.onFailure {
        dump()
        throw AssertionError("not shown: $text")
    }
}

internal fun ComposeTestRule.waitGone(text: String) {
    runCatching { waitUntil(10_000) { shown(text) == null } }.onFailure { dump(); throw AssertionError("still shown: $text") }
}

/** Polls [condition] while letting the main looper and compose run (DataStore and Room answer off the main thread). */
internal fun ComposeTestRule.await(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        waitForIdle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) { dump(); throw AssertionError("condition not met in time") }
        Thread.sleep(50)
    }
}

/** Clicks the topmost visible clickable node with [text] (dialogs and sheets come last in the tree). */
internal fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
    val matcher = hasText(text, substring) and hasClickAction()
    runCatching { waitUntil(10_000) { visible(matcher).isNotEmpty() } }.onFailure { dump(); throw AssertionError("not visible: $text") }
    visible(matcher).last().performClick()
    waitForIdle()
}

/** A settings tab, possibly scrolled out of the tab row: its click action is invoked directly. */
internal fun ComposeTestRule.tapTab(text: String) {
    onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        .performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

internal fun ComposeTestRule.tapDescription(description: String) {
    waitUntil(10_000) { visible(hasContentDescription(description)).isNotEmpty() }
    visible(hasContentDescription(description)).last().performClick()
    waitForIdle()
}

internal fun ComposeTestRule.passSplash() {
    mainClock.advanceTimeBy(3_000)
    waitForIdle()
}

/** A free-edition user who skipped the PIN setup (and the tour): no prompt covers the book's dashboard. */
internal fun freeEditionWithNoPrompts(bookId: String, dismissTour: Boolean = true) {
    val prefs = AppPreferences(ApplicationProvider.getApplicationContext())
    runBlocking {
        prefs.enterFreeEdition()
        prefs.setPinSetupSkipped(true)
        if (dismissTour) prefs.setTourDismissedForever(true)
        // Today's weekend-planning prompt counts as seen, so no dialog covers the dashboard.
        prefs.setWeekendPlanningPromptShownIso(bookId, LocalDate.now().toString())
    }
}

/**
 * A free-edition user starts the program (rule on MainActivity with a StandardTestDispatcher) and opens the book
 * [bookId] of [school] from the books list.
 */
internal fun ComposeTestRule.openBookFromStart(bookId: String, school: String, dismissTour: Boolean = true) {
    freeEditionWithNoPrompts(bookId, dismissTour)
    passSplash()
    tap("ورود به برنامه")
    tap(school)
    waitShown("ابزارهای دیگر")
}

/**
 * The program from MainActivity on, clicked through by its Persian texts as a free-edition user. Composition
 * effects run on a StandardTestDispatcher: with the default unconfined one, the splash's effect resumed from
 * DataStore on an IO thread and navigated off the main thread (a test artefact; the app resumes on main).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class StartFlowTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val prefs = AppPreferences(app)

    @Before fun freshStores() = clearAppStores(app)

    private fun freeEditionToWelcome() {
        compose.passSplash()
        compose.tap("ورود به نسخه رایگان کلاسیکا")
        compose.waitShown("به کلاسیکا خوش آمدید")
    }

    @Test
    fun splashOpensLicenceAndFreeEditionLeadsThroughWelcomeToBooks() {
        compose.passSplash()
        compose.waitShown("فعال‌سازی برنامه")
        compose.tap("ورود به نسخه رایگان کلاسیکا")
        compose.waitShown("به کلاسیکا خوش آمدید")
        runBlocking {
            assertTrue(prefs.isFreeEdition())
            assertFalse(prefs.isLicenseActivated())
            // The free edition skips the PIN setup, so "enter" goes straight to the books list.
            assertTrue(prefs.pinSetupSkipped.first())
        }
        compose.tap("ورود به برنامه")
        compose.waitShown("هنوز دفتری ساخته نشده است.")
    }

    @Test
    fun welcomeCreatesOneBookAndTheFreeEditionRefusesASecond() {
        freeEditionToWelcome()
        compose.tap("ایجاد دفتر جدید")
        compose.waitShown("نام آموزگار")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("مریم احمدی")
        fields[2].performTextInput("الف")
        fields[3].performTextInput("دبستان فردوسی")
        // The button stays disabled until province and city are given: a click does nothing yet.
        compose.onNode(hasText("ایجاد دفتر")).performClick()
        compose.onNode(hasSetTextAction() and hasText("استان")).performTextInput("تهران")
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("شهر")).performTextInput("تهران")
        compose.waitForIdle()
        compose.onNode(hasText("ایجاد دفتر")).performScrollTo().performClick()
        compose.waitShown("دبستان فردوسی")
        compose.waitShown("دفتر پایه اول")
        val books = runBlocking { app.classBookRepository.observeBooks().first() }
        assertEquals(listOf("دبستان فردوسی"), books.map { it.schoolName })
        assertEquals("تهران", books.single().city)

        // A second book in the free edition: the drawer opens the form, but saving adds nothing.
        compose.tapDescription("منو")
        compose.tap("ایجاد دفتر جدید")
        compose.waitShown("نام آموزگار")
        val again = compose.onAllNodes(hasSetTextAction())
        again[0].performTextInput("رضا کریمی")
        again[2].performTextInput("ب")
        again[3].performTextInput("دبستان حافظ")
        compose.onNode(hasSetTextAction() and hasText("استان")).performTextInput("فارس")
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("شهر")).performTextInput("شیراز")
        compose.waitForIdle()
        compose.onNode(hasText("ایجاد دفتر")).performScrollTo().performClick()
        compose.waitForIdle()
        Thread.sleep(500)
        compose.waitForIdle()
        assertEquals(listOf("دبستان فردوسی"), runBlocking { app.classBookRepository.observeBooks().first() }.map { it.schoolName })
        compose.waitShown("نام آموزگار")
    }

    /** A free-edition user with one book (made as the app makes it) opens it from the books list. */
    private fun openBook(school: String = "دبستان فردوسی", dismissTour: Boolean = true): String =
        runBlocking { app.classBookRepository.createBook(sampleDraft(school)) }.also { compose.openBookFromStart(it, school, dismissTour) }

    @Test
    fun bookShellMoreSheetAndDrawersReachTheirRoutes() {
        openBook()
        // Book drawer: the feature group lists the book's pages.
        compose.tapDescription("منو")
        compose.tap("امکانات دفتر")
        compose.tap("جلسات")
        compose.waitShown("جلسات اخیر")
        // Bottom bar "more" sheet.
        compose.tap("بیشتر")
        compose.waitShown("همه امکانات کلاس، از میانبرهای خانه تا گزارش‌ها و تنظیمات")
        compose.tap("حضور و غیاب")
        compose.waitShown("همه حاضر")
        // "Home" returns to the dashboard; the drawer's "books" entry leaves the book for the main shell.
        compose.tap("خانه")
        compose.waitShown("ابزارهای دیگر")
        compose.tapDescription("منو")
        compose.tap("دفاتر")
        compose.waitShown("دفترهای کلاس")
        compose.tapDescription("منو")
        compose.tap("راهنما")
        compose.waitShown("راهنمای کاربری")
        compose.tap("یادآوری‌ها")
        compose.waitShown("افزودن یادآوری‌های پیشنهادی")
    }

    @Test
    fun exitAsksForConfirmationAndOnlyConfirmClosesTheApp() {
        openBook()
        compose.tapDescription("منو")
        compose.tap("خروج")
        compose.waitShown("خروج از برنامه")
        compose.tap("انصراف")
        compose.waitGone("خروج از برنامه")
        assertFalse(compose.activity.isFinishing)

        compose.tapDescription("منو")
        compose.tap("خروج")
        compose.waitShown("پشتیبان و خروج")
        compose.tap("خروج")
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun guidePrivacyAndCopyrightPagesShowTheirText() {
        freeEditionToWelcome()
        compose.tap("راهنمای برنامه")
        compose.waitShown("راهنمای کاربری")
        assertTrue(compose.shown("دفتر بسازید و مدرسه", substring = true) == null)
        compose.tap("شروع سریع")
        compose.waitShown("دفتر بسازید و مدرسه", substring = true)

        compose.tap("تنظیمات")
        compose.waitShown("تم رنگ‌بندی")
        compose.tapTab("حریم خصوصی")
        compose.tap("مشاهده متن کامل حریم خصوصی")
        // The text is the bundled asset, not the "not available" fallback.
        compose.waitShown("فقط روی دستگاه شما ذخیره می‌شود", substring = true)
        assertTrue(compose.shown("متن سیاست حریم خصوصی در دسترس نیست.") == null)

        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.waitShown("تم رنگ‌بندی")
        compose.tapTab("کلاسیکا")
        compose.tap("منابع و حقوق صاحبان اثر")
        compose.waitShown("استان‌ها و شهرها")
    }

    @Test
    fun colourThemeChoiceChangesTheActivityTheme() {
        freeEditionToWelcome()
        compose.tap("ورود به برنامه")
        compose.tap("تنظیمات")
        compose.waitShown("تم رنگ‌بندی")
        val theme = ViewModelProvider(compose.activity)[AppThemeViewModel::class.java]
        assertEquals(AppColorTheme.LIGHT, theme.colorTheme.value)
        compose.tap("تاریک")
        compose.await { theme.colorTheme.value == AppColorTheme.DARK }
        compose.tap("فیروزه‌ای")
        compose.await { theme.colorTheme.value == AppColorTheme.TEAL }
    }

    @Test
    fun dashboardShowsTourShortcutsAndLocksOnlyWithAPin() {
        val bookId = openBook(dismissTour = false)
        // First-use tour over the dashboard; skipping marks its key as done.
        compose.tap("رد کردن")
        compose.await { TourKeys.DASHBOARD_INTRO in runBlocking { prefs.completedTourKeys.first() } }
        compose.waitGone("رد کردن")
        for (tile in listOf("دانش‌آموزان", "حضور و غیاب", "برنامه درسی روزانه", "تکالیف", "برنامه هفتگی")) {
            compose.waitShown(tile)
        }
        // The features not on the home tiles follow under "other tools".
        for (tile in listOf("قرعه‌کشی", "بودجه‌بندی", "جلسات")) {
            compose.onAllNodes(hasText(tile) and hasClickAction()).fetchSemanticsNodes().let { assertTrue(tile, it.isNotEmpty()) }
        }
        compose.tap("تکالیف")
        compose.waitShown("تکلیف جدید")

        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitShown("ابزارهای دیگر")
        // No PIN yet: "lock now" explains and offers the security settings instead of locking.
        compose.tapDescription("قفل کردن برنامه")
        compose.waitShown("قفل برنامه")
        assertFalse(app.appLockController.locked.value)
        compose.tap("رفتن به تنظیمات امنیتی")
        compose.waitShown("تنظیم پین ۴ رقمی", substring = true)

        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitShown("ابزارهای دیگر")
        runBlocking { prefs.setPin("1234") }
        compose.tapDescription("قفل کردن برنامه")
        compose.await { app.appLockController.locked.value }
        assertEquals(bookId, runBlocking { app.classBookRepository.observeBooks().first() }.single().id)
    }
}
