package ir.telraren.app.domain.sports

// ردیفِ جدولِ گلزنان: گل‌ها، کارت‌ها و خطاهای یک نفر در تیمش.
data class ScorerRow(
    val memberId: String?,
    val studentId: String?,
    val teamId: String,
    val name: String,
    val teamName: String,
    val goals: Int,
    val yellow: Int = 0,
    val red: Int = 0,
    val fouls: Int = 0,
)
