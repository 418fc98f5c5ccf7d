/*
 * Chooses the attendance hub's period: a single day, a month, or a start-to-end date range.
 */
package ir.telraren.app.feature.profile

enum class TeacherAttendanceHubMode { DAILY, MONTHLY, DATE_RANGE }
