package ir.telraren.app.feature

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.feature.students.StudentsKit
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the teaching-workflow tests: a book made by the app's repository, Hilt ViewModels, polling. */
object TeachingTestSupport {
    val app: ClassManagerApplication get() = ApplicationProvider.getApplicationContext()

    fun newBook(grade: Grade = Grade.THIRD): String = runBlocking {
        app.classBookRepository.createBook(
            ClassBookDraft(
                teacherFullName = "مریم احمدی", grade = grade, province = "تهران", city = "تهران",
                district = "۱", className = "الف", schoolName = "دبستان امید",
            ),
        )
    }

    /** A book with three demo students and a seeded timetable, made as the app's starter book. */
    fun starterBook(): String = runBlocking {
        app.classBookRepository.ensureStarterBookIfEmpty() ?: error("a book already exists")
    }

    /** A ViewModel made by the activity's Hilt factory with route arguments, in its own store. */
    inline fun <reified VM : ViewModel> viewModel(activity: ComponentActivity, vararg args: Pair<String, Any?>): VM =
        StudentsKit.vm(activity, *args)

    /** Keeps a WhileSubscribed state collected for the ViewModel's life. */
    fun <T> StateFlow<T>.held(vm: ViewModel): StateFlow<T> = also { flow -> vm.viewModelScope.launch { flow.collect {} } }

    /** Runs main-thread work until [probe] gives a non-null, non-false value. */
    fun <T : Any> await(what: String, timeoutMs: Long = 20_000, probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            val value = probe()
            if (value != null && value != false) return value
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for: $what")
            Thread.sleep(25)
        }
    }
}
