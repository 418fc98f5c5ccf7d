package ir.telraren.app.data.billing

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Myket billing client, inactive in this build: every operation is a no-op, and a purchase
 * attempt only emits a [MyketPurchaseEvent.Failed] asking the user to install the Myket version.
 */
@Singleton
class MyketBillingManager @Inject constructor() {

    /**
     * Always false here, since connect never changes it.
     */
    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    private val _purchasing = MutableStateFlow(false)
    val purchasing: StateFlow<Boolean> = _purchasing.asStateFlow()

    /**
     * No replay, so only active collectors see an event; with none, tryEmit drops it. The buffer
     * lets tryEmit succeed without suspending.
     */
    private val _events = MutableSharedFlow<MyketPurchaseEvent>(
        replay = 0,
        extraBufferCapacity = 8,
    )
    val events: SharedFlow<MyketPurchaseEvent> = _events.asSharedFlow()

    fun connect() { /* no-op */ }

    fun disconnect() { /* no-op */ }

    fun purchaseLicense(activity: Activity) {
        // Non-suspending emit; the result is ignored, so an event is silently lost if the buffer
        // is full.
        _events.tryEmit(
            MyketPurchaseEvent.Failed(
                "این نسخه مخصوص بازار است. برای خرید از مایکت، نسخه\u0654 مایکت را نصب کنید."
            )
        )
    }

    fun abortPendingPurchase(message: String? = null) { /* no-op */ }
}
