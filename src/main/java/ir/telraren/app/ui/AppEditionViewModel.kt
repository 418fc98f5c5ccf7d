/*
 * Exposes license and free-trial state to the UI as StateFlows held in the ViewModel's scope.
 * status merges six preference flows into one ClasikaStatusUi by nesting two three-way combines
 * into Triples and then joining the pair. A blank key, or a missing or unformattable activation
 * date, is shown as a dash. Free-trial checks read the cached set of consumed keys, and consuming
 * a trial runs asynchronously on the store.
 */
package ir.telraren.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.FreeTrialStore
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AppEditionViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val freeTrialStore: FreeTrialStore,
) : ViewModel() {

    /**
     * Each of these flows stays active for five seconds after its last collector leaves, and holds
     * the given default until the source emits.
     */
    val isLicensed: StateFlow<Boolean> = appPreferences.licenseActivated
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** کلید قابلیت‌هایی که یک‌بار آزمایش رایگان‌شان مصرف شده. */
    val freeTrialConsumedKeys: StateFlow<Set<String>> = freeTrialStore.consumedKeys
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    /** همٔ داده‌های صفحهٔ وضعیت کلاسیکا در یک حالت. */
    val status: StateFlow<ClasikaStatusUi> = combine(
        combine(
            appPreferences.licenseActivated,
            appPreferences.licenseKeyMasked,
            appPreferences.licenseActivatedAtEpochMs,
        ) { active, key, activatedAt -> Triple(active, key, activatedAt) },
        combine(
            appPreferences.licenseTransferCount,
            appPreferences.licenseMaxTransfers,
            appPreferences.inboxUnreadCount,
        ) { count, max, unread -> Triple(count, max, unread) },
    ) { (active, key, activatedAt), (count, max, unread) ->
        ClasikaStatusUi(
            licensed = active,
            maskedCode = key.ifBlank { "—" },
            activatedAtLabel = activatedAt?.let {
                // The epoch-millisecond timestamp becomes a calendar date in the device's current
                // zone before Persian formatting.
                val date = Instant.ofEpochMilli(it)
                    .atZone(ZoneId.systemDefault()).toLocalDate()
                PersianDateFormatter.format(date) ?: "—"
            } ?: "—",
            transferCount = count,
            maxTransfers = max,
            unreadCount = unread,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ClasikaStatusUi())

    /** آیا برای این قابلیت آزمایش رایگان باقی مانده؟ */
    fun hasFreeTrial(featureKey: String): Boolean =
        freeTrialStore.hasTrial(featureKey, freeTrialConsumedKeys.value)

    /** مصرف آزمایش رایگان این قابلیت. */
    fun consumeFreeTrial(featureKey: String) {
        // Returns before the store write finishes. hasFreeTrial sees the change only after the
        // consumed-keys flow emits it, and only while that flow is being collected.
        viewModelScope.launch { freeTrialStore.consume(featureKey) }
    }
}
