package ir.telraren.app.domain.model

/**
 * امتیاز ارزشیابی برای نمایش نمودار:
 * - ابتدا از روی [levelName] (سطح متنی ذخیره‌شده) محاسبه می‌شود.
 * - سطوح تأثیربخش (۱..۴) همان score سطح را می‌دهند.
 * - در غیر این صورت، score عددی ذخیره‌شده اگر در بازه ۱..۴ باشد برگردانده می‌شود، وگرنه صفر.
 */
fun evaluationChartScore(storedScore: Int, levelName: String): Int {
    // An unknown level name gives 0 here, so control falls through to storedScore.
    val levelScore = DescriptiveLevel.fromStored(levelName)?.score
        ?: DescriptiveLevel.scoreFromLevelName(levelName)
    if (levelScore in 1..4) return levelScore
    // سطح بدون رتبه: score عددی ذخیره‌شده.
    return if (storedScore in 1..4) storedScore else 0
}

/**
 * نگاشت میانگین عددی عملکرد به سطح توصیفی نزدیک:
 * 4→خیلی خوب، 3→خوب، 2→قابل قبول، در غیر این صورت→نیاز به تلاش بیشتر.
 */
fun averageScoreToLevel(average: Float): DescriptiveLevel = when (average.roundToRank()) {
    4 -> DescriptiveLevel.EXCELLENT
    3 -> DescriptiveLevel.GOOD
    2 -> DescriptiveLevel.ACCEPTABLE
    else -> DescriptiveLevel.NEEDS_IMPROVEMENT
}

/**
 * kotlin.math.round sends halves to the even number, so 2.5 gives 2 and 3.5 gives 4. Results are
 * clamped to 1..4, so 0.3 gives 1.
 */
private fun Float.roundToRank(): Int = kotlin.math.round(this).toInt().coerceIn(1, 4)

fun DescriptiveLevel.Companion.fromStored(levelName: String): DescriptiveLevel? =
    DescriptiveLevel.fromAny(levelName)
