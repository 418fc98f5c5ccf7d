package ir.telraren.app.data.portal

import ir.telraren.app.data.license.NETWORK_ERROR_MESSAGE
import ir.telraren.app.data.license.postJsonFirst
import ir.telraren.app.domain.license.StoreConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Calls the site's parent-portal sync API (StoreConfig.portalSyncApiUrls); each call names its action. */
@Singleton
class PortalSyncApiClient @Inject constructor() {

    suspend fun meta() = call("meta")

    suspend fun pushBundle(sessionToken: String, bundle: JSONObject) =
        call("push", sessionToken) { put("bundle", bundle) }

    suspend fun createPublicReport(
        sessionToken: String,
        bookId: String,
        title: String,
        reportType: String,
        payload: JSONObject,
        ttlDays: Int,
    ) = call("public_report", sessionToken) {
        put("book_id", bookId)
        put("title", title)
        put("report_type", reportType)
        put("payload", payload)
        put("ttl_days", ttlDays)
    }

    suspend fun listMessages(sessionToken: String, status: String) =
        call("messages", sessionToken) { put("status", status) }

    suspend fun replyMessage(sessionToken: String, id: Int, text: String) =
        call("message_reply", sessionToken) { put("id", id); put("reply", text) }

    suspend fun closeMessage(sessionToken: String, id: Int) =
        call("message_close", sessionToken) { put("id", id) }

    private suspend fun call(
        action: String,
        token: String? = null,
        fill: JSONObject.() -> Unit = {},
    ): PortalSyncApiResult = withContext(Dispatchers.IO) {
        val body = JSONObject().put("action", action).apply { if (token != null) put("session_token", token) }.apply(fill)
        val json = postJsonFirst(StoreConfig.portalSyncApiUrls(), body, token)
            ?: return@withContext PortalSyncApiResult(false, "NETWORK", NETWORK_ERROR_MESSAGE)
        val ok = json.optBoolean("ok", false)
        val stats = json.optJSONObject("stats")
        val messages = json.optJSONArray("messages")
        PortalSyncApiResult(
            ok = ok,
            code = json.optString("code", if (ok) "OK" else "ERROR"),
            message = json.optString("message"),
            enabled = json.optBoolean("enabled", false),
            schemaVersion = json.optInt("schema_version"),
            academicYear = json.optString("academic_year"),
            disclaimerTeacher = json.optString("disclaimer_teacher"),
            stats = stats?.keys()?.asSequence()?.associateWith { stats.optString(it) }.orEmpty(),
            messages = (0 until (messages?.length() ?: 0)).mapNotNull { i ->
                messages?.optJSONObject(i)?.let {
                    PortalParentMessageDto(
                        id = it.optInt("id"),
                        studentName = it.optString("student_name"),
                        studentLocalId = it.optString("student_local_id"),
                        subject = it.optString("subject"),
                        body = it.optString("body"),
                        status = it.optString("status"),
                        teacherReply = it.optString("teacher_reply"),
                        createdAt = it.optString("created_at"),
                    )
                }
            },
            reportUrl = json.optString("report_url"),
            reportToken = json.optString("report_token"),
        )
    }
}
