/*
 * Attendance categories, each carrying a Persian display label.
 */
package ir.telraren.app.feature.attendance

enum class AttendanceBarCategory(val label: String) { PRESENT("حاضر"), EXCUSED("غ موجه"), UNEXCUSED("غ غیرموجه"), LATE("تاخیر"), EARLY_LEAVE("خروج زود") }
