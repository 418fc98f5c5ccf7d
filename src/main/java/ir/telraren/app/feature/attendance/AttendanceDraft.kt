/*
 * An attendance status with an optional note, an event time and warning details.
 */
package ir.telraren.app.feature.attendance

import ir.telraren.app.domain.model.AttendanceStatus

data class AttendanceDraft(val status: AttendanceStatus, val note: String?, val eventTime: String? = null, val warningTitle: String? = null, val warningCount: Int = 0)
