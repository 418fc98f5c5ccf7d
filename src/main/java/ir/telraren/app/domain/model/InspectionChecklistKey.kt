/*
 * Fixed inspection checklist items, each pairing a snake_case key with a Persian title.
 */
package ir.telraren.app.domain.model

/**
 * Each key is the lowercase form of its entry name, so STUDENTS_CREATED uses students_created.
 */
enum class InspectionChecklistKey(
    val key: String,
    val title: String,
) {
    STUDENTS_CREATED("students_created", "دانش\u200cآموزان به\u200cدرستی ایجاد شده\u200cاند"),
    WEEKLY_SCHEDULE("weekly_schedule", "برنامه هفتگی صحیح اجرا می\u200cشود"),
    HOMEWORK_FEEDBACK("homework_feedback", "تکالیف به\u200cخوبی ارائه شده و بازخورد مناسبی ثبت شده است"),
    EVALUATION_UPDATED("evaluation_updated", "ارزشیابی توسط معلم به\u200cروز می\u200cباشد");
}
