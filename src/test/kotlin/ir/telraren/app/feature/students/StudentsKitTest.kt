package ir.telraren.app.feature.students

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.domain.model.Grade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** Shared fixture of the students / report-card / attendance tests (no tests of its own). */
object StudentsKit {
    val app: ClassManagerApplication get() = ApplicationProvider.getApplicationContext()

    /** The sample book with its three demo students (today's attendance, points, a warning). */
    fun starterBook(): String = runBlocking {
        app.classBookRepository.ensureStarterBookIfEmpty() ?: app.classBookRepository.observeBooks().first().first().id
    }

    /** An empty book made by ClassBookRepository.createBook as the books screen does. */
    fun emptyBook(grade: Grade = Grade.FOURTH): String = runBlocking {
        app.classBookRepository.createBook(
            ClassBookDraft(teacherFullName = "Teacher T", grade = grade, className = "4A", schoolName = "School S"),
        )
    }

    private var made = 0

    val activities = mutableListOf<org.robolectric.android.controller.ActivityController<ir.telraren.app.MainActivity>>()

    /**
     * The app's activity started as Android does, on empty preferences (a PIN or spent free trial of an earlier test
     * in this JVM stays in the DataStores otherwise); destroyed again after the test.
     */
    fun mainActivity(): ir.telraren.app.MainActivity {
        ir.telraren.app.ui.clearAppStores(app)
        forgetFileProviderRoots()
        return org.robolectric.Robolectric.buildActivity(ir.telraren.app.MainActivity::class.java).setup().also { activities += it }.get()
    }

    /** FileProvider keeps the roots of the first test's app folders for the whole JVM; each test has new folders. */
    fun forgetFileProviderRoots() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** A Hilt ViewModel from the activity's factory with route args (fresh store and key each call). */
    inline fun <reified VM : ViewModel> vm(activity: ComponentActivity, vararg args: Pair<String, Any?>): VM {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, bundleOf(*args))
        }
        return ViewModelProvider.create(store(), activity.defaultViewModelProviderFactory, extras)[nextKey(), VM::class]
    }

    /**
     * Stores of the ViewModels the tests make; cleared after each test so no scope outlives it (a DataStore update
     * whose transform a live scope left on the main looper would hang every later update of that store).
     */
    val stores = mutableListOf<ViewModelStore>()

    fun store() = ViewModelStore().also { stores += it }

    fun nextKey() = "students-vm${made++}"

    private val hotScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Keeps a WhileSubscribed state flow collected (as the screen does) for the rest of the test. */
    fun <T : Flow<*>> hot(flow: T): T = flow.also { f -> hotScope.launch { f.collect { } } }

    /** After each test: stops the collectors and clears the ViewModels (their scopes end). */
    fun stopHot() {
        hotScope.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.cancel() }
        stores.forEach { it.clear() }
        stores.clear()
        // A dialog's window outlives its activity under Robolectric; what it shows would keep later tests from idling.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        activities.forEach { runCatching { it.pause().stop().destroy() } }
        activities.clear()
        // Work and a last frame the destroyed activities left on the main looper would otherwise stall Compose later.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /** Polls [read] until [ok], running main-thread work; IO work runs in real time. */
    fun <T> waitFor(timeoutMs: Long = 15_000, read: () -> T, ok: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            val v = read()
            if (ok(v)) return v
            check(System.currentTimeMillis() < deadline) { "timed out; last value: $v" }
            Thread.sleep(25)
        }
    }

    /** Semantics nodes of every Compose root in the app's windows, dialogs included (the screen as a user sees it). */
    @Suppress("UNUSED_PARAMETER")
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun nodes(activity: android.app.Activity): List<SemanticsNode> {
        fun roots(v: View): List<ViewRootForTest> =
            (if (v is ViewRootForTest) listOf(v) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val windows = org.robolectric.util.ReflectionHelpers.getField<List<View>>(global, "mViews").toList()
        // Robolectric draws no frames, so content composed at layout time (Scaffold bodies, lazy items) is laid out here.
        return windows.flatMap(::roots).flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }
    }

    fun shows(activity: android.app.Activity, text: String) = nodes(activity).any { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }

    /** Presses the enabled button that shows [text], as a tap does (no compose test rule: its idling can hang here). */
    fun click(activity: android.app.Activity, text: String) {
        val node = runCatching {
            waitFor(read = {
                settle(50) // lets the frame clock draw the latest state
                nodes(activity).firstOrNull { n ->
                    n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                        n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Disabled) == null
                }
            }) { it != null }!!
        }.getOrElse {
            error("no button \"$text\"; shown: " + nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } })
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Runs main-thread work for a while, moving the looper clock on too (delays, debounces). */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(25)
        }
    }
}
