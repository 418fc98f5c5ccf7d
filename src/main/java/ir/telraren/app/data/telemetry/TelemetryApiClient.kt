package ir.telraren.app.data.telemetry

import ir.telraren.app.data.license.postJsonFirst
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.domain.license.StoreConfig
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Uploads telemetry batches to the site's telemetry endpoint. */
class TelemetryApiClient @Inject constructor(
    private val deviceFingerprint: DeviceFingerprint,
    private val appPreferences: AppPreferences,
) {
    suspend fun upload(items: List<TelemetryUploadItem>): TelemetryUploadResult = withContext(Dispatchers.IO) {
        val events = JSONArray()
        items.forEach { item ->
            events.put(
                JSONObject()
                    .put("event_id", item.eventId)
                    .put("section", item.section)
                    .put("action", item.action)
                    .put("meta", runCatching { JSONObject(item.metaJson) }.getOrElse { JSONObject() })
                    .put("created_at_ms", item.createdAtEpoch),
            )
        }
        val body = JSONObject()
            .put("install_code", runCatching { appPreferences.installCode() }.getOrDefault(""))
            .put("device_fingerprint", deviceFingerprint.fingerprint())
            .put("android_version", deviceFingerprint.androidVersion())
            .put("app_version", "1.0.66")
            .put("events", events)
        val json = postJsonFirst(StoreConfig.telemetryApiUrls(), body)
            ?: return@withContext TelemetryUploadResult(ok = false)
        val accepted = json.optJSONArray("accepted_ids")
        TelemetryUploadResult(
            ok = json.optBoolean("ok", false),
            acceptedIds = (0 until (accepted?.length() ?: 0)).mapNotNull { accepted?.optString(it)?.takeIf(String::isNotBlank) },
            telemetryEnabled = json.optBoolean("telemetry_enabled", true),
        )
    }
}
