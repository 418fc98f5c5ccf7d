package ir.telraren.app.feature.tour

/** حالتِ تور: بارگذاری‌شده، ردِ همیشگی و کلیدهای تکمیل‌شده. */
data class TourGate(
    val loaded: Boolean,
    val dismissedForever: Boolean,
    val completedKeys: Set<String>,
)
