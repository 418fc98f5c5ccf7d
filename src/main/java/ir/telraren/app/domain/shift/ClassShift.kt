/*
 * Morning and afternoon class shifts, each with a stored string and a display label. fromStorage
 * matches case-insensitively and returns null for null or unknown input.
 */
package ir.telraren.app.domain.shift

enum class ClassShift(
    val storageValue: String,
    val label: String
) {
    MORNING("MORNING", "صبح"),
    AFTERNOON("AFTERNOON", "بعد از ظهر");

    fun opposite(): ClassShift = when (this) {
        MORNING -> AFTERNOON
        AFTERNOON -> MORNING
    }

    companion object {
        fun fromStorage(value: String?): ClassShift? =
            entries.firstOrNull { it.storageValue.equals(value, ignoreCase = true) }
    }
}
