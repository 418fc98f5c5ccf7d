package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.WeeklyScheduleDao
import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.ScheduleEntrySnapshot
import ir.telraren.app.domain.curriculum.ScheduleLayout
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.SubjectHours
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * کلاس Singleton برای دسترسی ساده به WeeklyScheduleDao.
 */
@Singleton
class ScheduleRepository @Inject constructor(
    private val weeklyScheduleDao: WeeklyScheduleDao,
) {
    /** مشاهده جدول هفتگی یک دفتر برای یک پایه. */
    fun observeSchedule(classBookId: String, gradeCode: Int): Flow<List<WeeklyScheduleEntry>> =
        weeklyScheduleDao
            .observeByClassBookAndGrade(classBookId, gradeCode)
            .map { list -> list.map { it.toDomainEntry() } }

    /** مشاهده جدول هفتگی یک دفتر برای همه پایه‌ها. */
    fun observeSchedule(classBookId: String): Flow<List<WeeklyScheduleEntry>> =
        weeklyScheduleDao.observeByClassBook(classBookId)
            .map { list -> list.map { it.toDomainEntry() } }

    /** مشاهده گریدکدهایی که در این دفتر جدول هفتگی دارند. */
    fun observeDistinctGradeCodes(classBookId: String): Flow<List<Int>> =
        weeklyScheduleDao.observeDistinctGradeCodes(classBookId)

    /**
     * وضعیت کامل بودن برنامه هفتگی این دفتر.
     *  - تک‌پایه: حداقل یک ورودی.
     *  - چندپایه، همگام: حداقل یک ورودی برای گرید صفر.
     *  - چندپایه، ناهمگام: هر گرید حداقل یک ورودی جدول هفتگی داشته باشد.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeScheduleSetupComplete(
        classBookId: String,
        isMultiGrade: Boolean,
        unifiedMode: Boolean,
    ): Flow<Boolean> = when {
        !isMultiGrade -> weeklyScheduleDao.hasAnyEntry(classBookId)
        // Unified mode keeps one shared table under grade code 0, so entries under other codes are
        // not considered. An empty distinct-code list in the branch below counts as incomplete.
        unifiedMode -> weeklyScheduleDao.hasAnyEntryForGrade(classBookId, 0)
        else -> observeDistinctGradeCodes(classBookId).flatMapLatest { gradeCodes ->
            if (gradeCodes.isEmpty()) flowOf(false)
            else combine(
                gradeCodes.map { gc -> weeklyScheduleDao.hasAnyEntryForGrade(classBookId, gc) },
            ) { results -> results.all { it } }
        }
    }

    /** آیا برای یک پایه خاص هنوز جدول هفتگی وجود دارد؟ */
    fun hasAnyEntryForGrade(classBookId: String, gradeCode: Int): Flow<Boolean> =
        weeklyScheduleDao.hasAnyEntryForGrade(classBookId, gradeCode)

    /** تغییر نام یک درس/فعالیت */
    suspend fun updateSubject(entryId: String, subjectName: String) {
        weeklyScheduleDao.updateSubject(entryId, subjectName)
    }

    /**
     * ساخت (بازسازی) جدول هفتگی برای یک پایه از روی برنامهٔ درسی.
     * تعداد روزها و زنگ‌های چیدمان از تنظیمات گرفته می‌شود.
     *
     * @param classBookId   Operational class id
     * @param gradeCode     گریدکد ذخیره‌شدهٔ جدول (۰ برای «همگام»)
     * @param grade         پایهٔ درسی مرجع برای برنامهٔ پیش‌فرض
     * @param settings      تنظیمات کلاس برای تعداد روز و زنگ
     * @param subjectHours  ساعت هفتگی هر درس؛ درس بدون کلید ساعت پیش‌فرض خود را نگه می‌دارد
     * @param shuffle       اگر true → چیدمان تصادفی
     * @param customSubjects اگر null، برنامهٔ پیش‌فرض پایه؛ وگرنه همین فهرست
     */
    suspend fun replaceSchedule(
        classBookId: String,
        gradeCode: Int,
        grade: Grade,
        settings: BookClassSettings = BookClassSettings(),
        subjectHours: Map<String, Int>? = null,
        shuffle: Boolean = false,
        customSubjects: List<SubjectHours>? = null,
    ) {
        // Existing entries for this grade are removed first, so the new layout fully replaces the
        // old one rather than merging with it.
        weeklyScheduleDao.deleteByClassBookAndGrade(classBookId, gradeCode)
        // The elvis binds looser than let, so subjectHours only overrides the catalog defaults. A
        // customSubjects list is used exactly as given.
        val subjects = customSubjects ?: WeeklyCurriculumCatalog.subjectsForGrade(grade)
            .let { base ->
                if (subjectHours == null) base
                else base.map { it.copy(weeklyHours = subjectHours[it.subjectName] ?: it.weeklyHours) }
            }
        val entries = if (shuffle) {
            buildShuffledEntries(classBookId, gradeCode, subjects, settings)
        } else {
            buildSequentialEntries(classBookId, gradeCode, subjects, settings)
        }
        weeklyScheduleDao.upsertAll(entries)
    }

    /** بازگردانی یک نسخهٔ محلی جدول هفتگی برای یک پایه. */
    suspend fun restoreFromSnapshot(
        classBookId: String,
        gradeCode: Int,
        snapshot: List<ScheduleEntrySnapshot>,
    ) {
        weeklyScheduleDao.deleteByClassBookAndGrade(classBookId, gradeCode)
        // Restored entries get fresh ids and the gradeCode argument, so ids from before the
        // snapshot no longer match.
        val entries = snapshot.map { snap ->
            WeeklyScheduleEntryEntity(
                id = java.util.UUID.randomUUID().toString(),
                classBookId = classBookId,
                gradeCode = gradeCode,
                dayIndex = snap.dayIndex,
                periodIndex = snap.periodIndex,
                subjectName = snap.subjectName,
            )
        }
        weeklyScheduleDao.upsertAll(entries)
    }

    /** پاک‌سازی کامل جدول هفتگی یک پایه. */
    suspend fun clearSchedule(classBookId: String, gradeCode: Int) {
        weeklyScheduleDao.deleteByClassBookAndGrade(classBookId, gradeCode)
    }

    // ─── چیدمان ───────────────────────────────────────────────

    /** چیدمان متوالی: از ابتدای هفته، درس‌ها بر حسب ساعت پشت سر هم. */
    private fun buildSequentialEntries(
        classBookId: String,
        gradeCode: Int,
        subjects: List<SubjectHours>,
        settings: BookClassSettings,
    ): List<WeeklyScheduleEntryEntity> {
        val out = mutableListOf<WeeklyScheduleEntryEntity>()
        val activeDays = ScheduleLayout.schoolDayCount(settings)
        val maxP = ScheduleLayout.periodsPerDay(settings)
        var day = 0
        var period = 1
        // Subjects with zero or negative hours add no entries. The rest are laid out in list
        // order, one entry per weekly hour.
        subjects.filter { it.weeklyHours > 0 }.forEach { sh ->
            repeat(sh.weeklyHours) {
                out += WeeklyScheduleEntryEntity(
                    id = java.util.UUID.randomUUID().toString(),
                    classBookId = classBookId,
                    gradeCode = gradeCode,
                    dayIndex = day,
                    periodIndex = period,
                    subjectName = sh.subjectName,
                )
                day++
                day %= activeDays
                // Period moves on only after a full pass over all days, and stays at maxP once
                // reached. With 5 days and 6 periods, entries 1–5 fill period 1 on days 0–4 and
                // entry 6 goes to day 0, period 2.
                if (day == 0 && period < maxP) period++
            }
        }
        return out
    }

    /** چیدمان تصادفی با رعایت سقف مدرسه. */
    private fun buildShuffledEntries(
        classBookId: String,
        gradeCode: Int,
        subjects: List<SubjectHours>,
        settings: BookClassSettings,
    ): List<WeeklyScheduleEntryEntity> {
        val activeDays = ScheduleLayout.schoolDayCount(settings)
        val maxP = ScheduleLayout.periodsPerDay(settings)
        val slots = mutableListOf<Pair<Int, Int>>()
        // Slots are built period-major, but the shuffle below makes that order irrelevant to the
        // result.
        for (p in 1..maxP) {
            for (d in 0 until activeDays) slots += d to p
        }
        slots.shuffle(Random(System.nanoTime()))

        val flatSubjects = subjects
            .filter { it.weeklyHours > 0 }
            .flatMap { sh -> List(sh.weeklyHours) { sh.subjectName } }
            .shuffled(Random(System.nanoTime()))

        // Each slot is used at most once, so hours beyond capacity are dropped. With 5 days and 6
        // periods there are 30 slots, so 32 hours yield 30 entries.
        val n = minOf(flatSubjects.size, slots.size)
        return List(n) { i ->
            val (d, p) = slots[i]
            WeeklyScheduleEntryEntity(
                id = java.util.UUID.randomUUID().toString(),
                classBookId = classBookId,
                gradeCode = gradeCode,
                dayIndex = d,
                periodIndex = p,
                subjectName = flatSubjects[i],
            )
        }
    }

    /** دریافت جدول هفتگی به صورت suspend (یکبار). */
    suspend fun getSchedule(classBookId: String, gradeCode: Int): List<WeeklyScheduleEntry> =
        weeklyScheduleDao.getByClassBookAndGrade(classBookId, gradeCode)
            .map { it.toDomainEntry() }

    /** جابجایی درس دو ورودی جدول (هر دو ورودی). */
    suspend fun swapSubjects(classBookId: String, gradeCode: Int, entryId1: String, entryId2: String) {
        val entries = weeklyScheduleDao.getByClassBookAndGrade(classBookId, gradeCode)
        // Both entries are read before either update, so the second update still sees e1's
        // original name. If either id is missing from this class book and grade, nothing changes.
        val e1 = entries.find { it.id == entryId1 } ?: return
        val e2 = entries.find { it.id == entryId2 } ?: return
        weeklyScheduleDao.updateSubject(entryId1, e2.subjectName)
        weeklyScheduleDao.updateSubject(entryId2, e1.subjectName)
    }

    /** اعتبارسنجی جدول در مقابل برنامه درسی */
    fun validateSchedule(subjects: List<SubjectHours>, entries: List<WeeklyScheduleEntry>): ScheduleValidation {
        // associate keeps the last hours for a duplicated subject name. Entry names not in
        // subjects show up only in actual.
        val expected = subjects.associate { it.subjectName to it.weeklyHours }
        val actual = entries.groupingBy { it.subjectName }.eachCount()
        return ScheduleValidation(expected, actual)
    }

    /** اعتبارسنجی جدول در مقابل برنامۀ درسی پایه. */
    fun validateSchedule(grade: Grade, entries: List<WeeklyScheduleEntry>): ScheduleValidation {
        // This compares against the catalog defaults, not any per-subject hour overrides used when
        // the schedule was built.
        val subjects = WeeklyCurriculumCatalog.subjectsForGrade(grade)
        return validateSchedule(subjects, entries)
    }

    private fun WeeklyScheduleEntryEntity.toDomainEntry(): WeeklyScheduleEntry = WeeklyScheduleEntry(
        id = id,
        dayIndex = dayIndex,
        periodIndex = periodIndex,
        subjectName = subjectName,
    )
}
