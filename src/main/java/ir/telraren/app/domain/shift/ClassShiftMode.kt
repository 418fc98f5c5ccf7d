/*
 * Shift mode read from storage case-insensitively, where null or unknown values fall back to
 * FIXED.
 */
package ir.telraren.app.domain.shift

enum class ClassShiftMode(val storageValue: String) {
    FIXED("FIXED"),
    ROTATING("ROTATING");

    companion object {
        fun fromStorage(value: String?): ClassShiftMode =
            entries.firstOrNull { it.storageValue.equals(value, ignoreCase = true) } ?: FIXED
    }
}
