package ir.telraren.app.util

/**
 * Data model for student gamification export.
 */
data class StudentGamificationExportRequest(
    val studentName: String,
    val studentPhotoUri: String?,
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val reportDate: String,
    val generatedAt: String,
    val totalPoints: Int,
    val warningCount: Int,
    val trend: List<StudentGamificationTrendPoint>,
    val pointRows: List<StudentGamificationListRow>,
    val warningRows: List<StudentGamificationListRow>,
)
