/*
 * Builds a fixed five-step setup checklist from student counts and done flags, and then summarizes
 * it. Each step carries a route key for navigation. Callers build the list with computeSetupSteps
 * first and pass it to the other functions, which report whether every step is done, whether only
 * some are, and which sections remain. remainingSectionsPhrase maps step ids back to labels, so
 * ids added here need a matching sectionLabel case.
 */
package ir.telraren.app.feature.profile

import ir.telraren.app.domain.date.PersianDateFormatter

object BookSetupProgress {
    /**
     * The currentMonthKey default is evaluated on each call; passing a value fixes the month named
     * in the evaluation subtitle. Step 1 counts as done whenever studentCount is above zero.
     */
    fun computeSetupSteps(
        studentCount: Int,
        scheduleDone: Boolean,
        attendanceDone: Boolean,
        unmarkedToday: Int,
        lessonPlanDone: Boolean,
        evaluationDone: Boolean,
        currentMonthKey: String = PersianDateFormatter.currentMonthKey()
    ): List<SetupStepItem> = listOf(
        SetupStepItem(
            id = "setup_students",
            stepNumber = 1,
            title = "ابتدا دانش‌آموزان را تعریف کنید",
            subtitle = if (studentCount > 0)
                "${PersianDateFormatter.toPersianDigits(studentCount)} دانش‌آموز ثبت شده"
            else
                "لیست کلاس هنوز خالی است",
            isDone = studentCount > 0,
            routeKey = "students"
        ),
        SetupStepItem(
            id = "setup_schedule",
            stepNumber = 2,
            title = "برنامه هفتگی را تعریف و تایید کنید",
            subtitle = if (scheduleDone) "برنامه هفتگی آماده است" else "برنامه هفتگی تکمیل نشده",
            isDone = scheduleDone,
            routeKey = "schedule"
        ),
        SetupStepItem(
            id = "setup_attendance",
            stepNumber = 3,
            title = "حضور و غیاب امروز را انجام دهید",
            subtitle = when {
                // Branch order matters: with zero students the waiting text wins even when
                // attendanceDone is true, while isDone still follows attendanceDone. The unmarked
                // count shows only when it is positive and attendance is not done.
                studentCount == 0 -> "پس از ثبت دانش‌آموزان"
                attendanceDone -> "حضور امروز کامل شد"
                unmarkedToday > 0 -> "${PersianDateFormatter.toPersianDigits(unmarkedToday)} نفر بدون ثبت"
                else -> "هنوز حضور امروز ثبت نشده"
            },
            isDone = attendanceDone,
            routeKey = "attendance"
        ),
        SetupStepItem(
            id = "setup_lesson_plan",
            stepNumber = 4,
            title = "برنامه درسی امروز را تکمیل کنید",
            subtitle = if (lessonPlanDone) "برنامه امروز ثبت شده" else "برنامه درسی امروز تکمیل نشده است",
            isDone = lessonPlanDone,
            routeKey = "lessonplan"
        ),
        SetupStepItem(
            id = "setup_evaluation",
            stepNumber = 5,
            title = "ارزشیابی ماهانه را فراموش نکنید",
            subtitle = if (evaluationDone)
                "ارزشیابی ${PersianDateFormatter.monthLabel(currentMonthKey)} ثبت شده"
            else
                "ارزشیابی ${PersianDateFormatter.monthLabel(currentMonthKey)} هنوز ثبت نشده",
            isDone = evaluationDone,
            routeKey = "evaluation"
        )
    )

    /**
     * An empty list gives true, because all() holds vacuously.
     */
    fun isSetupComplete(steps: List<SetupStepItem>): Boolean = steps.all { it.isDone }

    fun hasPartialProgress(steps: List<SetupStepItem>): Boolean {
        if (steps.isEmpty()) return false
        val doneCount = steps.count { it.isDone }
        // True only when at least one step is done but not all; e.g. 2 of 5 gives 2 in 1..4, true,
        // while 0 or 5 gives false.
        return doneCount in 1 until steps.size
    }

    fun remainingSectionsPhrase(steps: List<SetupStepItem>): String {
        // Labels keep the order of the steps list, and unknown ids fall back to a generic label.
        val remaining = steps.filter { !it.isDone }.map { step -> sectionLabel(step.id) }
        if (remaining.isEmpty()) return ""
        // A single pending section uses the singular prefix; several are joined with the Arabic
        // comma.
        return if (remaining.size == 1) {
            "بخش ${remaining.first()}"
        } else {
            "بخش‌های " + remaining.joinToString("، ")
        }
    }

    private fun sectionLabel(stepId: String): String = when (stepId) {
        "setup_students" -> "تعریف دانش‌آموزان"
        "setup_schedule" -> "برنامه هفتگی"
        "setup_attendance" -> "حضور و غیاب"
        "setup_lesson_plan" -> "برنامه درسی"
        "setup_evaluation" -> "ارزشیابی ماهانه"
        else -> "تکمیل دفتر"
    }
}
