/*
 * Carries a portal sync call's outcome: a success flag, code and message, plus payload fields that
 * default to false, zero or empty when omitted.
 */
package ir.telraren.app.data.portal

data class PortalSyncApiResult(
    val ok: Boolean,
    val code: String,
    val message: String,
    val enabled: Boolean = false,
    val schemaVersion: Int = 0,
    val academicYear: String = "",
    val disclaimerTeacher: String = "",
    val stats: Map<String, String> = emptyMap(),
    val messages: List<PortalParentMessageDto> = emptyList(),
    val reportUrl: String = "",
    val reportToken: String = "",
)
