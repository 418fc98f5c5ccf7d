/*
 * Drives a dialog where the user connects an account by email and password or by an SMS code, then
 * either manages that connection or picks, creates and pays for intake forms. All screen data
 * lives in one immutable ClasikaConnectUiState published as a StateFlow, and every change is a
 * copy made inside update. Two collectors started in init follow the repository's connection and
 * profile flows. Each network action launches a coroutine in viewModelScope, calls
 * ClasikaSessionRepository and folds the result back, often through applyFormsResult or
 * applyIntakeMeta. Payment and handoff URLs are one-shot values that the UI clears with the
 * consume methods after opening them.
 */
package ir.telraren.app.feature.clasika

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.clasika.ClasikaAccountApiResult
import ir.telraren.app.data.clasika.ClasikaIntakeDefaults
import ir.telraren.app.data.clasika.ClasikaIntakeFormDto
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Apart from the pending picker callback, every piece of state sits in _uiState. Writes go through
 * update, so results that arrive from several coroutines each apply to the latest copy rather than
 * to a stale one.
 */
@HiltViewModel
class ClasikaConnectViewModel @Inject constructor(
    private val sessionRepository: ClasikaSessionRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ClasikaConnectUiState())
    val uiState: StateFlow<ClasikaConnectUiState> = _uiState.asStateFlow()

    /**
     * Only openIntakeFormPicker sets this. openConnectionManager and dismiss clear it, so a form
     * confirmed in manage mode reaches no caller.
     */
    private var onFormPicked: ((ClasikaIntakeFormDto) -> Unit)? = null

    init {
        viewModelScope.launch {
            // Each emission recomputes the connection-dependent fields. On disconnect the list and
            // payment URL are cleared, while busy keeps its old value. A connected emission always
            // clears busy and sets intakeMetaLoading, even though no fetch starts here.
            sessionRepository.isConnected.collect { connected ->
                _uiState.update { old ->
                    val justConnected = connected && !old.connected
                    // Example: old.connected is false and forms holds three entries. A true
                    // emission gives justConnected = true, so listLoading becomes true. A later
                    // true emission with the same three forms gives listLoading = false.
                    old.copy(
                        connected = connected,
                        listLoading = justConnected || (connected && old.forms.isEmpty()),
                        intakeMetaLoading = connected,
                        busy = old.busy && !connected,
                        paymentUrl = if (!connected) null else old.paymentUrl,
                        forms = if (connected) old.forms else emptyList(),
                    )
                }
            }
        }
        viewModelScope.launch {
            // A null profile is ignored, so field values are not wiped here. Contact fields only fill
            // blanks and never overwrite what the user typed; intake credit, price, terms, grades
            // and gateways come from intakeMeta.
            sessionRepository.accountProfile.collect { profile ->
                if (profile == null) return@collect
                // Any non-null profile also forces connected to true, whatever isConnected last
                // reported.
                _uiState.update { old ->
                    old.copy(
                        connected = true,
                        profile = profile,
                        email = old.email.ifBlank { profile.userEmail },
                        phone = old.phone.ifBlank { profile.userPhone },
                    )
                }
            }
        }
    }

    /**
     * Resets credentials, the SMS step, the list and the pane to a fresh manage view. It then asks
     * the server whether SMS login is offered.
     */
    fun openConnectionManager() {
        onFormPicked = null
        _uiState.update {
            it.copy(
                visible = true,
                purpose = ClasikaConnectPurpose.MANAGE_CONNECTION,
                password = "",
                otp = "",
                smsStepOtp = false,
                message = null,
                error = null,
                forms = emptyList(),
                listLoading = false,
                selectedFormId = null,
                paneMode = IntakePickerPane.LIST,
                paymentUrl = null,
                createdForm = null,
            )
        }
        refreshLoginMeta()
    }

    /**
     * Unlike openConnectionManager, this keeps the current forms list, so earlier entries stay
     * visible while the reload runs.
     */
    fun openIntakeFormPicker(onPicked: (ClasikaIntakeFormDto) -> Unit) {
        onFormPicked = onPicked
        _uiState.update {
            it.copy(
                visible = true,
                purpose = ClasikaConnectPurpose.PICK_INTAKE_FORM,
                password = "",
                otp = "",
                smsStepOtp = false,
                message = null,
                error = null,
                selectedFormId = null,
                paneMode = IntakePickerPane.LIST,
                paymentUrl = null,
                createdForm = null,
            )
        }
        // When not connected, only login metadata is fetched. Forms and intake meta load after a
        // successful login, because loginWithEmail and verifySms check for PICK_INTAKE_FORM.
        if (!_uiState.value.connected) {
            refreshLoginMeta()
            return
        }
        // Local defaults are filled first so the create pane has terms, grades and a lifetime even
        // if the meta request fails.
        ensureLocalIntakeDefaults()
        loadPickerData(includeForms = true, includeMeta = true)
    }

    /**
     * Clears the callback, passwords, OTP, list and one-shot URLs. It keeps email, phone, login
     * mode, purpose, profile, intake meta, the title and the grade choices for the next opening.
     */
    fun dismiss() {
        onFormPicked = null
        _uiState.update {
            it.copy(
                visible = false,
                password = "",
                otp = "",
                smsStepOtp = false,
                busy = false,
                message = null,
                error = null,
                forms = emptyList(),
                listLoading = false,
                selectedFormId = null,
                paneMode = IntakePickerPane.LIST,
                createPassword = "",
                createPasswordConfirm = "",
                paymentUrl = null,
                createdForm = null,
            )
        }
    }

    /**
     * Switching mode drops any pending SMS step, so the next login() in SMS mode starts by sending
     * a new code.
     */
    fun setLoginMode(mode: ClasikaLoginMode) {
        _uiState.update {
            it.copy(
                loginMode = mode,
                error = null,
                message = null,
                smsStepOtp = false,
                otp = "",
            )
        }
    }

    fun onEmailChange(value: String) = _uiState.update {
        it.copy(email = value, error = null)
    }

    fun onPasswordChange(value: String) = _uiState.update {
        it.copy(password = value, error = null)
    }

    /**
     * Editing the number resets smsStepOtp, so a code sent to the old number can't be verified
     * against the new one. login() will send again.
     */
    fun onPhoneChange(value: String) = _uiState.update {
        it.copy(phone = value, smsStepOtp = false, error = null)
    }

    /**
     * Keeps at most eight digits and drops everything else. For example, "12 34-5678 9" becomes
     * "12345678".
     */
    fun onOtpChange(value: String) = _uiState.update {
        it.copy(
            otp = value.filter(Char::isDigit).take(8),
            error = null,
        )
    }

    /**
     * Switches to the create pane and starts a non-silent meta load. Terms and grades are filled
     * from defaults so the form can render before the server answers.
     */
    fun showCreateFormPane() {
        ensureLocalIntakeDefaults()
        _uiState.update {
            it.copy(
                paneMode = IntakePickerPane.CREATE,
                message = null,
                error = null,
                intakeMetaLoading = true,
                paymentUrl = null,
                terms = it.terms.ifEmpty { ClasikaIntakeDefaults.terms },
                grades = it.grades.ifEmpty { ClasikaIntakeDefaults.grades },
            )
        }
        loadIntakeMeta(silent = false)
    }

    /**
     * The progress message set here is replaced when applyIntakeMeta runs, because a non-silent
     * result always rewrites the message.
     */
    fun refreshCreditAfterPayment() {
        _uiState.update {
            it.copy(
                error = null,
                message = "در حال بررسی اعتبار خریداری‌شده…",
            )
        }
        loadIntakeMeta(silent = false)
    }

    /**
     * Called when the user returns from the intake credit payment.
     */
    fun onReturnedFromIntakePayment(success: Boolean) {
        // Manage mode is kept. Any other purpose becomes PICK_INTAKE_FORM. onFormPicked is not
        // touched here, so the picker callback survives only if it was still set.
        val purpose = if (_uiState.value.purpose == ClasikaConnectPurpose.MANAGE_CONNECTION) {
            ClasikaConnectPurpose.MANAGE_CONNECTION
        } else {
            ClasikaConnectPurpose.PICK_INTAKE_FORM
        }
        _uiState.update {
            it.copy(
                visible = true,
                purpose = purpose,
                paneMode = IntakePickerPane.CREATE,
                paymentUrl = null,
                error = if (success) null else "پرداخت کامل نشد یا لغو شد. در صورت کسر وجه، چند لحظه بعد «بررسی اعتبار» را بزنید.",
                message = if (success) "پرداخت ثبت شد؛ در حال تأیید اعتبار…" else null,
                intakeMetaLoading = true,
                grades = it.grades.ifEmpty { ClasikaIntakeDefaults.grades },
                terms = it.terms.ifEmpty { ClasikaIntakeDefaults.terms },
            )
        }
        // On success a non-silent meta load and a list refresh run. On failure the meta load is
        // silent, so the failure error set above stays visible instead of being cleared.
        if (_uiState.value.connected) {
            loadIntakeMeta(silent = !success)
            if (success) refreshForms()
        } else {
            refreshLoginMeta()
        }
    }

    /**
     * Returns to the list pane, drops the create-pane messages and payment URL, and reloads the
     * forms.
     */
    fun showListPane() {
        _uiState.update {
            it.copy(
                paneMode = IntakePickerPane.LIST,
                intakeMetaLoading = false,
                message = null,
                error = null,
                paymentUrl = null,
            )
        }
        refreshForms()
    }

    fun onCreateTitleChange(value: String) = _uiState.update {
        it.copy(createTitle = value, error = null)
    }

    fun onCreatePasswordChange(value: String) = _uiState.update {
        it.copy(createPassword = value, error = null)
    }

    fun onCreatePasswordConfirmChange(value: String) = _uiState.update {
        it.copy(createPasswordConfirm = value, error = null)
    }

    /**
     * The two grade modes never hold data at once. Turning multi on drops the single level, and
     * turning it off empties the set.
     */
    fun onCreateMultiGradeChange(multi: Boolean) = _uiState.update {
        it.copy(
            createMultiGrade = multi,
            createGradeLevel = if (multi) null else it.createGradeLevel,
            createGradeLevels = if (multi) it.createGradeLevels else emptySet(),
            error = null,
        )
    }

    /**
     * Picking a single level also empties the multi set, keeping the single-grade choice
     * exclusive.
     */
    fun onCreateGradeLevelChange(level: Int) = _uiState.update {
        it.copy(createGradeLevel = level, createGradeLevels = emptySet(), error = null)
    }

    /**
     * Adds or removes one level. For example, {7, 9} toggled with 9 gives {7}, and toggled with 8
     * gives {7, 8, 9}.
     */
    fun toggleCreateGradeLevel(level: Int) = _uiState.update {
        val next = if (level in it.createGradeLevels) it.createGradeLevels - level else it.createGradeLevels + level
        it.copy(createGradeLevels = next, error = null)
    }

    fun onCreateAcceptTermsChange(accepted: Boolean) = _uiState.update {
        it.copy(createAcceptTerms = accepted, error = null)
    }

    fun onPaymentPhoneChange(value: String) = _uiState.update {
        it.copy(paymentPhone = value, error = null)
    }

    fun onGatewayChange(gatewayId: String) = _uiState.update {
        it.copy(selectedGateway = gatewayId, error = null)
    }

    /**
     * The UI calls this after opening the gateway, so a later recomposition does not open it
     * twice.
     */
    fun consumePaymentUrl() = _uiState.update { it.copy(paymentUrl = null) }

    fun consumeHandoffUrl() = _uiState.update { it.copy(handoffUrl = null) }

    /**
     * The default argument reads selectedFormId when the call is made, and a null id does nothing.
     * Success needs both ok and a non-blank URL. The URL lands in handoffUrl for the UI to open
     * and then clear with consumeHandoffUrl.
     */
    fun openFormManagePanel(formId: Int? = _uiState.value.selectedFormId) {
        val id = formId ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, error = null, message = null, handoffUrl = null) }
            val result = sessionRepository.webHandoff(id)
            _uiState.update {
                if (result.ok && result.handoffUrl.isNotBlank()) {
                    it.copy(
                        busy = false,
                        message = result.message.ifBlank { "در حال باز کردن پنل مدیریت فرم…" },
                        handoffUrl = result.handoffUrl,
                    )
                } else {
                    it.copy(
                        busy = false,
                        error = result.message.ifBlank { "ورود به پنل مدیریت فرم ناموفق بود." },
                    )
                }
            }
        }
    }

    fun ensureLoginMetaLoaded() {
        refreshLoginMeta()
    }

    /**
     * This runs whether or not the user is connected. A failed request is ignored, so
     * smsLoginEnabled keeps its previous value.
     */
    private fun refreshLoginMeta() {
        viewModelScope.launch {
            val meta = sessionRepository.loginMeta()
            if (meta.ok) {
                _uiState.update { it.copy(smsLoginEnabled = meta.smsLoginEnabled) }
            }
        }
    }

    /**
     * Does nothing while disconnected. With silent set, it neither raises intakeMetaLoading nor
     * clears the current error before the request.
     */
    fun loadIntakeMeta(silent: Boolean = false) {
        if (!_uiState.value.connected) return
        viewModelScope.launch {
            if (!silent) _uiState.update { it.copy(intakeMetaLoading = true, error = null) }
            val result = sessionRepository.intakeMeta()
            applyIntakeMeta(result, silent)
        }
    }

    /**
     * A lifetime of zero or less becomes 365. For example, 0 gives 365 and 30 stays 30. Terms and
     * grades are filled only when empty.
     */
    private fun ensureLocalIntakeDefaults() {
        _uiState.update {
            it.copy(
                terms = it.terms.ifEmpty { ClasikaIntakeDefaults.terms },
                grades = it.grades.ifEmpty { ClasikaIntakeDefaults.grades },
                lifetimeDays = it.lifetimeDays.takeIf { days -> days > 0 } ?: 365,
            )
        }
    }

    /**
     * The two requests run one after the other in the same coroutine. Because a non-silent
     * applyIntakeMeta rewrites the message, the meta result's message replaces the one from the
     * forms result.
     */
    private fun loadPickerData(includeForms: Boolean, includeMeta: Boolean) {
        if (!_uiState.value.connected) return
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    listLoading = includeForms,
                    intakeMetaLoading = includeMeta,
                    error = null,
                )
            }
            if (includeForms) {
                applyFormsResult(sessionRepository.listIntakeForms())
            }
            if (includeMeta) {
                applyIntakeMeta(sessionRepository.intakeMeta(), silent = false)
            }
        }
    }

    /**
     * A failed fetch empties the list and shows the server message or a fallback.
     */
    private fun applyFormsResult(result: ClasikaAccountApiResult) {
        if (!result.ok) {
            _uiState.update {
                it.copy(
                    listLoading = false,
                    forms = emptyList(),
                    error = result.message.ifBlank { "دریافت فهرست فرم‌ها ناموفق بود." },
                )
            }
            return
        }

        val forms = result.forms
        // The selection survives only if its id is still listed. For example, selected id 12
        // against a new list of ids [3, 7] becomes null. A blank server message clears the old
        // message.
        val selectedStillExists = forms.any { it.id == _uiState.value.selectedFormId }
        _uiState.update {
            it.copy(
                listLoading = false,
                forms = forms,
                selectedFormId = if (selectedStillExists) it.selectedFormId else null,
                error = null,
                message = result.message.ifBlank { null },
            )
        }
    }

    /**
     * A failure keeps the previously loaded credit data and only makes sure terms and grades are
     * not empty. In silent mode the current message and error are left untouched.
     */
    private fun applyIntakeMeta(result: ClasikaAccountApiResult, silent: Boolean) {
        if (!result.ok) {
            _uiState.update {
                it.copy(
                    intakeMetaLoading = false,
                    message = if (silent) it.message else null,
                    error = if (silent) it.error else result.message.ifBlank {
                        "بروزرسانی اعتبار از سرور ممکن نشد؛ با داده‌های محلی ادامه دهید."
                    },
                    terms = it.terms.ifEmpty { ClasikaIntakeDefaults.terms },
                    grades = it.grades.ifEmpty { ClasikaIntakeDefaults.grades },
                )
            }
            return
        }

        _uiState.update {
            // Without a payment requirement, creating forms is always allowed.
            val canCreate = if (result.requiresPayment) result.canCreate else true
            // This is true only when creation goes from not allowed to allowed. Its message is
            // shown even in silent mode, which is how the return from payment announces granted
            // credit.
            val creditsJustGranted = canCreate && !it.canCreate
            it.copy(
                intakeMetaLoading = false,
                featureEnabled = result.featureEnabled,
                requiresPayment = result.requiresPayment,
                credits = result.credits,
                canCreate = canCreate,
                priceToman = result.priceToman,
                lifetimeDays = result.lifetimeDays.takeIf { days -> days > 0 } ?: 365,
                terms = result.terms.ifEmpty { it.terms.ifEmpty { ClasikaIntakeDefaults.terms } },
                grades = result.grades.ifEmpty { it.grades.ifEmpty { ClasikaIntakeDefaults.grades } },
                gateways = result.gateways,
                defaultGateway = result.defaultGateway,
                paymentPhone = it.paymentPhone.ifBlank { result.phone },
                selectedGateway = it.selectedGateway.ifBlank {
                    // A gateway the user already picked is kept. Otherwise the server default is
                    // used, then the first listed gateway, then an empty string. For example, no
                    // pick, a blank default and gateways [a, b] give "a".
                    result.defaultGateway.ifBlank { result.gateways.firstOrNull()?.id.orEmpty() }
                },
                error = if (silent) it.error else null,
                message = when {
                    creditsJustGranted -> "اعتبار تأیید شد؛ مشخصات فرم را وارد کنید."
                    !silent && canCreate && result.requiresPayment ->
                        "اعتبار ساخت فرم دارید."
                    !silent && result.requiresPayment && !canCreate ->
                        "برای ساخت فرم ابتدا اعتبار بخرید."
                    else -> if (silent) it.message else null
                },
            )
        }
    }

    /**
     * Ignored while busy. The gateway falls back to defaultGateway. The phone comes from
     * paymentPhone, or the account phone when that doesn't normalize. For example, a blank
     * paymentPhone and phone "+98 912 345 6789" give "09123456789".
     */
    fun buyIntakeCredit() {
        val state = _uiState.value
        if (state.busy) return
        val gateway = state.selectedGateway.ifBlank { state.defaultGateway }
        val phone = normalizePhone(state.paymentPhone).ifBlank { normalizePhone(state.phone) }
        if (gateway.isBlank()) {
            _uiState.update { it.copy(error = "درگاه پرداخت را انتخاب کنید.") }
            return
        }
        if (phone.isBlank()) {
            _uiState.update { it.copy(error = "شماره موبایل برای پرداخت را وارد کنید.") }
            return
        }
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    busy = true,
                    error = null,
                    paymentUrl = null,
                    message = null,
                )
            }
            val result = sessionRepository.buyIntakeCredit(gateway = gateway, phone = phone)
            // HAS_CREDIT is handled as a success even when ok is false. Every other failure stops
            // here with the server message or a fallback.
            if (!result.ok && result.code != "HAS_CREDIT") {
                _uiState.update {
                    it.copy(
                        busy = false,
                        error = result.message.ifBlank { "شروع پرداخت ناموفق بود." },
                    )
                }
                return@launch
            }
            // Credit that already exists needs no gateway. credits is raised to at least 1, so a
            // server count of 0 still shows one usable credit.
            if (result.code == "HAS_CREDIT" || (result.ok && result.canCreate && result.paymentUrl.isBlank())) {
                _uiState.update {
                    it.copy(
                        busy = false,
                        credits = maxOf(result.credits, 1),
                        canCreate = true,
                        message = result.message.ifBlank { "اعتبار ساخت فرم آماده است." },
                        error = null,
                    )
                }
                return@launch
            }
            if (!result.ok) {
                _uiState.update {
                    it.copy(
                        busy = false,
                        error = result.message.ifBlank { "شروع پرداخت ناموفق بود." },
                    )
                }
                return@launch
            }
            // A non-blank URL is handed to the UI to open. The return from the gateway arrives
            // through onReturnedFromIntakePayment. A blank URL becomes an error with paymentUrl
            // null.
            val url = result.paymentUrl.trim()
            _uiState.update {
                it.copy(
                    busy = false,
                    paymentUrl = url.ifBlank { null },
                    error = if (url.isBlank()) "آدرس درگاه پرداخت دریافت نشد." else null,
                    message = if (url.isNotBlank()) {
                        "درگاه پرداخت داخل اپ باز شد. پس از پرداخت، همین‌جا برمی‌گردید."
                    } else {
                        result.message
                    },
                    credits = result.credits,
                    canCreate = result.canCreate,
                )
            }
        }
    }

    /**
     * The checks run in order (title, password of at least 4 characters, matching confirmation,
     * accepted terms, then grades), and only the first failure is shown. Ignored while busy.
     */
    fun createIntakeForm() {
        val state = _uiState.value
        if (state.busy) return

        val title = state.createTitle.trim()
        if (title.isBlank()) {
            _uiState.update { it.copy(error = "عنوان فرم را وارد کنید.") }
            return
        }
        if (state.createPassword.length < 4) {
            _uiState.update { it.copy(error = "رمز ورود اطلاعات حداقل ۴ کاراکتر باشد.") }
            return
        }
        if (state.createPassword != state.createPasswordConfirm) {
            _uiState.update { it.copy(error = "تکرار رمز با رمز اصلی یکسان نیست.") }
            return
        }
        if (!state.createAcceptTerms) {
            _uiState.update { it.copy(error = "پذیرش شرایط ساخت فرم الزامی است.") }
            return
        }

        // In multi mode the levels are sent sorted, so {9, 7} becomes [7, 9]. In single mode the
        // list holds at most the one chosen level.
        val scope = if (state.createMultiGrade) "multi" else "single"
        val levels = if (state.createMultiGrade) {
            state.createGradeLevels.sorted()
        } else {
            listOfNotNull(state.createGradeLevel)
        }
        // Multi mode needs at least two levels, and single mode needs exactly one.
        if (state.createMultiGrade && levels.size < 2) {
            _uiState.update { it.copy(error = "برای فرم چندپایه حداقل دو پایه را انتخاب کنید.") }
            return
        }
        if (!state.createMultiGrade && levels.isEmpty()) {
            _uiState.update { it.copy(error = "پایه تحصیلی را انتخاب کنید.") }
            return
        }

        viewModelScope.launch {
            _uiState.update {
                it.copy(busy = true, error = null, message = null)
            }
            // The request uses the snapshot taken before launch, so edits made while it runs are
            // not sent.
            val result = sessionRepository.createIntakeForm(
                title = title,
                password = state.createPassword,
                passwordConfirm = state.createPasswordConfirm,
                acceptTerms = state.createAcceptTerms,
                formMode = scope,
                gradeLevel = if (state.createMultiGrade) null else state.createGradeLevel,
                gradeLevels = levels,
            )
            if (!result.ok) {
                // NEED_CREDIT is matched exactly, while UNKNOWN_OP is matched ignoring case.
                val needCredit = result.code == "NEED_CREDIT"
                val unknownOp = result.code.equals("UNKNOWN_OP", ignoreCase = true)
                _uiState.update {
                    it.copy(
                        busy = false,
                        requiresPayment = if (needCredit) true else it.requiresPayment,
                        credits = result.credits,
                        canCreate = if (needCredit) false else result.canCreate,
                        error = when {
                            needCredit -> "برای ساخت فرم ابتدا باید اعتبار بخرید."
                            unknownOp -> "سرویس ساخت فرم در دسترس نیست. کمی بعد دوباره تلاش کنید."
                            else -> result.message.ifBlank { "ساخت فرم ناموفق بود." }
                        },
                    )
                }
                if (needCredit) {
                    // Silent refresh: it does not set intakeMetaLoading at the start, add the
                    // purchase hint or clear the error.
                    loadIntakeMeta(silent = true)
                }
                return@launch
            }

            // On success the pane shows the created form and selects its id, and both passwords
            // are cleared while the title stays. The list refresh afterwards keeps that selection
            // only if the new form appears in the returned list.
            val form = result.createdForm?.form
            _uiState.update {
                it.copy(
                    busy = false,
                    createdForm = result.createdForm,
                    paneMode = IntakePickerPane.CREATED,
                    selectedFormId = form?.id,
                    credits = result.credits,
                    canCreate = result.canCreate,
                    createPassword = "",
                    createPasswordConfirm = "",
                    error = null,
                    message = result.message.ifBlank { "فرم با موفقیت ساخته شد." },
                )
            }
            refreshForms()
        }
    }

    /**
     * The callback is read before dismiss, because dismiss nulls it. It runs after the dialog
     * state is reset. In manage mode it is null, and the call only closes the dialog.
     */
    fun useCreatedForm() {
        val form = _uiState.value.createdForm?.form ?: return
        val callback = onFormPicked
        dismiss()
        callback?.invoke(form)
    }

    /**
     * Ignored while busy. In SMS mode the same button first sends the code and, once smsStepOtp is
     * set, verifies it.
     */
    fun login() {
        val state = _uiState.value
        if (state.busy) return
        when (state.loginMode) {
            ClasikaLoginMode.EMAIL -> loginWithEmail()
            ClasikaLoginMode.SMS -> if (state.smsStepOtp) verifySms() else sendSms()
        }
    }

    /**
     * The email is trimmed but the password is sent as typed. The connected flag itself comes from
     * the isConnected collector, not from this result.
     */
    private fun loginWithEmail() {
        val state = _uiState.value
        val email = state.email.trim()
        val password = state.password
        if (email.isBlank() || password.isBlank()) {
            _uiState.update { it.copy(error = "ایمیل و رمز عبور را وارد کنید.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, error = null, message = null) }
            val result = sessionRepository.login(email, password)
            if (!result.ok) {
                _uiState.update {
                    it.copy(busy = false, error = result.message.ifBlank { "ورود ناموفق بود." })
                }
                return@launch
            }
            _uiState.update {
                it.copy(
                    busy = false,
                    password = "",
                    error = null,
                    message = result.message.ifBlank { "با موفقیت وارد شدید." },
                )
            }
            // Purpose is read after the request returns, so a dialog switched to the picker
            // meanwhile still loads its data.
            if (_uiState.value.purpose == ClasikaConnectPurpose.PICK_INTAKE_FORM) {
                ensureLocalIntakeDefaults()
                loadPickerData(includeForms = true, includeMeta = true)
            }
        }
    }

    /**
     * Invalid numbers are rejected before any request. On success the normalized number is written
     * back to phone, so the later verify and the field use the 09 form.
     */
    private fun sendSms() {
        val raw = _uiState.value.phone
        val phone = normalizePhone(raw)
        if (phone.isBlank()) {
            _uiState.update {
                it.copy(error = "شماره موبایل را به‌صورت ۰۹xxxxxxxxx وارد کنید.")
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, error = null, message = null) }
            val result = sessionRepository.loginSmsSend(phone)
            if (!result.ok) {
                _uiState.update {
                    it.copy(busy = false, error = result.message.ifBlank { "ارسال پیامک ناموفق بود." })
                }
                return@launch
            }
            _uiState.update {
                it.copy(
                    busy = false,
                    phone = phone,
                    smsStepOtp = true,
                    phoneMask = result.phoneMask,
                    message = result.message.ifBlank { "کد ورود پیامک شد." },
                    error = null,
                )
            }
        }
    }

    /**
     * A code needs at least four digits here, and onOtpChange caps it at eight.
     */
    private fun verifySms() {
        val state = _uiState.value
        val phone = normalizePhone(state.phone)
        val code = state.otp.trim()
        if (phone.isBlank() || code.length < 4) {
            _uiState.update { it.copy(error = "کد تأیید را کامل وارد کنید.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, error = null, message = null) }
            val result = sessionRepository.loginSmsVerify(phone, code)
            if (!result.ok) {
                _uiState.update {
                    it.copy(busy = false, error = result.message.ifBlank { "تأیید کد ناموفق بود." })
                }
                return@launch
            }
            _uiState.update {
                it.copy(
                    busy = false,
                    otp = "",
                    smsStepOtp = false,
                    error = null,
                    message = result.message.ifBlank { "با موفقیت وارد شدید." },
                )
            }
            if (_uiState.value.purpose == ClasikaConnectPurpose.PICK_INTAKE_FORM) {
                ensureLocalIntakeDefaults()
                loadPickerData(includeForms = true, includeMeta = true)
            }
        }
    }

    /**
     * sendSms has no busy check of its own, so the guard is here.
     */
    fun resendSms() {
        if (_uiState.value.busy) return
        sendSms()
    }

    /**
     * The local list and pane are reset whatever the server answers. On failure, message and error
     * both carry the server message.
     */
    fun logout() {
        if (_uiState.value.busy) return
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, error = null, message = null) }
            val result = sessionRepository.logout()
            _uiState.update {
                it.copy(
                    busy = false,
                    forms = emptyList(),
                    listLoading = false,
                    selectedFormId = null,
                    paneMode = IntakePickerPane.LIST,
                    createdForm = null,
                    message = result.message.ifBlank { "اتصال قطع شد." },
                    error = if (result.ok) null else result.message,
                )
            }
        }
    }

    fun selectForm(formId: Int) = _uiState.update {
        it.copy(selectedFormId = formId, error = null)
    }

    /**
     * The id must still match an entry in the current list. For example, a selection dropped by a
     * reload gives the error instead of a callback. The callback is captured before dismiss nulls
     * it.
     */
    fun confirmSelectedForm() {
        val selectedId = _uiState.value.selectedFormId
        val selected = _uiState.value.forms.firstOrNull { it.id == selectedId }
        if (selected == null) {
            _uiState.update { it.copy(error = "یک فرم را انتخاب کنید.") }
            return
        }
        val callback = onFormPicked
        dismiss()
        callback?.invoke(selected)
    }

    /**
     * Does nothing while disconnected. Otherwise it shows the loading flag and clears the error
     * before the fetch.
     */
    fun refreshForms() {
        if (!_uiState.value.connected) return
        viewModelScope.launch {
            _uiState.update { it.copy(listLoading = true, error = null) }
            applyFormsResult(sessionRepository.listIntakeForms())
        }
    }

    /**
     * Arabic-Indic and Persian digits are mapped to ASCII and other non-digit characters are
     * dropped. A 0098 or 98 prefix is then removed, followed by one leading 0. Only a ten-digit
     * number starting with 9 passes, and it is returned with a leading 0. Anything else gives an
     * empty string.
     */
    private fun normalizePhone(raw: String): String {
        val normalizedDigits = buildString {
            val arabic = mapOf('٠' to '0', '١' to '1', '٢' to '2', '٣' to '3', '٤' to '4', '٥' to '5', '٦' to '6', '٧' to '7', '٨' to '8', '٩' to '9')
            val persian = mapOf('۰' to '0', '۱' to '1', '۲' to '2', '۳' to '3', '۴' to '4', '۵' to '5', '۶' to '6', '۷' to '7', '۸' to '8', '۹' to '9')
            raw.forEach { char ->
                append(
                    arabic[char] ?: persian[char] ?: if (char.isDigit()) char else "",
                )
            }
        }
        var cleaned = normalizedDigits
        // For example, "00989123456789" loses 0098 and "۰۹۱۲۳۴۵۶۷۸۹" loses its 0, and both give
        // "09123456789". "0912345" is left with 6 digits and returns "".
        if (cleaned.startsWith("0098")) cleaned = cleaned.removePrefix("0098")
        else if (cleaned.startsWith("98")) cleaned = cleaned.removePrefix("98")
        if (cleaned.startsWith("0")) cleaned = cleaned.removePrefix("0")
        if (cleaned.length == 10 && cleaned.startsWith("9")) {
            return "0$cleaned"
        }
        return ""
    }
}
