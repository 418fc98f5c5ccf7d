package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

/**
 * مدل داخلی چک‌لیست بازرسی.
 * مقادیر به صورت نگاشت کلید به Boolean نگه داشته می‌شوند.
 */
@Serializable
internal data class InspectionChecklistPayload(
    val values: Map<String, Boolean> = emptyMap(),
)
