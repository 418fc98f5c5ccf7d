package ir.telraren.app.util

import java.time.LocalDate

/**
 * داده‌های جدول حضور و غیاب برای خروجی: دانش‌آموزان، تاریخ‌ها و خانه‌های جدول.
 */
data class AttendanceExportMatrix(
    val title: String,
    val periodLabel: String,
    val students: List<Pair<String, String>>,
    val dates: List<LocalDate>,
    val cells: Map<Pair<String, String>, AttendanceExportCell>,
)
