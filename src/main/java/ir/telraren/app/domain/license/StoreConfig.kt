/*
 * Holds the portal host and the paths used to build the licensing, store purchase check,
 * messaging, registration, telemetry, account, intake and sync API addresses, plus the web page
 * links the app opens. Every API helper goes through httpsApiUrls, which keeps only the https
 * candidates and appends a path, so callers get an ordered list of addresses to try in turn. Page
 * links are computed getters that join a base with a path constant each time they are read.
 */
package ir.telraren.app.domain.license

object StoreConfig {
    const val WEBSITE_HOST = "portal.example"
    /**
     * Two forms of the same host: API addresses use only the https one, while most page links
     * below are built on the http one.
     */
    const val WEBSITE_BASE = "https://$WEBSITE_HOST"
    const val WEBSITE_BASE_HTTP = "http://$WEBSITE_HOST"

    const val APPLICATION_ID = "ir.telraren.app"
    const val BUY_LICENSE_PATH = ""
    const val INTAKE_FORMS_PATH = "/account/intake.php"
    const val INTAKE_NEW_PATH = "/account/intake-new.php"
    const val TRANSFER_PATH = "/حساب/انتقال"
    const val GUIDE_PATH = "/راهنما"
    const val PRIVACY_PATH = "/حریم-خصوصی"
    const val LOGIN_PATH = ""
    const val CONTACT_PATH = ""
    const val MESSAGES_PATH = "/حساب/پیامها"
    const val ACCOUNT_PATH = ""

    /** ترتیب: https:// ابتدا */
    val apiBaseCandidates: List<String> =
        listOf(
            WEBSITE_BASE,
            WEBSITE_BASE_HTTP,
            "https://www.$WEBSITE_HOST",
            "http://www.$WEBSITE_HOST",
        )

    const val ACTIVATE_API_PATH = "/api/activate.php"
    const val STATUS_API_PATH = "/api/status.php"
    const val BAZAAR_VERIFY_API_PATH = "/api/bazaar_verify.php"
    const val MYKET_VERIFY_API_PATH = "/api/myket_verify.php"
    const val STORE_BILLING_CONFIG_API_PATH = "/api/store_billing_config.php"

    private fun httpsApiUrls(path: String): List<String> =
        apiBaseCandidates
            .filter { it.startsWith("https://", ignoreCase = true) }
            .map { "${it.trimEnd('/')}$path" }

    /**
     * These five spell their path inline, matching the corresponding *_API_PATH constant above,
     * while the helpers further down pass the constants themselves.
     */
    fun activateApiUrls(): List<String> =
        httpsApiUrls("/api/activate.php")

    fun statusApiUrls(): List<String> =
        httpsApiUrls("/api/status.php")

    fun bazaarVerifyApiUrls(): List<String> =
        httpsApiUrls("/api/bazaar_verify.php")

    fun myketVerifyApiUrls(): List<String> =
        httpsApiUrls("/api/myket_verify.php")

    fun storeBillingConfigApiUrls(): List<String> =
        httpsApiUrls("/api/store_billing_config.php")

    const val STUDENT_INTAKE_IMPORT_API_PATH = "/api/student_intake_import.php"
    const val APP_MESSAGES_API_PATH = "/api/app_messages.php"
    const val APP_REGISTER_API_PATH = "/api/app_register.php"
    const val APP_TELEMETRY_API_PATH = "/api/app_telemetry.php"
    const val APP_ACCOUNT_API_PATH = "/api/app_account.php"
    const val PORTAL_SYNC_API_PATH = "/api/portal_sync.php"

    fun appMessagesApiUrls(): List<String> =
        httpsApiUrls(APP_MESSAGES_API_PATH)

    fun appRegisterApiUrls(): List<String> =
        httpsApiUrls(APP_REGISTER_API_PATH)

    fun telemetryApiUrls(): List<String> =
        httpsApiUrls(APP_TELEMETRY_API_PATH)

    fun appAccountApiUrls(): List<String> =
        httpsApiUrls(APP_ACCOUNT_API_PATH)

    fun studentIntakeImportApiUrls(): List<String> =
        httpsApiUrls(STUDENT_INTAKE_IMPORT_API_PATH)

    fun portalSyncApiUrls(): List<String> =
        httpsApiUrls(PORTAL_SYNC_API_PATH)

    /**
     * Each getter rebuilds its string on every read; all of these join onto the http base except
     * intakeFormsUrl and intakeNewFormUrl, which use the https base.
     */
    val buyLicenseUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$BUY_LICENSE_PATH"
    val websiteUrl: String get() = WEBSITE_BASE_HTTP.trimEnd('/')
    val accountUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$ACCOUNT_PATH"
    val intakeFormsUrl: String get() = "${WEBSITE_BASE.trimEnd('/')}$INTAKE_FORMS_PATH"
    val intakeNewFormUrl: String get() = "${WEBSITE_BASE.trimEnd('/')}$INTAKE_NEW_PATH"
    val transferUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$TRANSFER_PATH"
    val guideUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$GUIDE_PATH"
    val privacyUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$PRIVACY_PATH"
    val loginUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$LOGIN_PATH"
    val contactUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$CONTACT_PATH"
    val messagesUrl: String get() = "${WEBSITE_BASE_HTTP.trimEnd('/')}$MESSAGES_PATH"
}
