/*
 * Wraps the app's preferences DataStore (context.appPreferencesDataStore) behind typed keys. Each
 * setting is exposed as a Flow that maps the stored Preferences and substitutes a default when the
 * key is absent, plus a suspend setter that runs one edit transaction; one-shot reads take first()
 * of those flows. The PIN lock keeps only PinHasher output for the PIN and for a recovery code.
 * The license group (activation flag, free-edition flag, normalized key, masked copy, timestamp,
 * transfer counters) is rewritten by the activation, server-sync, free-edition and removal methods
 * in single edits, so a reader sees either the old or the new state. Per-book keys are built by
 * appending a book id to a fixed prefix.
 */
package ir.telraren.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.security.LicenseKeyFactory
import ir.telraren.app.data.security.PinHasher
import ir.telraren.app.data.security.PinRecoveryCode
import ir.telraren.app.ui.theme.AppColorTheme
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Singleton scope means every injection point shares this one instance over the same DataStore.
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The key strings are the persisted identifiers, so renaming one orphans any value already
     * stored under the old name.
     */
    private val onboardingDoneKey = booleanPreferencesKey("onboarding_done")
    private val lastSeenVersionCodeKey = intPreferencesKey("last_seen_version_code")
    private val hideTarhHamiIntroKey = booleanPreferencesKey("hide_tarh_hami_intro")
    private val colorThemeKey = stringPreferencesKey("app_color_theme")
    private val pinHashKey = stringPreferencesKey("app_pin_hash")
    private val pinSaltKey = stringPreferencesKey("app_pin_salt")
    private val pinRecoveryHashKey = stringPreferencesKey("app_pin_recovery_hash")
    private val pinRecoverySaltKey = stringPreferencesKey("app_pin_recovery_salt")
    /**
     * Internal keys can be read or written elsewhere in the module as well as through the methods
     * below.
     */
    internal val biometricUnlockKey = booleanPreferencesKey("app_biometric_unlock")
    internal val pinSetupSkippedKey = booleanPreferencesKey("app_pin_setup_skipped")
    internal val licenseActivatedKey = booleanPreferencesKey("app_license_activated")
    internal val licenseKeyMaskedKey = stringPreferencesKey("app_license_key_masked")
    internal val licenseKeyValueKey = stringPreferencesKey("app_license_key_value")

    /**
     * Holds epoch milliseconds; readers and the activation methods treat 0 or absent as "not set".
     */
    internal val licenseActivatedAtKey = longPreferencesKey("app_license_activated_at")
    private val licenseTransferCountKey = intPreferencesKey("app_license_transfer_count")
    private val licenseMaxTransfersKey = intPreferencesKey("app_license_max_transfers")
    /**
     * Every writer in this class clamps this value to at least 0.
     */
    private val inboxUnreadKey = intPreferencesKey("app_inbox_unread")
    /** آخرین شناسه AppPush که سیستربار نوتیفیکیشن آن نمایش داده شده (بعد از ری‌استارت تکراری نخورد). */
    internal val appPushNotifiedMaxKey = intPreferencesKey("app_push_notified_max")
    /**
     * Stored trimmed and upper-cased by setInstallCode.
     */
    internal val installCodeKey = stringPreferencesKey("app_install_code")
    private val freeEditionKey = booleanPreferencesKey("app_free_edition")
    /** تا restore خودکار دوباره مجوز محلی نسازد. */
    internal val skipLicenseAutoRestoreKey = booleanPreferencesKey("app_skip_license_auto_restore")

    internal val tourDismissedForeverKey = booleanPreferencesKey("tour_dismissed_forever")
    internal val tourCompletedStepKey = stringPreferencesKey("tour_completed_step")
    /**
     * Holds every completed tour key, while tourCompletedStepKey keeps only the most recent one.
     */
    internal val tourCompletedKeysKey = stringSetPreferencesKey("tour_completed_keys")
    internal val defaultDemoBookCreatedKey = booleanPreferencesKey("default_demo_book_created")
    internal val freeTrialConsumedKeysKey = stringSetPreferencesKey("free_trial_consumed_keys")
    internal val autoAwardRulesJsonKey = stringPreferencesKey("auto_award_rules_json")

    /**
     * Raw JSON text, null until the first write; it is not parsed or validated here.
     */
    val autoAwardRulesJson: Flow<String?> = context.appPreferencesDataStore
        .data.map { it[autoAwardRulesJsonKey] }

    /**
     * fromStorage receives the raw stored string, which is null when no theme was ever saved.
     */
    val colorTheme: Flow<AppColorTheme> = context.appPreferencesDataStore.data.map { prefs ->
        AppColorTheme.fromStorage(prefs[colorThemeKey])
    }

    val onboardingCompleted: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[onboardingDoneKey] ?: false
    }

    /**
     * Reads 0 when nothing is stored, so any positive version code compares greater on a fresh
     * install.
     */
    val lastSeenVersionCode: Flow<Int> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[lastSeenVersionCodeKey] ?: 0
    }

    val hideTarhHamiIntro: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[hideTarhHamiIntroKey] ?: false
    }

    /**
     * Overwrites the whole JSON string unchecked.
     */
    suspend fun setAutoAwardRulesJson(value: String) {
        context.appPreferencesDataStore.edit { it[autoAwardRulesJsonKey] = value }
    }

    /**
     * Writes storageValue, the same string form that colorTheme passes back to fromStorage.
     */
    suspend fun setColorTheme(theme: AppColorTheme) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[colorThemeKey] = theme.storageValue
        }
    }

    suspend fun setOnboardingCompleted(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[onboardingDoneKey] = value
        }
    }

    suspend fun setLastSeenVersionCode(value: Int) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[lastSeenVersionCodeKey] = value
        }
    }

    suspend fun setHideTarhHamiIntro(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[hideTarhHamiIntroKey] = value
        }
    }

    // --- راهنمای کتاب جدید ---

    internal fun setupPromptDismissedKey(bookId: String) =
        booleanPreferencesKey("setup_prompt_dismissed_$bookId")

    /**
     * The key is rebuilt from bookId, so each book gets an independent flag; for example, book
     * "b1" uses setup_prompt_dismissed_b1.
     */
    fun setupPromptDismissed(bookId: String): Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[setupPromptDismissedKey(bookId)] ?: false
    }

    suspend fun setSetupPromptDismissed(bookId: String, value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[setupPromptDismissedKey(bookId)] = value
        }
    }

    /** بسته شدن راهنمای گروه‌بندی به‌ازای هر کتاب. */
    internal fun groupingGuideDismissedKey(bookId: String) =
        booleanPreferencesKey("grouping_guide_dismissed_$bookId")

    fun groupingGuideDismissed(bookId: String): Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[groupingGuideDismissedKey(bookId)] ?: false
    }

    suspend fun setGroupingGuideDismissed(bookId: String, value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[groupingGuideDismissedKey(bookId)] = value
        }
    }

    /** آخرین تاریخ نمایش یادآوری برنامهٔ آخر هفته به‌ازای هر کتاب (ISO). */
    internal fun weekendPlanningPromptShownIsoKey(bookId: String) =
        stringPreferencesKey("weekend_planning_prompt_shown_$bookId")

    /**
     * Emits null until a date has been saved for this book; the string is stored as given and
     * never parsed.
     */
    fun weekendPlanningPromptShownIso(bookId: String): Flow<String?> =
        context.appPreferencesDataStore.data.map { prefs -> prefs[weekendPlanningPromptShownIsoKey(bookId)] }

    suspend fun setWeekendPlanningPromptShownIso(bookId: String, dateIso: String) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[weekendPlanningPromptShownIsoKey(bookId)] = dateIso
        }
    }

    // --- PIN قفل اپ ---

    val pinIsSet: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        !prefs[pinHashKey].isNullOrEmpty()
    }

    /**
     * Reads a single snapshot instead of collecting the flow.
     */
    suspend fun hasPin(): Boolean = pinIsSet.first()

    /**
     * PIN را هش و در DataStore ذخیره می‌کند. تولید و هش **یک‌طرفه** کد بازیابی.
     * خروجی: **کد بازیابی** یک‌بار برای نمایش به کاربر.
     */
    suspend fun setPin(pin: String): String {
        // The pair is destructured as salt, then hash, and the same order is passed to
        // PinHasher.verify in verifyPin.
        val (salt, hash) = PinHasher.hash(pin)
        val rawRec = PinRecoveryCode.generate()
        // The recovery code is normalized before hashing, and verifyRecoveryCode normalizes user
        // input the same way so both sides hash the same text.
        val (recoverySalt, recoveryHash) = PinHasher.hash(PinRecoveryCode.normalize(rawRec))
        // All writes share one edit, so the PIN and recovery hashes are replaced together or not
        // at all.
        context.appPreferencesDataStore.edit { prefs ->
            prefs[pinSaltKey] = salt
            prefs[pinHashKey] = hash
            prefs[pinRecoverySaltKey] = recoverySalt
            prefs[pinRecoveryHashKey] = recoveryHash
            // Setting a PIN also sets pinSetupSkipped to true, so that flag reads true after
            // either skipping or completing setup.
            prefs[pinSetupSkippedKey] = true
        }
        // Only the hashed form is persisted, so this return value is the only chance to show the
        // plain code.
        return rawRec
    }

    suspend fun verifyPin(pin: String): Boolean {
        val prefs = context.appPreferencesDataStore.data.first()
        // A missing salt or hash returns false, so with no PIN stored every attempt fails.
        val salt = prefs[pinSaltKey] ?: return false
        val hash = prefs[pinHashKey] ?: return false
        return PinHasher.verify(pin, salt, hash)
    }

    /**
     * Removes both salt/hash pairs in one edit; pinIsSet and hasRecoveryCode then read false.
     */
    suspend fun clearPin() {
        context.appPreferencesDataStore.edit { prefs ->
            prefs.remove(pinHashKey)
            prefs.remove(pinSaltKey)
            prefs.remove(pinRecoveryHashKey)
            prefs.remove(pinRecoverySaltKey)
            // Biometric unlock is switched off in the same transaction that removes the PIN.
            prefs[biometricUnlockKey] = false
        }
    }

    val hasRecoveryCode: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        !prefs[pinRecoveryHashKey].isNullOrEmpty()
    }

    /**
     * بررسی کد بازیابی.
     * وقتی قالب نامعتبر باشد یا کد بازیابی ذخیره نشده باشد — false.
     */
    suspend fun verifyRecoveryCode(raw: String): Boolean {
        val n = PinRecoveryCode.normalize(raw)
        // A malformed code is rejected before any DataStore read.
        if (!PinRecoveryCode.isValidFormat(n)) return false
        val prefs = context.appPreferencesDataStore.data.first()
        val salt = prefs[pinRecoverySaltKey] ?: return false
        val hash = prefs[pinRecoveryHashKey] ?: return false
        return PinHasher.verify(n, salt, hash)
    }

    /**
     * کد بازیابی جدید تولید و ذخیره می‌کند و خود کد خام را (فقط یک‌بار) برمی‌گرداند.
     */
    suspend fun rotateRecoveryCode(): String {
        // Replaces only the recovery pair and leaves the PIN hash alone; the previous code stops
        // verifying because its salt and hash are overwritten.
        val raw = PinRecoveryCode.generate()
        val (recoverySalt, recoveryHash) = PinHasher.hash(PinRecoveryCode.normalize(raw))
        context.appPreferencesDataStore.edit { prefs ->
            prefs[pinRecoverySaltKey] = recoverySalt
            prefs[pinRecoveryHashKey] = recoveryHash
        }
        return raw
    }

    /**
     * تأیید کلید مجوز برای بازنشانی PIN:
     * - کلید محلی فعلی (هش‌نشده مجوز) نگهداری می‌شود.
     * - ورودی کاربر نرمال شده و با مجوز فعال مقایسه می‌گردد.
     */
    suspend fun verifyLicenseForPinRecovery(raw: String): Boolean {
        // Fails first when no license is active, then when the stored key is blank; otherwise it
        // compares normalized input with the stored value by plain string equality.
        if (!isLicenseActivated()) return false
        val prefs = context.appPreferencesDataStore.data.first()
        val stored = prefs[licenseKeyValueKey].orEmpty()
        if (stored.isBlank()) return false
        // Normalizing here matches activateLicense, which stores LicenseKeyFactory.normalize
        // output.
        val entered = LicenseKeyFactory.normalize(raw)
        return entered == stored
    }

    /** باز کردن قفل با اثر انگشت / Face Unlock (در صورت فعال بودن در تنظیمات داخلی). */
    val biometricUnlockEnabled: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[biometricUnlockKey] ?: false
    }

    /**
     * Writes the flag without checking that a PIN exists.
     */
    suspend fun setBiometricUnlockEnabled(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[biometricUnlockKey] = value
        }
    }

    /** رد شدن تنظیم قفل توسط کاربر. */
    val pinSetupSkipped: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[pinSetupSkippedKey] ?: false
    }

    suspend fun setPinSetupSkipped(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[pinSetupSkippedKey] = value
        }
    }

    /**
     * Same effect as setPinSetupSkipped(true).
     */
    suspend fun skipPinSetupForever() {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[pinSetupSkippedKey] = true
        }
    }

    /** تور خوشامدگویی برای همیشه رد شود. */
    val tourDismissedForever: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[tourDismissedForeverKey] ?: false
    }

    suspend fun isTourDismissedForever(): Boolean = tourDismissedForever.first()

    suspend fun setTourDismissedForever(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[tourDismissedForeverKey] = value
        }
    }

    val tourCompletedStep: Flow<String> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[tourCompletedStepKey].orEmpty()
    }

    /**
     * Trimmed, so that " intro " is stored as "intro" and matches the keys saved by
     * markTourKeyCompleted.
     */
    suspend fun setTourCompletedStep(stepKey: String) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[tourCompletedStepKey] = stepKey.trim()
        }
    }

    /** کلید تور را به مجموعهٔ کلیدهای تکمیل‌شده اضافه و آخرین مرحله را به‌روز می‌کند. */
    suspend fun markTourKeyCompleted(key: String) {
        val trimmed = key.trim()
        // A blank key is ignored without opening an edit.
        if (trimmed.isBlank()) return
        context.appPreferencesDataStore.edit { prefs ->
            val cur = prefs[tourCompletedKeysKey] ?: emptySet()
            // The stored set is copied to a mutable one before adding; as a set it drops
            // duplicates, so marking "intro" twice keeps one entry.
            val merged = cur.toMutableSet().apply { add(trimmed) }
            prefs[tourCompletedKeysKey] = merged
            // The last-step key always follows the key marked most recently.
            prefs[tourCompletedStepKey] = trimmed
        }
    }

    val completedTourKeys: Flow<Set<String>> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[tourCompletedKeysKey] ?: emptySet()
    }

    suspend fun isTourKeyCompleted(key: String): Boolean {
        // Trimmed like markTourKeyCompleted, so a padded key finds its stored form; a blank key is
        // never reported as completed.
        val k = key.trim()
        if (k.isBlank()) return false
        return completedTourKeys.first().contains(k)
    }

    val defaultDemoBookCreated: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[defaultDemoBookCreatedKey] ?: false
    }

    suspend fun isDefaultDemoBookCreated(): Boolean = defaultDemoBookCreated.first()

    suspend fun setDefaultDemoBookCreated(value: Boolean) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[defaultDemoBookCreatedKey] = value
        }
    }

    val freeTrialConsumedKeys: Flow<Set<String>> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[freeTrialConsumedKeysKey] ?: emptySet()
    }

    suspend fun markFreeTrialConsumed(featureKey: String) {
        val k = featureKey.trim()
        if (k.isBlank()) return
        // This uses the same transactional read-merge-write as markTourKeyCompleted, so each
        // feature key appears at most once.
        context.appPreferencesDataStore.edit { prefs ->
            val cur = prefs[freeTrialConsumedKeysKey] ?: emptySet()
            val merged = cur.toMutableSet().apply { add(k) }
            prefs[freeTrialConsumedKeysKey] = merged
        }
    }

    suspend fun isFreeTrialConsumed(featureKey: String): Boolean {
        val k = featureKey.trim()
        if (k.isBlank()) return false
        return freeTrialConsumedKeys.first().contains(k)
    }

    // --- مجوز اپ ---

    val licenseActivated: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseActivatedKey] ?: false
    }

    /**
     * Reads empty when no license is stored, for example after enterFreeEdition removes the key.
     */
    val licenseKeyMasked: Flow<String> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseKeyMaskedKey].orEmpty()
    }

    val licenseKeyValue: Flow<String> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseKeyValueKey].orEmpty()
    }

    /**
     * Reads 0L when the timestamp is unset or was removed.
     */
    val licenseActivatedAtEpochMs: Flow<Long> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseActivatedAtKey] ?: 0L
    }

    val licenseTransferCount: Flow<Int> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseTransferCountKey] ?: 0
    }

    val licenseMaxTransfers: Flow<Int> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[licenseMaxTransfersKey] ?: 0
    }

    val inboxUnreadCount: Flow<Int> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[inboxUnreadKey] ?: 0
    }

    val freeEdition: Flow<Boolean> = context.appPreferencesDataStore.data.map { prefs ->
        prefs[freeEditionKey] ?: false
    }

    suspend fun isLicenseActivated(): Boolean = licenseActivated.first()

    suspend fun currentLicenseKey(): String = licenseKeyValue.first()

    /**
     * Negative counts are clamped, so -3 is stored as 0.
     */
    suspend fun setInboxUnreadCount(count: Int) {
        context.appPreferencesDataStore.edit { prefs ->
            prefs[inboxUnreadKey] = count.coerceAtLeast(0)
        }
    }

    /**
     * Defaults to 0 when nothing has been recorded yet.
     */
    suspend fun appPushNotifiedMax(): Int =
        context.appPreferencesDataStore.data.map { it[appPushNotifiedMaxKey] ?: 0 }.first()

    suspend fun setAppPushNotifiedMax(id: Int) {
        context.appPreferencesDataStore.edit { prefs ->
            val cur = prefs[appPushNotifiedMaxKey] ?: 0
            // Only ever raises the value. With 7 stored, id 5 leaves 7 and id 9 stores 9;
            // comparing inside the edit keeps concurrent calls from lowering it.
            if (id > cur) prefs[appPushNotifiedMaxKey] = id
        }
    }

    /**
     * Returns an empty string when no code has been saved.
     */
    suspend fun installCode(): String =
        context.appPreferencesDataStore.data.map { it[installCodeKey] }.first().orEmpty()

    suspend fun setInstallCode(code: String) {
        // For example, " ab12 " becomes "AB12"; Locale.ROOT keeps the result from depending on the
        // device's language case rules.
        val cleaned = code.trim().uppercase(Locale.ROOT)
        // Blank input returns early, so an existing code is never erased through this method.
        if (cleaned.isBlank()) return
        context.appPreferencesDataStore.edit { prefs -> prefs[installCodeKey] = cleaned }
    }

    suspend fun isFreeEdition(): Boolean = freeEdition.first()

    /**
     * کد مجوز و متادیتای آن را ذخیره می‌کند؛ مقادیر اختیاری null نادیده گرفته می‌شوند.
     */
    suspend fun activateLicense(
        rawKey: String,
        transferCount: Int? = null,
        maxTransfers: Int? = null,
        activatedAtEpochMs: Long? = null,
        unreadCount: Int? = null,
    ) {
        // The stored value is the normalized key, which verifyLicenseForPinRecovery compares
        // against.
        val normalized = LicenseKeyFactory.normalize(rawKey)
        val now = System.currentTimeMillis()
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = true
            prefs[freeEditionKey] = false
            // Clearing the skip flag undoes removeLocalActivationCertificate, so
            // shouldSkipLicenseAutoRestore reads false again.
            prefs[skipLicenseAutoRestoreKey] = false
            prefs[licenseKeyValueKey] = normalized
            prefs[licenseKeyMaskedKey] = LicenseKeyFactory.mask(normalized)
            // A null or non-positive timestamp falls back to the current time: 0 becomes now,
            // while 1700 is kept as 1700.
            prefs[licenseActivatedAtKey] = activatedAtEpochMs?.takeIf { it > 0 } ?: now
            // A null argument leaves the stored counter unchanged, and a negative one is stored as
            // 0.
            transferCount?.let { prefs[licenseTransferCountKey] = it.coerceAtLeast(0) }
            maxTransfers?.let { prefs[licenseMaxTransfersKey] = it.coerceAtLeast(0) }
            unreadCount?.let { prefs[inboxUnreadKey] = it.coerceAtLeast(0) }
        }
    }

    /** همگام‌سازی وضعیت مجوز از پاسخ سرور. */
    suspend fun applyServerLicenseStatus(
        active: Boolean,
        transferCount: Int? = null,
        maxTransfers: Int? = null,
        activatedAtEpochMs: Long? = null,
        unreadCount: Int? = null,
    ) {
        // Updates only the flags, timestamp and counters; the stored key and masked text are kept
        // as they are.
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = active
            // The free-edition flag is always the inverse of the server's active state.
            prefs[freeEditionKey] = !active
            // A positive server timestamp always wins. Without one, an active license gets the
            // current time only if none is stored yet, and an inactive one keeps whatever is
            // stored.
            if (activatedAtEpochMs != null && activatedAtEpochMs > 0L) {
                prefs[licenseActivatedAtKey] = activatedAtEpochMs
            } else if (active && (prefs[licenseActivatedAtKey] ?: 0L) <= 0L) {
                prefs[licenseActivatedAtKey] = System.currentTimeMillis()
            }
            transferCount?.let { prefs[licenseTransferCountKey] = it.coerceAtLeast(0) }
            maxTransfers?.let { prefs[licenseMaxTransfersKey] = it.coerceAtLeast(0) }
            unreadCount?.let { prefs[inboxUnreadKey] = it.coerceAtLeast(0) }
        }
    }

    /**
     * پس از خرید موفق از مایکت: ذخیرهٔ مجوز و ورود به نسخهٔ کامل بدون کد دستی.
     */
    suspend fun activateMyketLicense(
        purchaseToken: String,
        orderId: String?,
    ) {
        // A blank token is replaced with "unknown" so the marker still has a suffix.
        val token = purchaseToken.trim().ifBlank { "unknown" }
        // The marker is the prefix, then up to 12 trailing characters of orderId and a dash, then
        // up to 16 trailing characters of the token. With orderId "A1" and token "tok" it reads
        // prefix + "A1-tok", because takeLast returns the whole string when it is shorter.
        val marker = buildString {
            append("MYKET-")
            if (!orderId.isNullOrBlank()) {
                append(orderId.takeLast(12))
                append("-")
            }
            append(token.takeLast(16))
        }
        val now = System.currentTimeMillis()
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = true
            prefs[freeEditionKey] = false
            prefs[skipLicenseAutoRestoreKey] = false
            // The marker is stored as the license value in place of a typed key.
            prefs[licenseKeyValueKey] = marker
            // The masked form shows only the token's last 8 characters after a fixed label.
            prefs[licenseKeyMaskedKey] = "مایکت · ${token.takeLast(8)}"
            // An existing activation time is kept, unlike activateLicense, which always overwrites
            // it.
            if ((prefs[licenseActivatedAtKey] ?: 0L) <= 0L) {
                prefs[licenseActivatedAtKey] = now
            }
        }
    }

    /**
     * پس از خرید موفق از بازار: ذخیرهٔ مجوز و ورود به نسخهٔ کامل.
     */
    suspend fun activateBazaarLicense(
        purchaseToken: String,
        orderId: String?,
    ) {
        val token = purchaseToken.trim().ifBlank { "unknown" }
        // Builds the marker the same way as activateMyketLicense with a different prefix; transfer
        // counters and the unread count are not touched.
        val marker = buildString {
            append("BAZAAR-")
            if (!orderId.isNullOrBlank()) {
                append(orderId.takeLast(12))
                append("-")
            }
            append(token.takeLast(16))
        }
        val now = System.currentTimeMillis()
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = true
            prefs[freeEditionKey] = false
            prefs[skipLicenseAutoRestoreKey] = false
            prefs[licenseKeyValueKey] = marker
            prefs[licenseKeyMaskedKey] = "بازار · ${token.takeLast(8)}"
            // Keeps an earlier activation time when one is stored.
            if ((prefs[licenseActivatedAtKey] ?: 0L) <= 0L) {
                prefs[licenseActivatedAtKey] = now
            }
        }
    }

    /** شروع نسخهٔ رایگان (بی‌کلید). */
    suspend fun enterFreeEdition() {
        // Removes the key, masked text, timestamp and transfer counters in one edit; the unread
        // count and the auto-restore skip flag keep their values.
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = false
            prefs[freeEditionKey] = true
            prefs.remove(licenseKeyValueKey)
            prefs.remove(licenseKeyMaskedKey)
            prefs.remove(licenseActivatedAtKey)
            prefs.remove(licenseTransferCountKey)
            prefs.remove(licenseMaxTransfersKey)
        }
    }

    /** پاک کردن مجوز و ورود به نسخهٔ رایگان. */
    suspend fun clearLicense() {
        // Identical effect to enterFreeEdition.
        enterFreeEdition()
    }

    /** حذف گواهی فعال‌سازی محلی و بازگشت به نسخهٔ رایگان. */
    suspend fun removeLocalActivationCertificate() {
        // Same removals as enterFreeEdition, but it also sets the skip-auto-restore flag; only the
        // three activation methods reset that flag to false.
        context.appPreferencesDataStore.edit { prefs ->
            prefs[licenseActivatedKey] = false
            prefs[freeEditionKey] = true
            prefs[skipLicenseAutoRestoreKey] = true
            prefs.remove(licenseKeyValueKey)
            prefs.remove(licenseKeyMaskedKey)
            prefs.remove(licenseActivatedAtKey)
            prefs.remove(licenseTransferCountKey)
            prefs.remove(licenseMaxTransfersKey)
        }
    }

    /**
     * Reads false when the flag was never written.
     */
    suspend fun shouldSkipLicenseAutoRestore(): Boolean =
        context.appPreferencesDataStore.data.map { it[skipLicenseAutoRestoreKey] ?: false }.first()
}
