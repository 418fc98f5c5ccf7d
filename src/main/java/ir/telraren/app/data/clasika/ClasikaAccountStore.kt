/*
 * Keeps one signed-in session (token, user id, name, email, phone and connection time) in the
 * shared app preferences DataStore. saveSession writes all six keys in one transaction and
 * clearSession removes them in one transaction. The token, connection and profile flows are
 * recomputed from each stored snapshot, and readToken and readProfile take only the current value.
 */
package ir.telraren.app.data.clasika

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.preferences.appPreferencesDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class ClasikaAccountStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dataStore: DataStore<Preferences> get() = context.appPreferencesDataStore
    private val sessionTokenKey = stringPreferencesKey("clasika_session_token")
    private val userNameKey = stringPreferencesKey("clasika_user_name")
    private val userEmailKey = stringPreferencesKey("clasika_user_email")
    private val userPhoneKey = stringPreferencesKey("clasika_user_phone")
    /**
     * The id is stored as text. accountProfile parses it with toIntOrNull, so "42" becomes 42 and
     * a non-numeric value hides the profile.
     */
    private val userIdKey = stringPreferencesKey("clasika_user_id")
    private val connectedAtKey = longPreferencesKey("clasika_connected_at_epoch")

    /**
     * A blank stored token is emitted as null, so isConnected reports false for it.
     */
    val sessionToken: Flow<String?> = dataStore.data.map { settings ->
        settings[sessionTokenKey]?.takeIf(String::isNotBlank)
    }

    val isConnected: Flow<Boolean> = sessionToken.map { it.isNullOrBlank().not() }

    // A profile is only exposed while a token is stored and the user id is a valid number.
    val accountProfile: Flow<ClasikaAccountProfile?> = dataStore.data.map { settings ->
        val token = settings[sessionTokenKey]
        if (token.isNullOrBlank()) return@map null
        val id = settings[userIdKey]?.toIntOrNull() ?: return@map null
        // Missing name, email or phone become empty strings, and a missing connection time becomes
        // 0.
        ClasikaAccountProfile(
            id,
            settings[userNameKey].orEmpty(),
            settings[userEmailKey].orEmpty(),
            settings[userPhoneKey].orEmpty(),
            settings[connectedAtKey] ?: 0L,
        )
    }

    /**
     * first() waits for the first stored snapshot, returns that single value and stops collecting.
     */
    suspend fun readToken(): String? = sessionToken.first()

    suspend fun readProfile(): ClasikaAccountProfile? = accountProfile.first()

    // Sessions with a blank token or a non-positive user id are ignored.
    suspend fun saveSession(
        sessionToken: String,
        userId: Int,
        userName: String,
        userEmail: String,
        userPhone: String = "",
        connectedAtEpoch: Long = System.currentTimeMillis(),
    ) {
        // Trimming comes before the blank check. For example, "  abc " is stored as "abc", and "
        // " returns without writing, which leaves any earlier session unchanged.
        val trimmed = sessionToken.trim()
        if (trimmed.isBlank() || userId < 1) return
        // One edit applies all six writes together, so collectors never see a new token paired
        // with an old id.
        dataStore.edit { settings ->
            settings[sessionTokenKey] = trimmed
            settings[userIdKey] = userId.toString()
            settings[userNameKey] = userName.trim()
            settings[userEmailKey] = userEmail.trim()
            settings[userPhoneKey] = userPhone.trim()
            settings[connectedAtKey] = connectedAtEpoch
        }
    }

    suspend fun clearSession() {
        // Once this edit completes, sessionToken emits null, isConnected emits false and
        // accountProfile emits null.
        dataStore.edit { settings ->
            settings.remove(sessionTokenKey)
            settings.remove(userNameKey)
            settings.remove(userEmailKey)
            settings.remove(userPhoneKey)
            settings.remove(userIdKey)
            settings.remove(connectedAtKey)
        }
    }
}
