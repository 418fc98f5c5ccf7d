package ir.telraren.app.domain.attendance

/**
 * After NO_DATA, constants rise in severity. Reordering them changes their ordinals.
 */
enum class ClassHeatmapStatus {
    NO_DATA,      // اصلاً ثبت نشده
    ALL_PRESENT,  // همه حاضر بودند
    MINOR,
    HIGH,
    SEVERE
}
