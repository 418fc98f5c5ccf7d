/*
 * Exposes the inbox controller's pending message and menu-open flag as state flows. It forwards
 * menu, routing and acknowledgement calls to the controller and the syncer. Both flows are
 * collected eagerly from the moment the view model is created, starting at null and false.
 */
package ir.telraren.app.feature.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.license.AppInboxController
import ir.telraren.app.data.license.AppInboxDto
import ir.telraren.app.data.license.AppInboxSyncer
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AppInboxViewModel @Inject constructor(
    private val inbox: AppInboxController,
    private val syncer: AppInboxSyncer,
) : ViewModel() {

    val pending: StateFlow<AppInboxDto?> = inbox.pending.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null,
    )

    val menuOpen: StateFlow<Boolean> = inbox.menuOpen.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        false,
    )

    fun openFromMenu() {
        inbox.openFromMenu()
        // The menu opens before the sync starts, and any sync exception is swallowed, so a failing
        // sync never undoes or blocks the open.
        viewModelScope.launch {
            runCatching { syncer.syncForMenuOpen() }
        }
    }

    fun closeMenu() {
        inbox.closeMenu()
    }

    fun openRoute(routeKey: String) {
        inbox.requestRoute(routeKey)
    }

    suspend fun refreshFromServer(): Boolean {
        // Yields false when the sync throws; otherwise it yields whatever the syncer returns.
        return runCatching { syncer.syncForMenuOpen() }.getOrDefault(false)
    }

    suspend fun acknowledge(id: Int) {
        // Unlike the sync calls, exceptions thrown here propagate to the caller.
        syncer.acknowledge(id)
    }
}
