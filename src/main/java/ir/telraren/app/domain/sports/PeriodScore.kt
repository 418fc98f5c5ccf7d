package ir.telraren.app.domain.sports

// امتیازِ یک دوره (ست/گیم): a برای تیم اول، b برای تیم دوم
data class PeriodScore(
    val a: Int,
    val b: Int
)
