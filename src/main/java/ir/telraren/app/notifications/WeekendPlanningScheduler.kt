/*
 * Schedules one-shot wake-up alarms for 10:00 local time on the next Thursday and the next Friday.
 * Each alarm delivers a broadcast to WeekendPlanningAlarmReceiver with the kind's name as an
 * extra. schedule sets both alarms, and nextTrigger finds the next such time strictly after now.
 * Separately, shared preferences keep one date string per kind, recording the last date marked as
 * notified, so callers can check it before showing again.
 */
package ir.telraren.app.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ir.telraren.app.domain.planning.WeekendPlanningKind
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * زمان‌بندی یادآوری برنامه‌ریزی هفته آموزشی؛ هر پنجشنبه و هر جمعه ساعت ۱۰:۰۰.
 */
object WeekendPlanningScheduler {

    private const val PREFS = "weekend_planning_alarms"
    const val HOUR = 10
    const val MINUTE = 0

    private const val REQUEST_THURSDAY = 71001
    private const val REQUEST_FRIDAY = 71002

    const val EXTRA_KIND = "extra_weekend_planning_kind"

    /**
     * Only the latest date per kind is kept, so this is true only for the exact string last passed
     * to markNotified.
     */
    fun wasNotifiedOn(context: Context, kind: WeekendPlanningKind, dateIso: String): Boolean {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(notifiedKey(kind), "") == dateIso
    }

    fun markNotified(context: Context, kind: WeekendPlanningKind, dateIso: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(notifiedKey(kind), dateIso)
            .apply()
    }

    /**
     * For example, THURSDAY gives the key notified_thursday.
     */
    private fun notifiedKey(kind: WeekendPlanningKind): String =
        "notified_${kind.name.lowercase()}"

    /**
     * Each alarm fires once. Calling this again with the same request codes and intents replaces
     * the pending alarms rather than adding new ones.
     */
    fun schedule(context: Context) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        scheduleKind(context, alarmManager, WeekendPlanningKind.THURSDAY, DayOfWeek.THURSDAY, REQUEST_THURSDAY)
        scheduleKind(context, alarmManager, WeekendPlanningKind.FRIDAY, DayOfWeek.FRIDAY, REQUEST_FRIDAY)
    }

    private fun scheduleKind(
        context: Context,
        alarmManager: AlarmManager,
        kind: WeekendPlanningKind,
        dayOfWeek: DayOfWeek,
        requestCode: Int,
    ) {
        val pending = pendingIntent(context, kind, requestCode)
        val trigger = nextTrigger(dayOfWeek)
        val triggerMillis = trigger
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        scheduleExact(alarmManager, triggerMillis, pending)
    }

    /**
     * Walks forward from today to the wanted weekday, then moves a week ahead if 10:00 on that day
     * is not after now. On a Thursday at 09:00 the THURSDAY trigger is that day at 10:00, and at
     * exactly 10:00 it is the following Thursday. On a Friday it advances six days.
     */
    fun nextTrigger(dayOfWeek: DayOfWeek, now: LocalDateTime = LocalDateTime.now()): LocalDateTime {
        var date = now.toLocalDate()
        while (date.dayOfWeek != dayOfWeek) {
            date = date.plusDays(1)
        }
        var trigger = LocalDateTime.of(date, LocalTime.of(HOUR, MINUTE))
        if (!trigger.isAfter(now)) {
            trigger = trigger.plusWeeks(1)
        }
        return trigger
    }

    /**
     * If the exact alarm call throws, for example when exact alarms are not permitted, an inexact
     * alarm for the same time is set instead.
     */
    private fun scheduleExact(alarmManager: AlarmManager, triggerMillis: Long, pending: PendingIntent) {
        runCatching {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMillis, pending)
        }.onFailure {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMillis, pending)
        }
    }

    private fun pendingIntent(
        context: Context,
        kind: WeekendPlanningKind,
        requestCode: Int,
    ): PendingIntent {
        val intent = Intent(context, WeekendPlanningAlarmReceiver::class.java).apply {
            action = "ir.telraren.app.action.WEEKEND_PLANNING_FIRE"
            putExtra(EXTRA_KIND, kind.name)
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
