/*
 * Carries everything the lesson-point export needs: header metadata passed to the report header,
 * and tables drawn in list order. teacherPhotoUri may be null.
 */
package ir.telraren.app.util

import ir.telraren.app.feature.lessonpoints.LessonPointExportTable

data class LessonPointExportRequest(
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
    val tables: List<LessonPointExportTable>,
)
