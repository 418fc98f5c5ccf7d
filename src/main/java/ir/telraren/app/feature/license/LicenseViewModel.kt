/*
 * Holds the license screen's state and turns code activation, store purchases and dialog
 * dismissals into updates of a single `LicenseUiState` flow. Stored license preferences are
 * combined and copied into that state, and each store manager's busy flag and purchase events are
 * collected into it. A caller's continuation is stored when an activation or purchase starts.
 * After a success it moves to `pendingWelcomeContinue` and runs only when the welcome dialog is
 * dismissed. So `dismissDialog` is the step that moves the user onward after a success, and
 * canceling or failing clears the stored continuation.
 */
package ir.telraren.app.feature.license

import android.app.Activity
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.billing.BazaarBillingManager
import ir.telraren.app.data.billing.BazaarPurchaseEvent
import ir.telraren.app.data.billing.MyketBillingManager
import ir.telraren.app.data.billing.MyketPurchaseEvent
import ir.telraren.app.data.license.AppInboxSyncer
import ir.telraren.app.data.license.LicenseApiClient
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.security.LicenseKeyFactory
import ir.telraren.app.domain.billing.StoreChannel
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LicenseViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val bazaarBilling: BazaarBillingManager,
    private val myketBilling: MyketBillingManager,
    private val licenseApi: LicenseApiClient,
    private val appInboxSyncer: AppInboxSyncer,
) : ViewModel() {
    /**
     * Several coroutines write to this state, so they use `update` for atomic read-modify-write,
     * and each writes only its own fields through `copy`.
     */
    private val _uiState = MutableStateFlow(LicenseUiState())
    val uiState: StateFlow<LicenseUiState> = _uiState.asStateFlow()

    /**
     * Callback of a store purchase in progress; handed over to
     * [pendingWelcomeContinue] once the purchase succeeds.
     */
    private var pendingActivated: (() -> Unit)? = null

    /**
     * Invoked when the welcome dialog is dismissed.
     */
    private var pendingWelcomeContinue: (() -> Unit)? = null

    init {
        // Mirror the persisted license into the UI state.
        viewModelScope.launch {
            // There are six preference flows, so they are combined as two typed triples and then
            // combined again, which keeps every value's type without the array form of `combine`.
            combine(
                combine(
                    appPreferences.licenseActivated,
                    appPreferences.licenseKeyValue,
                    appPreferences.licenseKeyMasked,
                ) { activated, key, masked -> Triple(activated, key, masked) },
                combine(
                    appPreferences.licenseActivatedAtEpochMs,
                    appPreferences.licenseTransferCount,
                    appPreferences.licenseMaxTransfers,
                ) { at, count, max -> Triple(at, count, max) },
            ) { (activated, key, masked), (at, count, max) ->
                val displayKey = key.ifBlank { masked }.ifBlank { "—" }
                // A null timestamp means no activation time is stored, so the label is a dash.
                val dateLabel = if (at != null) {
                    val date = Instant.ofEpochMilli(at)
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate()
                    // Uses the system time zone's local date, and a formatter result of null also
                    // becomes a dash.
                    PersianDateFormatter.format(date) ?: "—"
                } else {
                    "—"
                }
                // The state is written inside the combine transform, so the empty `collect` below
                // only keeps the flow running for the life of `viewModelScope`.
                _uiState.update {
                    it.copy(
                        alreadyLicensed = activated,
                        licenseCodeDisplay = displayKey,
                        purchasedAtLabel = dateLabel,
                        transferCount = count,
                        maxTransfers = max,
                    )
                }
            }.collect { }
        }

        // Connect only the stores this build shows a button for.
        if (StoreChannel.current.showsBazaarButton) {
            // Connection is tied to the store channel of this build, and the busy-flag collectors
            // below use the same checks.
            bazaarBilling.connect()
        }
        if (StoreChannel.current.showsMyketButton) {
            myketBilling.connect()
        }

        if (StoreChannel.current.showsBazaarButton) {
            viewModelScope.launch {
                // Mirrors the manager's in-progress flag, which `dismissDialog` reads for Myket.
                bazaarBilling.purchasing.collect { busy ->
                    _uiState.update { it.copy(bazaarPurchasing = busy) }
                }
            }
        }
        if (StoreChannel.current.showsMyketButton) {
            viewModelScope.launch {
                myketBilling.purchasing.collect { busy ->
                    _uiState.update { it.copy(myketPurchasing = busy) }
                }
            }
        }

        // Bazaar purchase events → dialogs.
        viewModelScope.launch {
            bazaarBilling.events.collect { event ->
                when (event) {
                    BazaarPurchaseEvent.Started ->
                        _uiState.showDialog(
                            "خرید از بازار",
                            "در حال باز کردن صفحه\u0654 پرداخت بازار…",
                            LicenseDialogState.Kind.Info,
                        )
                    // A cancel drops the stored continuation, so a later success without a new
                    // purchase call continues with nothing.
                    BazaarPurchaseEvent.Canceled -> {
                        _uiState.showDialog(
                            "خرید لغو شد",
                            "پرداخت در بازار انجام نشد. هر زمان آماده بودید دوباره تلاش کنید.",
                            LicenseDialogState.Kind.Error,
                        )
                        pendingActivated = null
                    }
                    is BazaarPurchaseEvent.Failed -> {
                        pendingActivated = null
                        _uiState.showDialog(
                            if (event.needTransfer) "این دستگاه مجاز نیست" else "خطا در خرید",
                            event.message,
                            if (event.needTransfer) LicenseDialogState.Kind.Transfer
                            else LicenseDialogState.Kind.Error,
                        )
                        // Also stored in the state, not only in the dialog, so the transfer
                        // condition outlives the dialog.
                        _uiState.update { it.copy(needTransfer = event.needTransfer) }
                    }
                    BazaarPurchaseEvent.Success -> {
                        // Hands the purchase continuation to the welcome dialog, and it runs once
                        // that dialog is dismissed.
                        pendingWelcomeContinue = pendingActivated
                        pendingActivated = null
                        // Recorded the same way after code activation and free edition entry.
                        appPreferences.setPinSetupSkipped(true)
                        _uiState.showDialog(
                            "به کلاسیکا خوش آمدید",
                            "از اعتماد شما سپاسگزاریم",
                            LicenseDialogState.Kind.Welcome,
                        )
                    }
                }
            }
        }

        // Myket purchase events → dialogs.
        viewModelScope.launch {
            myketBilling.events.collect { event ->
                when (event) {
                    // A Myket start shows no dialog; only its busy flag changes.
                    MyketPurchaseEvent.Started -> Unit
                    MyketPurchaseEvent.Canceled -> {
                        _uiState.showDialog(
                            "خرید لغو شد",
                            "پرداخت در مایکت انجام نشد. هر زمان آماده بودید دوباره تلاش کنید.",
                            LicenseDialogState.Kind.Error,
                        )
                        pendingActivated = null
                    }
                    is MyketPurchaseEvent.Failed -> {
                        pendingActivated = null
                        _uiState.showDialog(
                            if (event.needTransfer) "این دستگاه مجاز نیست" else "خطا در پرداخت",
                            event.message,
                            if (event.needTransfer) LicenseDialogState.Kind.Transfer
                            else LicenseDialogState.Kind.Error,
                        )
                        _uiState.update { it.copy(needTransfer = event.needTransfer) }
                    }
                    MyketPurchaseEvent.Success -> {
                        pendingWelcomeContinue = pendingActivated
                        pendingActivated = null
                        appPreferences.setPinSetupSkipped(true)
                        _uiState.showDialog(
                            "به کلاسیکا خوش آمدید",
                            "از اعتماد شما سپاسگزاریم",
                            LicenseDialogState.Kind.Welcome,
                        )
                    }
                }
            }
        }
    }

    fun onCodeChange(value: String) {
        // Editing the code clears the last error and transfer flag, so stale server feedback does
        // not stay next to new input.
        _uiState.value = _uiState.value.copy(code = value, error = null, needTransfer = false)
    }

    /**
     * Validates the entered code and activates it with the server. On
     * success the license is stored, the inbox is synced and the welcome
     * dialog is shown.
     */
    fun activate(onActivated: () -> Unit) {
        val code = _uiState.value.code
        // The format is checked locally first, so an invalid code never reaches the server.
        if (!LicenseKeyFactory.isValid(code)) {
            _uiState.showDialog(
                "کد نامعتبر",
                "کد فعال‌سازی معتبر نیست. قالب درست: CM-XXXX-XXXX-XXXX",
                LicenseDialogState.Kind.Error,
            )
            return
        }
        viewModelScope.launch {
            // `activating` stays true until either branch below resets it.
            _uiState.update { it.copy(activating = true, error = null, needTransfer = false) }

            val result = licenseApi.activateLicense(code)
            // On failure the message goes both to the `error` field and to a dialog, whose kind is
            // Transfer when the server reports that the device is not allowed.
            if (!result.ok) {
                _uiState.update {
                    it.copy(
                        activating = false,
                        error = result.message,
                        needTransfer = result.needTransfer,
                    )
                }
                _uiState.showDialog(
                    if (result.needTransfer) "این دستگاه مجاز نیست" else "فعال‌سازی انجام نشد",
                    result.message,
                    if (result.needTransfer) LicenseDialogState.Kind.Transfer
                    else LicenseDialogState.Kind.Error,
                )
                return@launch
            }

            // Uses the key returned by the server when there is one, otherwise the code as typed.
            appPreferences.activateLicense(
                rawKey = result.licenseKey ?: code,
                transferCount = result.transferCount,
                maxTransfers = result.maxTransfers,
                activatedAtEpochMs = result.activatedAtEpochMs,
                unreadCount = result.unreadCount,
            )
            appPreferences.setPinSetupSkipped(true)
            // Forces an inbox sync right after activation, before the welcome dialog appears.
            appInboxSyncer.syncIfNeeded(force = true)

            _uiState.update { it.copy(activating = false) }
            // `onActivated` is not called here; it waits for the welcome dialog to be dismissed.
            pendingWelcomeContinue = onActivated
            _uiState.showDialog(
                "به کلاسیکا خوش آمدید",
                "از اعتماد شما سپاسگزاریم",
                LicenseDialogState.Kind.Welcome,
            )
        }
    }

    /**
     * Debug unlock; does nothing in this build.
     */
    fun activateDebug(onActivated: () -> Unit) {
    }

    fun dismissDialog() {
        // The kind is read before the dialog is reset to its default, because the checks below
        // depend on which dialog was closed.
        val finishedInfoKind = _uiState.value.dialog.kind
        // Closing an Info dialog while a Myket purchase is in progress aborts that purchase.
        if (finishedInfoKind == LicenseDialogState.Kind.Info && _uiState.value.myketPurchasing) {
            myketBilling.abortPendingPurchase()
        }
        _uiState.update { it.copy(dialog = LicenseDialogState()) }
        if (finishedInfoKind == LicenseDialogState.Kind.Welcome) {
            // The continuation is cleared after it runs, so a second dismiss or a non-welcome
            // dialog cannot run it again.
            pendingWelcomeContinue?.invoke()
            pendingWelcomeContinue = null
        }
    }

    /** Enter the free edition, then continue boot. */
    fun enterFreeEdition(onEntered: () -> Unit) {
        viewModelScope.launch {
            // Both preference writes finish inside the coroutine before `onEntered` runs.
            appPreferences.enterFreeEdition()
            appPreferences.setPinSetupSkipped(true)
            onEntered()
        }
    }

    /**
     * Wipe the local activation certificate and return to free mode. The
     * server record stays bound, so re-entering the same code restores it.
     */
    fun removeLocalActivationCertificate() {
        viewModelScope.launch {
            appPreferences.removeLocalActivationCertificate()
            // Uses the Info kind, so dismissing it runs no continuation.
            _uiState.showDialog(
                "گواهی فعالسازی حذف شد",
                "گواهی فقط از این اپ پاک شد و برنامه به نسخه رایگان برگشت.\n" +
                    "کد فعالسازی همچنان به همین دستگاه متصل است و روی گوشی دیگر پذیرفته نمی‌شود.\n" +
                    "برای استفاده در دستگاه دیگر باید از سایت کلاسیکا درخواست انتقال بدهید.\n" +
                    "روی همین دستگاه می‌توانید دوباره همان کد را وارد کنید.",
                LicenseDialogState.Kind.Info,
            )
        }
    }

    fun purchaseFromBazaar(registry: ActivityResultRegistry, onActivated: () -> Unit) {
        // Overwrites any continuation from an earlier purchase that has not finished; the result
        // comes back through the store's event flow.
        pendingActivated = onActivated
        bazaarBilling.purchaseLicense(registry)
    }

    fun purchaseFromMyket(activity: Activity, onActivated: () -> Unit) {
        pendingActivated = onActivated
        myketBilling.purchaseLicense(activity)
    }

    fun cancelMyketPurchase() {
        // Clears the continuation as well, so a late success event has nothing to run.
        myketBilling.abortPendingPurchase()
        pendingActivated = null
    }

    /**
     * Replaces the whole dialog state, so only one dialog shows at a time and a newer event
     * overwrites one not yet dismissed.
     */
    private fun MutableStateFlow<LicenseUiState>.showDialog(
        title: String,
        message: String,
        kind: LicenseDialogState.Kind,
    ) {
        update {
            it.copy(dialog = LicenseDialogState(visible = true, title = title, message = message, kind = kind))
        }
    }
}
