/*
 * Builds the default prompt shown when no rank was recorded, and decides whether a feedback text
 * is a real teacher comment. The check rejects blank text and any text containing the prompt's
 * no-suggestion phrase.
 */
@file:JvmName("ReportCardRepositoryKt")

package ir.telraren.app.data.repository

fun missingEvaluationFeedbackPrompt(
    teacherFullName: String,
    studentFullName: String
): String {
    // Blank names fall back to generic Persian words for teacher and student.
    val teacherName = teacherFullName.trim().ifBlank { "آموزگار" }
    val studentName = studentFullName.trim().ifBlank { "دانش‌آموز" }
    return "آموزگار گرامی $teacherName شما برای این درس برای دانش‌آموز " +
        "$studentName در بخش ارزشیابی رتبه‌ای را ثبت نکرده‌اید و به همین دلیل سیستم رتبه‌ای را" +
        " پیشنهاد نداده است ، اما می‌توانید بر اساس ارزیابی خودتان اکنون رتبه مورد نظر را انتخاب کنید"
}

/** متن خالی یا پیام پیش‌فرض «سیستم رتبه‌ای را پیشنهاد نداده» نظر واقعی آموزگار به حساب نمی‌آید. */
fun isRealReportCardFeedback(text: String?): Boolean {
    // Null, empty or whitespace-only text counts as no feedback.
    val clean = text?.trim().orEmpty()
    if (clean.isEmpty()) return false
    // Arabic yeh is mapped to Persian yeh and the zero-width non-joiner to a space, so spelling
    // variants of the phrase still match.
    val normalized = clean.replace('ي', 'ی').replace('\u200C', ' ')
    return !normalized.contains("سیستم رتبه‌ای را پیشنهاد نداده") &&
        !normalized.contains("سیستم رتبه ای را پیشنهاد نداده")
}
