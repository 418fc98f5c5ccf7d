package ir.telraren.app.feature.students.portfolio

/**
 * سرصفحهٔ پیش‌نمایشِ کارنامه: مشخصاتِ دانش‌آموز، پایه، مدرسه، معلم و سالِ تحصیلی.
 */
data class PortfolioPreviewHeader(
    val studentName: String,
    val gradeName: String,
    val schoolName: String,
    val teacherName: String,
    val academicYear: String,
)
