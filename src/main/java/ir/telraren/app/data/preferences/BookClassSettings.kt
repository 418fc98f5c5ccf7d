package ir.telraren.app.data.preferences

import ir.telraren.app.domain.model.MultiGradeHelper
import ir.telraren.app.feature.dashboard.DashboardShortcuts
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so saved settings that lack a field still decode, and that field
 * takes its default. Times are kept as text such as "08:00", and modes as names such as "FIXED" or
 * "PER_GRADE".
 */
@Serializable
data class BookClassSettings(
    val periodsPerDay: Int = 5,
    val schoolDays: Int = 5,
    val includeThursday: Boolean = false,
    val includeFriday: Boolean = false,
    val dayStartTime: String = "08:00",
    val dayEndTime: String = "13:00",
    /** حالت شیفت؛ پیش‌فرض FIXED (شیفت ثابت) */
    val shiftMode: String = "FIXED",
    val rotatingMorningStart: String = "07:30",
    val rotatingMorningEnd: String = "12:00",
    val rotatingAfternoonStart: String = "12:30",
    val rotatingAfternoonEnd: String = "17:00",
    /** لنگر شیفت چرخشی */
    val shiftAnchorDateIso: String? = null,
    val shiftAnchorShift: String? = null,
    val teacherPhotoUri: String? = null,
    val teacherSignatureUri: String? = null,
    /** حساسیت Klasynda */
    val klasyndaSensitivity: Float = 0.55f,
    /** کلیدهای انتخاب‌شده برای کارت‌های داشبورد */
    val dashboardShortcuts: List<String> = DEFAULT_DASHBOARD_SHORTCUTS,
    /** برنامه هفتگی */
    val scheduleSubjects: List<ScheduleSubjectConfig> = emptyList(),
    val scheduleConfirmed: Boolean = false,
    /** سالی که برنامه در آن تأیید شده */
    val scheduleConfirmedYear: String? = null,
    /** عکس پایهٔ برنامه */
    val scheduleBaseline: List<ScheduleEntrySnapshot> = emptyList(),
    /** قالب خروجی؛ پیش‌فرض boys */
    val scheduleExportTemplate: String = "boys",
    val objectiveSubjects: List<String> = emptyList(),
    /** حالت برنامه برای چند پایه؛ پیش‌فرض PER_GRADE */
    val multiGradeScheduleMode: String = MultiGradeHelper.SCHEDULE_MODE_PER_GRADE,
    /** تنظیمات برنامه برای هر پایه */
    val scheduleByGrade: Map<String, GradeScheduleSettings> = emptyMap(),
    val fixedHomeworkEnabled: Boolean = false,
    val fixedHomeworkSubjects: List<String> = emptyList(),
    /** قوانین جوایز خودکار */
    val autoAwardRules: List<AutoAwardRule> = emptyList()
) {
    /**
     * The default shortcuts are the dashboard's home keys. Changing HOME_KEYS also changes the
     * cards for anyone with no saved choice.
     */
    companion object {
        val DEFAULT_DASHBOARD_SHORTCUTS: List<String> = DashboardShortcuts.HOME_KEYS
    }
}
