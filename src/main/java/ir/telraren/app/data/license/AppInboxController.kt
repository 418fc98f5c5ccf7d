/*
 * Holds app-wide inbox state as StateFlows: one pending message, a menu-open flag and a pending
 * route key, each set and cleared by its own methods. attach() hooks the process lifecycle once,
 * after which appInForeground follows whether the app is started or stopped.
 */
package ir.telraren.app.data.license

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * کنترلر سراسری صندوق پیام.
 */
@Singleton
class AppInboxController @Inject constructor() {

    private val _pending = MutableStateFlow<AppInboxDto?>(null)
    val pending: StateFlow<AppInboxDto?> = _pending.asStateFlow()

    @Volatile
    var appInForeground: Boolean = false
        private set

    /**
     * Makes repeated attach calls return early, so only one lifecycle observer is added.
     */
    private var attached = false
    fun attach() {
        if (attached) return
        attached = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                appInForeground = true
            }

            override fun onStop(owner: LifecycleOwner) {
                appInForeground = false
            }
        })
    }

    fun offer(message: AppInboxDto) {
        // Skips a message whose id matches the pending one, even if its title or body differ.
        if (_pending.value?.id == message.id) return
        _pending.value = message
    }

    /**
     * Clears only while the pending message still has this id, so a newer message offered
     * meanwhile survives.
     */
    fun clearIf(id: Int) {
        if (_pending.value?.id == id) {
            _pending.value = null
        }
    }

    fun clear() {
        _pending.value = null
    }

    private val _menuOpen = MutableStateFlow(false)
    val menuOpen: StateFlow<Boolean> = _menuOpen.asStateFlow()

    fun openFromMenu() {
        _menuOpen.value = true
    }

    fun closeMenu() {
        _menuOpen.value = false
    }

    private val _pendingRoute = MutableStateFlow<String?>(null)
    val pendingRoute: StateFlow<String?> = _pendingRoute.asStateFlow()

    fun requestRoute(routeKey: String) {
        // Trims the key and ignores blank input, so "  " leaves any earlier route in place.
        val key = routeKey.trim()
        if (key.isNotBlank()) {
            _pendingRoute.value = key
        }
    }

    fun consumeRoute() {
        _pendingRoute.value = null
    }
}
