package ir.telraren.app.domain.sports

// حالتِ دوره‌بندیِ مسابقه: دورهٔ جاری و امتیازِ هر دوره
data class PeriodState(
    val current: Int = 0,
    val periods: List<PeriodScore> = listOf(PeriodScore(0, 0))
)
