package ir.telraren.app.data.preferences

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * مدل یک یادآور کاربر.
 */
@Serializable
data class ReminderItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val time: String,
    val colorHex: Long = 0xFF1565C0,
    val bookId: String? = null,
    val dateIso: String? = null,
    val routeKey: String? = null,
    val actionDescription: String? = null,
    val birthDateIso: String? = null,
    val celebrationDateIso: String? = null,
) {
    /** نام دیگر [dateIso]. */
    val dueDateIso: String?
        get() = dateIso
}
