package ir.telraren.app.util

import ir.telraren.app.feature.reports.HomeworkStudentStat

/**
 * Input of HomeworkReportExportHelper: header fields, the five status counts and one row per
 * student. Only teacherPhotoUri may be left out.
 */
data class HomeworkReportExportRequest(
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val rangeLabel: String,
    val reportDate: String,
    val generatedAt: String,
    val teacherPhotoUri: String? = null,
    val doneStudents: Int,
    val partialStudents: Int,
    val notDoneStudents: Int,
    val noEffectStudents: Int,
    val unreviewedStudents: Int,
    val studentStats: List<HomeworkStudentStat>,
)
