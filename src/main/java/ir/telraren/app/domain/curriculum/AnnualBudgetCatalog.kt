/*
 * Builds an annual lesson budget in which each subject gets one item per school month, and an
 * estimated page count is split into consecutive page ranges. Subjects come from
 * WeeklyCurriculumCatalog or from a caller's list. Items share one running sortOrder, and each key
 * joins the grade code, subject and Jalali month.
 */
package ir.telraren.app.domain.curriculum

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Grade

object AnnualBudgetCatalog {

    /**
     * Teaching order starts at month 7 and wraps from 12 to 1–3; its nine entries set the page
     * divisor.
     */
    private val schoolMonths = listOf(7, 8, 9, 10, 11, 12, 1, 2, 3)

    private val monthNames = listOf(
        "فروردین",
        "اردیبهشت",
        "خرداد",
        "تیر",
        "مرداد",
        "شهریور",
        "مهر",
        "آبان",
        "آذر",
        "دی",
        "بهمن",
        "اسفند",
    )

    fun itemsForGrade(grade: Grade): List<BudgetItemTemplate> {
        val subjects = WeeklyCurriculumCatalog.subjectsForGrade(grade).map { it.subjectName }
        return buildItemsForSubjectNames(grade, subjects)
    }

    fun itemsForSubjectNames(grade: Grade, subjectNames: List<String>): List<BudgetItemTemplate> {
        // Duplicate names are dropped so that no two items get the same key.
        return buildItemsForSubjectNames(grade, subjectNames.distinct())
    }

    private fun buildItemsForSubjectNames(grade: Grade, subjectNames: List<String>): List<BudgetItemTemplate> {
        val items = mutableListOf<BudgetItemTemplate>()
        var order = 0
        subjectNames.forEach { subject ->
            val pages = estimatePages(subject)
            // Example: 160 pages gives 17 pages a month, so month 8 covers 120–136 and the last
            // month takes 137–160; below 72 pages the floor of 8 applies.
            val pagesPerMonth = (pages / schoolMonths.size).coerceAtLeast(8)
            schoolMonths.forEachIndexed { monthIndex, jalaliMonth ->
                val fromPage = (monthIndex * pagesPerMonth + 1).coerceAtMost(pages)
                val toPage = if (monthIndex == schoolMonths.lastIndex) pages else (((monthIndex + 1) * pagesPerMonth).coerceAtMost(pages))
                val key = "${grade.code}-$subject-$jalaliMonth"
                items.add(
                    BudgetItemTemplate(
                        key = key,
                        subjectName = subject,
                        jalaliMonth = jalaliMonth,
                        monthLabel = monthLabel(jalaliMonth),
                        title = "فصل ${PersianDateFormatter.toPersianDigits(monthIndex + 1)} — $subject",
                        pageRange = "صفحات ${PersianDateFormatter.toPersianDigits(fromPage)} تا ${PersianDateFormatter.toPersianDigits(toPage)}",
                        sortOrder = order++,
                    ),
                )
            }
        }
        return items
    }

    fun subjectsForGrade(grade: Grade): List<String> =
        WeeklyCurriculumCatalog.subjectsForGrade(grade).map { it.subjectName }.distinct()

    fun monthOptions(): List<Pair<Int, String>> = schoolMonths.map { month -> month to monthLabel(month) }

    /**
     * Months outside 1–12 give an empty label instead of throwing.
     */
    fun monthLabel(jalaliMonth: Int): String =
        monthNames.getOrElse(jalaliMonth - 1) { "" }

    /**
     * Matching is by substring and the first matching branch wins; unmatched names get 90 pages.
     */
    private fun estimatePages(subjectName: String): Int = when {
        subjectName.contains("فارسی") -> 180
        subjectName.contains("ریاضی") -> 160
        subjectName.contains("علوم") -> 140
        subjectName.contains("قرآن") || subjectName.contains("دینی") ||
            subjectName.contains("هدیه") || subjectName.contains("آسمان") -> 80
        subjectName.contains("اجتماعی") -> 100
        subjectName.contains("هنر") -> 60
        else -> 90
    }
}
