package ir.telraren.app.domain.sports

// ساعتِ مسابقهٔ زنده: زمانِ سپری‌شده و لحظهٔ شروعِ اجرا (میلی‌ثانیه)
data class LiveMatchClock(val elapsedMs: Long = 0, val runningSinceEpoch: Long = 0)
