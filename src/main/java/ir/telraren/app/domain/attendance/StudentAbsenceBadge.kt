/*
 * Grades a student's absences, from PERFECT with none up to SEVERE.
 */
package ir.telraren.app.domain.attendance

enum class StudentAbsenceBadge {
    PERFECT,   // بدون غیبت
    MINOR,
    WARNING,
    SEVERE
}
