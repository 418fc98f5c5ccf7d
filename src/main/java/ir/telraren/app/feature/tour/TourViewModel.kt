/*
 * Exposes the stored tour preferences as hot state flows: whether the tour was dismissed for good
 * and which step keys are done. It also decides, for each key, whether a step should appear.
 * Writes go back through the preferences in coroutines launched in the ViewModel scope.
 */
package ir.telraren.app.feature.tour

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class TourViewModel @Inject constructor(
    private val preferences: AppPreferences,
) : ViewModel() {

    /**
     * combine emits only after both preference flows have each emitted once, so until then readers
     * see the initialValue, whose first argument is false instead of true.
     */
    val tourGate: StateFlow<TourGate> = combine(
        preferences.tourDismissedForever,
        preferences.completedTourKeys,
    ) { dismissedForever, completedKeys ->
        TourGate(true, dismissedForever, completedKeys)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = TourGate(false, false, emptySet()),
    )

    val tourDismissedForever: StateFlow<Boolean> = preferences.tourDismissedForever
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val completedTourKeys: StateFlow<Set<String>> = preferences.completedTourKeys
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * Reads the current snapshot values. Before the preferences first emit, these are false and
     * empty, so any non-blank key returns true.
     */
    fun shouldShow(key: String): Boolean =
        shouldShow(
            key = key,
            dismissedForever = tourDismissedForever.value,
            completedKeys = completedTourKeys.value,
        )

    /**
     * Example: " schedule " trims to "schedule", and if completedKeys contains "schedule" the
     * result is false. Dismissal wins over everything else, and blank keys are never shown.
     */
    fun shouldShow(key: String, dismissedForever: Boolean, completedKeys: Set<String>): Boolean {
        if (dismissedForever) return false
        val normalized = key.trim()
        if (normalized.isBlank()) return false
        return normalized !in completedKeys
    }

    fun dismissForever() {
        setTourDismissedForever(true)
    }

    /**
     * Returns before the write finishes. The key is stored exactly as given, without the trimming
     * that shouldShow applies.
     */
    fun markTourKeyCompleted(key: String) {
        viewModelScope.launch {
            preferences.markTourKeyCompleted(key)
        }
    }

    suspend fun isTourKeyCompleted(key: String): Boolean =
        preferences.isTourKeyCompleted(key)

    fun setTourDismissedForever(value: Boolean = true) {
        viewModelScope.launch {
            preferences.setTourDismissedForever(value)
        }
    }
}
