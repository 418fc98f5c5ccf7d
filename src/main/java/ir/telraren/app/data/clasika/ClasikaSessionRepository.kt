/*
 * Wraps the account API client and the local account store so callers get one entry point for
 * session handling. Login calls forward to the API, passing the device name where the call takes
 * one, and a successful result with a usable token and user is written to the store. Authenticated
 * calls read the stored token first and return a local UNAUTHORIZED result when it is missing. A
 * server answer of UNAUTHORIZED wipes the stored session. The exposed flows are the store's own,
 * so observers see every save and clear made here.
 */
package ir.telraren.app.data.clasika

import ir.telraren.app.data.security.DeviceFingerprint
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ClasikaSessionRepository @Inject constructor(
    private val store: ClasikaAccountStore,
    private val api: ClasikaAccountApiClient,
    private val deviceFingerprint: DeviceFingerprint,
) {
    val isConnected: Flow<Boolean> = store.isConnected
    val sessionToken: Flow<String?> = store.sessionToken
    val accountProfile: Flow<ClasikaAccountProfile?> = store.accountProfile

    suspend fun login(email: String, password: String): ClasikaAccountApiResult {
        val deviceName = deviceFingerprint.deviceName()
        val result = api.login(email, password, deviceName)
        persistIfOk(result)
        return result
    }

    suspend fun loginMeta(): ClasikaAccountApiResult = api.loginMeta()

    /**
     * Sending the code only forwards to the API and leaves the store untouched; a session is saved
     * only after loginSmsVerify succeeds.
     */
    suspend fun loginSmsSend(phone: String): ClasikaAccountApiResult = api.loginSmsSend(phone)

    suspend fun loginSmsVerify(phone: String, otp: String): ClasikaAccountApiResult {
        val deviceName = deviceFingerprint.deviceName()
        val result = api.loginSmsVerify(phone, otp, deviceName)
        persistIfOk(result)
        return result
    }

    /**
     * Saves only when the result is ok, the token is non-blank and the user has an id above zero.
     * For example, an ok result whose user id is 0 returns without writing, so any earlier stored
     * session stays in place.
     */
    private suspend fun persistIfOk(result: ClasikaAccountApiResult) {
        if (!result.ok) return
        val token = result.sessionToken
        val user = result.user
        if (token.isNullOrBlank() || user == null || user.id <= 0) return
        store.saveSession(
            sessionToken = token,
            userId = user.id,
            userName = user.name,
            userEmail = user.email,
            userPhone = user.phone,
        )
    }

    suspend fun logout(): ClasikaAccountApiResult {
        val token = store.readToken()
        // With no stored token, no network call is made and a synthetic ok result is returned.
        val remote =
            if (token.isNullOrBlank()) {
                ClasikaAccountApiResult(true, "OK", "اتصال قطع شد.")
            } else {
                api.logout(token)
            }
        // Runs whatever the remote call returned, so the local session is cleared even when the
        // server logout fails.
        store.clearSession()
        return remote
    }

    /**
     * اعتبارسنجی توکن با سرور.
     * اگر توکن معتبر باشد، پروفایل تازه ذخیره می‌شود؛ اگر UNAUTHORIZED، نشست محلی پاک می‌شود.
     */
    suspend fun refreshMe(): ClasikaAccountApiResult {
        // Only a null token returns early here; a blank token is still sent to api.me, whereas
        // requireToken treats blank as missing.
        val token = store.readToken()
            ?: return ClasikaAccountApiResult(
                false,
                "UNAUTHORIZED",
                "نشست منقضی شده یا معتبر نیست. دوباره وارد شوید.",
            )
        val result = api.me(token)
        // An ok result re-saves the same token with fresh profile fields. Only the UNAUTHORIZED
        // code clears the session; any other failure code leaves it intact.
        when {
            result.ok -> {
                val user = result.user
                if (user != null && user.id > 0) {
                    store.saveSession(
                        sessionToken = token,
                        userId = user.id,
                        userName = user.name,
                        userEmail = user.email,
                        userPhone = user.phone,
                    )
                }
            }
            result.code == "UNAUTHORIZED" -> store.clearSession()
        }
        return result
    }

    suspend fun listIntakeForms(): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        val result = api.listIntakeForms(token)
        // The same rule holds in every token-based call below: the result is returned unchanged,
        // and the session is cleared first if the code is UNAUTHORIZED.
        if (result.code == "UNAUTHORIZED") store.clearSession()
        return result
    }

    suspend fun fetchIntake(formId: Int): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        return api.fetchIntake(token, formId).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun markIntake(
        formId: Int,
        submissionIds: List<Int>,
    ): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        return api.markIntake(token, formId, submissionIds).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun intakeMeta(): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        return api.intakeMeta(token).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun createIntakeForm(
        title: String,
        password: String,
        passwordConfirm: String,
        acceptTerms: Boolean,
        formMode: String,
        gradeLevel: Int?,
        gradeLevels: List<Int>?,
    ): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        // Form fields are forwarded as given, with no validation in this class.
        return api.createIntakeForm(token, title, password, passwordConfirm, acceptTerms, formMode, gradeLevel, gradeLevels).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun buyIntakeCredit(gateway: String, phone: String): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        return api.buyIntakeCredit(token, gateway, phone).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun webHandoff(formId: Int): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        return api.webHandoff(token, formId).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    suspend fun webHandoffAccount(): ClasikaAccountApiResult {
        val token = requireToken() ?: return unauthorized()
        // Calls the API's webHandoff without a form id, unlike webHandoff above.
        return api.webHandoff(token).also {
            if (it.code == "UNAUTHORIZED") store.clearSession()
        }
    }

    /**
     * Maps a blank token to null so callers can use one elvis check for both cases.
     */
    private suspend fun requireToken(): String? {
        val token = store.readToken()
        if (token.isNullOrBlank()) return null
        return token
    }

    /**
     * Uses the same code and message as refreshMe's missing-token result, so callers can handle
     * local and server UNAUTHORIZED alike.
     */
    private fun unauthorized() = ClasikaAccountApiResult(
        false,
        "UNAUTHORIZED",
        "نشست منقضی شده یا معتبر نیست. دوباره وارد شوید.",
    )
}
