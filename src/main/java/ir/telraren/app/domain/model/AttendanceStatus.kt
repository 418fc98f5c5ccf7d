/*
 * Attendance outcomes with Persian display labels, where rankScore weights each outcome from 0 for
 * unexcused to 4 for present.
 */
package ir.telraren.app.domain.model

enum class AttendanceStatus(val displayName: String) {
    PRESENT("حاضر"),
    EXCUSED("غایب موجه"),
    UNEXCUSED("غایب غیرموجه"),
    LATE("تاخیر"),
    EARLY_LEAVE("خروج زودهنگام");

    val rankScore: Float
        get() = when (this) {
            PRESENT -> 4f
            EXCUSED -> 2f
            LATE, EARLY_LEAVE -> 2.5f
            UNEXCUSED -> 0f
        }
}
