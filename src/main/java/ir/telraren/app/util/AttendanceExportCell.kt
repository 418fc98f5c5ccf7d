/*
 * One attendance export entry: status and note may be null, and event time defaults to null.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.AttendanceStatus

data class AttendanceExportCell(
    val status: AttendanceStatus?,
    val note: String?,
    /** زمان رویداد حضور/غیبت (اختیاری) */
    val eventTime: String? = null,
)
