package ir.telraren.app.feature.students

import androidx.activity.ComponentActivity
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
import kotlinx.coroutines.cancel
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

    /** A Hilt ViewModel from the activity's factory with route args (fresh store and key each call). */
    inline fun <reified VM : ViewModel> vm(activity: ComponentActivity, vararg args: Pair<String, Any?>): VM {
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, bundleOf(*args))
        }
        return ViewModelProvider.create(ViewModelStore(), activity.defaultViewModelProviderFactory, extras)[nextKey(), VM::class]
    }

    fun nextKey() = "students-vm${made++}"

    private val hotScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Keeps a WhileSubscribed state flow collected (as the screen does) for the rest of the test. */
    fun <T : Flow<*>> hot(flow: T): T = flow.also { f -> hotScope.launch { f.collect { } } }

    fun stopHot() = hotScope.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.cancel() }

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

    /** Runs main-thread work for a while, moving the looper clock on too (delays, debounces). */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(25)
        }
    }
}
