package ir.telraren.app.notifications

import ir.telraren.app.data.local.dao.ClassBookDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.preferences.reminderTimeLabelForDate
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * همگام‌سازی یادآورهای خودکار تولد از روی دانش‌آموزان.
 *
 * یادآورهای تولد از وضعیت فعلی دانش‌آموزان و کلاس‌ها مشتق می‌شوند و
 * ردیف‌های «birthday-» در یادآورها از روی همین وضعیت دوباره ساخته می‌شوند:
 *   - دانش‌آموزِ فاقد تاریخ تولد یا با تاریخ نامعتبر: یادآوری ندارد.
 *   - تاریخ تولد در آینده (خطای ورود): یادآوری ندارد.
 *   - دانش‌آموزِ کلاس بایگانی‌شده: یادآوری ندارد.
 *   - تولدی که بیش از هفت روز فاصله دارد: یادآوری ندارد.
 *   - جشن تولد امروز/فردا/تا هفت روز آینده: یادآوری رویداد، در ساعت
 *     انتخاب‌شده در تنظیمات کلاسی، در خود آن روز جشن.
 */
@Singleton
class BirthdayReminderSync @Inject constructor(
    private val studentDao: StudentDao,
    private val classBookDao: ClassBookDao,
    private val bookSettingsStore: BookSettingsStore,
    private val remindersStore: RemindersStore
) {

    /**
     * Serializes every sync so the read-filter-save of the reminder list in one call cannot
     * interleave with another and overwrite its result.
     */
    private val mutex = Mutex()

    suspend fun syncNow() {
        // همگام‌سازی فوری با وضعیت فعلی دانش‌آموزان و کلاس‌ها.
        val students = studentDao.listAllActive()
        val archivedBookIds = archivedBookIds()
        sync(students, archivedBookIds)
    }

    suspend fun watch() {
        // A failing sync is swallowed by runCatching, so one bad pass does not end the collection.
        // Bursts of changes within 1.5 seconds collapse into a single sync, and a newer emission
        // cancels a sync still running.
        combine(
            studentDao.observeAllActive(),
            classBookDao.observeAll()
        ) { students, books ->
            students to books
                .filter { it.isArchived }
                .map { it.id }
                .toSet()
        }
            .debounce(1_500)
            .collectLatest { (students, archivedIds) ->
                runCatching { sync(students, archivedIds) }
            }
    }

    suspend fun sync(students: List<StudentEntity>, archivedBookIds: Set<String>) = mutex.withLock {
        val today = LocalDate.now()
        // Settings are read once per non-archived book rather than once per student. A book with
        // no stored settings falls back to defaults in the loop below.
        val settingsByBook = students
            .map { it.classBookId }
            .distinct()
            .filterNot { it in archivedBookIds }
            .associateWith { bookSettingsStore.get(it) }

        val newReminders = students
            .filter { it.classBookId !in archivedBookIds }
            .mapNotNull { student ->
                val settings = settingsByBook[student.classBookId] ?: BookClassSettings()
                buildReminder(student, today, settings)
            }
            .sortedBy { it.id }

        remindersStore.update { allReminders ->
            val currentBirthdays = allReminders
                .filter { it.id.startsWith(ID_PREFIX) }
                .sortedBy { it.id }
            // The store is written only when the sorted birthday rows differ from the rebuilt ones.
            // Both lists are sorted by id so ordering alone never counts as a change.
            if (currentBirthdays != newReminders) {
                // Non-birthday reminders are kept as they are. All birthday rows are replaced, so
                // students who were removed, archived or moved out of the window lose their reminder.
                val others = allReminders.filterNot { it.id.startsWith(ID_PREFIX) }
                others + newReminders
            } else allReminders
        }
    }

    suspend fun archivedBookIds(): Set<String> {
        // first() takes the current snapshot of books instead of observing further changes.
        return classBookDao.observeAll().first().filter { it.isArchived }.map { it.id }.toSet()
    }

    /** یادآورِ لازم برای یک دانش‌آموز، یا null اگر یادآوری‌ای لازم نیست. */
    private fun buildReminder(student: StudentEntity, today: LocalDate, settings: BookClassSettings): ReminderItem? {
        val raw = student.birthDate ?: return null
        val birth = runCatching { LocalDate.parse(raw) }.getOrNull() ?: return null
        if (birth.isAfter(today)) return null // خطای ورود؛ یادآوری منطقی ندارد

        val nextBirthday = nextBirthday(birth, today) ?: return null
        val daysAway = ChronoUnit.DAYS.between(today, nextBirthday)
        // nextBirthday never returns a date before today, so the upper bound decides. A birthday 7
        // days away is kept, while one 8 days away is dropped.
        if (daysAway < 0 || daysAway > VISIBLE_DAYS_AHEAD) return null

        // A student whose first and last names are both blank gets a generic label.
        val name = "${student.firstName} ${student.lastName}".trim().ifEmpty { "دانش\u200cآموز" }
        val fireTime = settings.reminderTimeLabelForDate(nextBirthday)

        val birthText = PersianDateFormatter.format(birth)
        val birthdayText = PersianDateFormatter.format(nextBirthday)
        val reminderText = when (daysAway) {
            0L -> "تاریخ تولد: $birthText\nروز جشن تولد: $birthdayText\nامروز سالروز تولد $name است. تبریک و توجه ویژه فراموش نشود."
            1L -> "تاریخ تولد: $birthText\nروز جشن تولد: $birthdayText\nفردا سالروز تولد $name است. برای تبریک یا تهیه\u0654 هدیه\u0654 کوچک برنامه\u200cریزی کنید."
            else -> "تاریخ تولد: $birthText\nروز جشن تولد: $birthdayText\n${PersianDateFormatter.toPersianDigits(daysAway.toInt())} روز دیگر سالروز تولد $name است."
        }
        // The id is the prefix plus the student id, so each student has at most one birthday
        // reminder and sync can find these rows by prefix.
        return ReminderItem(
            "$ID_PREFIX${student.id}",
            "تولد $name $CAKE_EMOJI",
            fireTime,
            0xFFAD1457L,
            student.classBookId,
            nextBirthday.toString(),
            "student_${student.id}",
            reminderText,
            birth.toString(),
            nextBirthday.toString()
        )
    }

    companion object {
        const val ID_PREFIX = "birthday-"
        private const val VISIBLE_DAYS_AHEAD = 7L // بعد از این فاصله، یادآوری وجود ندارد
        private const val CAKE_EMOJI = "\uD83C\uDF82"

        fun isBirthdayReminder(id: String): Boolean = id.startsWith(ID_PREFIX)

        /**
         * نزدیک‌ترین تولدِ «پیش رو» (از امروز به بعد، شاملِ امروز) را محاسبه می‌کند.
         * ماه و روز تولد در تقویم جلالی در نظر گرفته می‌شود و برای سال جلالیِ
         * جاری و سال بعد بررسی می‌شود؛ اگر روز تولد در ماهِ آن سال وجود نداشته
         * باشد (مثلاً ۳۰ اسفند در سال غیرکبیسه)، به آخرین روز ماه محدود می‌شود.
         * در صورت خطا null برمی‌گرداند.
         */
        fun nextBirthday(birth: LocalDate, today: LocalDate): LocalDate? {
            return runCatching {
                val (_, month, day) = PersianDateFormatter.toJalali(birth)
                // Only the current and next Jalali years are tried. If this year's date has
                // already passed, next year's date is returned.
                val todayJalaliYear = PersianDateFormatter.toJalali(today).first
                (todayJalaliYear..(todayJalaliYear + 1)).firstNotNullOfOrNull { year ->
                    val resolvedDay = day.coerceAtMost(PersianDateFormatter.daysInJalaliMonth(year, month))
                    val candidate = PersianDateFormatter.jalaliToGregorian(year, month, resolvedDay)
                    candidate.takeIf { !it.isBefore(today) }
                }
            }.getOrNull()
        }

        /** ساعت اعلان از نخستین عدد یک یا دو رقمیِ برچسب زمان (محدود به ۰ تا ۲۳)؛
         *  در نبودِ عدد، ساعت ۸. */
        fun notificationHour(timeLabel: String): Int =
            Regex("(\\d{1,2})").find(PersianDateFormatter.toLatinDigits(timeLabel))
                ?.groupValues
                ?.get(1)
                ?.toIntOrNull()
                ?.coerceIn(0, 23)
                ?: 8

        data class BirthdayPerson(
            val studentId: String,
            val name: String,
            val celebrationDate: LocalDate
        )

        fun peopleForBookOnDate(
            students: List<StudentEntity>,
            bookId: String,
            today: LocalDate,
            daysUntilTarget: Long
        ): List<BirthdayPerson> = students.asSequence()
            .filter { it.classBookId == bookId && it.isActive }
            .mapNotNull { student ->
                val raw = student.birthDate ?: return@mapNotNull null
                val birth = runCatching { LocalDate.parse(raw) }.getOrNull() ?: return@mapNotNull null
                val celebration = nextBirthday(birth, today) ?: return@mapNotNull null
                // The distance must match exactly. A daysUntilTarget of 0 selects today's
                // birthdays and 1 selects tomorrow's.
                if (ChronoUnit.DAYS.between(today, celebration) != daysUntilTarget) return@mapNotNull null
                BirthdayPerson(
                    studentId = student.id,
                    name = "${student.firstName} ${student.lastName}".trim().ifEmpty { "دانش\u200cآموز" },
                    celebrationDate = celebration
                )
            }
            .sortedBy { it.name }
            .toList()
    }
}
