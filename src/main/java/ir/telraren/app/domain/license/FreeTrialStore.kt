/*
 * Tracks one-time free trials per gated feature key on top of AppPreferences. Keys that
 * FeatureAccess does not gate always count as having a trial and are never recorded.
 */
package ir.telraren.app.domain.license

import ir.telraren.app.data.preferences.AppPreferences

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

/** ردگیری تجربهٔ «یک‌بار رایگان» برای هر بخش در نسخهٔ رایگان. */
@Singleton
class FreeTrialStore @Inject constructor(
    private val appPreferences: AppPreferences
) {
    val consumedKeys: Flow<Set<String>> = appPreferences.freeTrialConsumedKeys

    suspend fun hasTrial(featureKey: String): Boolean {
        if (!FeatureAccess.isGatedFeature(featureKey)) return true
        return !appPreferences.isFreeTrialConsumed(featureKey)
    }

    suspend fun consume(featureKey: String) {
        if (!FeatureAccess.isGatedFeature(featureKey)) return
        appPreferences.markFreeTrialConsumed(featureKey)
    }

    /**
     * This non-suspending check works against a snapshot, such as a set collected from
     * consumedKeys, instead of reading preferences.
     */
    fun hasTrial(featureKey: String, consumed: Set<String>): Boolean {
        if (!FeatureAccess.isGatedFeature(featureKey)) return true
        return featureKey !in consumed
    }
}
