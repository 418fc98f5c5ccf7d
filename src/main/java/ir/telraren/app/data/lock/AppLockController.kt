package ir.telraren.app.data.lock

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * برنامه را پشت PIN نگه می‌دارد.
 *
 * برنامه هر بار که از پس‌زمینه بیاید «قفل» می‌شود؛ مگر آن‌که از آخرین
 * بازگشت به پس‌زمینه تنها چند ثانیه گذشته باشد.
 */
@Singleton
class AppLockController @Inject constructor(
    private val appPreferences: AppPreferences,
) {
    /**
     * Main.immediate keeps these coroutines on the main thread, where the lifecycle callbacks also
     * run, so stoppedAtElapsed is read and written from one thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** `true` یعنی پرده باید بالا بیاید. */
    private val _locked = MutableStateFlow(false)
    val locked: StateFlow<Boolean> = _locked.asStateFlow()

    /** زمانِ رخ‌دادنِ آخرین «برگشت به پشت صحنه» — ساعتِ بالا رفتنی؛ نه ساعت دیواری، چون تنظیم زمان دست کاربر است. */
    private var stoppedAtElapsed = 0L

    private var attached = false

    /**
     * یک بار نگهبان را به چرخهٔ عمرِ فرایندِ برنامه وصل می‌کند؛ فراخوانی‌های بعدی بی‌اثرند.
     */
    fun attach() {
        if (attached) return
        attached = true

        // اگر PIN تنظیم شده باشد، برنامه از همان آغاز قفل است.
        scope.launch { if (appPreferences.hasPin()) _locked.value = true }

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStop(owner: LifecycleOwner) {
                stoppedAtElapsed = SystemClock.elapsedRealtime()
            }

            override fun onStart(owner: LifecycleOwner) {
                scope.launch {
                    // With no PIN, any lock is cleared on the next return to the foreground.
                    if (!appPreferences.hasPin()) {
                        _locked.value = false
                        return@launch
                    }
                    // A zero mark means no onStop has been seen since the process started, so the
                    // absence counts as unbounded and locks. Example: a stop at 100_000 ms and a
                    // start at 105_000 ms gives 5_000 ms, within GRACE_MS, so no lock.
                    val awayMs = if (stoppedAtElapsed == 0L) Long.MAX_VALUE
                    else SystemClock.elapsedRealtime() - stoppedAtElapsed
                    // This only ever sets the lock; coming back within the grace window leaves an
                    // existing lock in place rather than clearing it.
                    if (awayMs > GRACE_MS) _locked.value = true
                }
            }
        })
    }

    /** قفل را برمی‌دارد. */
    fun unlock() {
        _locked.value = false
        // پنجرهٔ مهلت از همین لحظه حساب می‌شود.
        stoppedAtElapsed = SystemClock.elapsedRealtime()
    }

    /**
     * قفل فوری، بی‌توجه به پنجرهٔ مهلت — اگر PIN تنظیم شده باشد.
     */
    fun lockNow() {
        scope.launch { if (appPreferences.hasPin()) _locked.value = true }
    }

    /** اگر PIN تنظیم نشده باشد، قفل را برمی‌دارد. */
    fun unlockIfNoPin() {
        scope.launch { if (!appPreferences.hasPin()) _locked.value = false }
    }

    companion object {
        /**
         * مکثی در پس‌زمینه که از آن فراتر، بازگشت به برنامه آن را قفل می‌کند.
         */
        private const val GRACE_MS = 8_000L
    }
}
