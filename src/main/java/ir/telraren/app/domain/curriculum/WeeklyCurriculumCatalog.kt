package ir.telraren.app.domain.curriculum

import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.SubjectHours

/**
 * جدول دروس و ساعت هفتگی هر پایه (پایه اول تا ششم).
 */
object WeeklyCurriculumCatalog {

    /**
     * The short helper keeps the table rows compact. Each list keeps its written order, and
     * totalWeeklyHours sums it: for FIRST, 2+11+2+3+5+2 = 25.
     */
    private fun h(name: String, hours: Int) = SubjectHours(name, hours)

    /**
     * نقشه‌ی داخلی پایه به لیست درس‌ها.
     * ساختار فقط داخلی است؛ بیرون فقط از طریق subjectsForGrade/totalWeeklyHours خوانده می‌شود.
     */
    private val catalog: Map<Grade, List<SubjectHours>> = buildMap {
        // ── پایه اول ─────────────────────────────────────────────────────
        // قرآن، فارسی، هنر، علوم، ریاضی، ورزش (هفته = ۲۵ ساعت)
        put(Grade.FIRST, listOf(
            h("قرآن", 2),
            h("فارسی (خواندن و درک مطلب)", 11),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 3),
            h("ریاضی", 5),
            h("ورزش", 2),
        ))

        // ── پایه دوم ─────────────────────────────────────────────────────
        put(Grade.SECOND, listOf(
            h("قرآن", 3),
            h("هدیه های آسمان", 2),
            h("انشاء فارسی", 2),
            h("املاء", 3),
            h("فارسی (خواندن و درک مطلب)", 3),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 3),
            h("ریاضی", 5),
            h("ورزش", 2),
        ))

        // ── پایه سوم ─────────────────────────────────────────────────────
        put(Grade.THIRD, listOf(
            h("قرآن", 3),
            h("هدیه های آسمان", 2),
            h("انشاء فارسی", 2),
            h("املاء", 2),
            h("فارسی (خواندن و درک مطلب)", 4),
            h("مطالعات اجتماعی", 2),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 3),
            h("ریاضی", 4),
            h("ورزش", 2),
        ))

        // ── پایه چهارم ───────────────────────────────────────────────────
        put(Grade.FOURTH, listOf(
            h("قرآن", 3),
            h("هدیه های آسمان", 2),
            h("انشاء فارسی", 2),
            h("املاء", 2),
            h("فارسی (خواندن و درک مطلب)", 3),
            h("مطالعات اجتماعی", 3),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 3),
            h("ریاضی", 4),
            h("ورزش", 2),
        ))

        // ── پایه پنجم ────────────────────────────────────────────────────
        put(Grade.FIFTH, listOf(
            h("قرآن", 3),
            h("هدیه های آسمان", 2),
            h("انشاء فارسی", 2),
            h("املاء", 2),
            h("فارسی (خواندن و درک مطلب)", 3),
            h("مطالعات اجتماعی", 3),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 3),
            h("ریاضی", 4),
            h("ورزش", 2),
        ))

        // ── پایه ششم ─────────────────────────────────────────────────────
        // اضافه: تفکر و پژوهش، کار و فناوری؛ ریاضی ۴.
        put(Grade.SIXTH, listOf(
            h("قرآن", 3),
            h("هدیه های آسمان", 2),
            h("انشاء فارسی", 2),
            h("املاء", 1),
            h("فارسی (خواندن و درک مطلب)", 2),
            h("مطالعات اجتماعی", 3),
            h("هنر (نقاشی، خطاطی، کاردستی)", 2),
            h("علوم تجربی و بهداشت", 2),
            h("ریاضی", 4),
            h("ورزش", 2),
            h("تفکر و پژوهش", 1),
            h("کار و فناوری", 1),
        ))
    }

    /** فهرست دروس/ساعت یک پایه؛ برای پایه ناشناخته فهرست خالی. */
    fun subjectsForGrade(grade: Grade): List<SubjectHours> =
        catalog[grade].orEmpty()

    /** مجموع ساعت هفتگی یک پایه. */
    fun totalWeeklyHours(grade: Grade): Int =
        subjectsForGrade(grade).sumOf { it.weeklyHours }

    /**
     * پایه‌ی اثربخش یک دانش‌آموز برای انتخاب جدول درس:
     * - دفتر تک‌پایه‌ای → همان‌پایه‌ی دفتر مبناست.
     * - دفتر چندپایه‌ای → پایه‌ی دانش‌آموز الزامی است.
     */
    fun resolveStudentGrade(
        bookGrade: Grade,
        studentGrade: Grade?
    ): Grade {
        // For a single-grade book the book's grade always wins, even when a different studentGrade
        // is passed.
        return if (bookGrade.isMultiGrade) {
            // A multi-grade book with a null studentGrade throws IllegalArgumentException instead
            // of falling back to the book's grade.
            require(studentGrade != null) {
                "برای دفتر چندپایه، پایه دانش\u200cآموز الزامی است."
            }
            // The require above smart-casts studentGrade to non-null here.
            studentGrade
        } else {
            bookGrade
        }
    }
}
