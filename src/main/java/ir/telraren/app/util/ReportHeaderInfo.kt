/*
 * Immutable value holder for report header fields; only teacherPhotoUri, extraMeta and
 * statsCaption can be null, and the last four fields have defaults, so callers may omit them.
 */
package ir.telraren.app.util

data class ReportHeaderInfo(
    val title: String,
    val subtitle: String,
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val rangeLabel: String,
    val reportDate: String,
    val generatedAt: String,
    val teacherPhotoUri: String?,
    val personRoleLabel: String = "آموزگار",
    val personName: String = "",
    val extraMeta: String? = null,
    val statsCaption: String? = null
)
