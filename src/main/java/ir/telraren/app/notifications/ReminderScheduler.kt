/*
 * Schedules reminder alarms with AlarmManager and keeps their request codes so they can be
 * cancelled later. rescheduleAll first calls cancelAll. Then, for each upcoming reminder, it
 * derives one request code per day and hour through requestCodeFor, builds a broadcast
 * PendingIntent that carries the reminder as extras, and registers it as a wakeup alarm. The codes
 * it used go into a private SharedPreferences set, and cancelAll reads that set back to rebuild
 * and cancel the matching PendingIntents. cancelReminderAlarms instead recomputes the codes for
 * one reminder over a fixed window of days around today.
 */
package ir.telraren.app.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ir.telraren.app.data.preferences.ReminderHelpers
import ir.telraren.app.data.preferences.ReminderItem
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

object ReminderScheduler {
    /**
     * Names the preferences file and key that hold the request codes from the last rescheduleAll.
     * cancelAll depends on this record because AlarmManager offers no way to list registered
     * alarms.
     */
    private const val PREFS = "reminder_alarm_registry"
    private const val KEY_CODES = "request_codes"

    /** ساعت‌های یادآور روز: صبح، ظهر، عصر */
    val SLOT_HOURS = intArrayOf(8, 14, 20)

    fun rescheduleAll(context: Context, reminders: List<ReminderItem>) {
        // Clearing first removes the alarms of reminders that are no longer in the list. The new
        // codes then replace the stored set at the end.
        cancelAll(context)
        val today = LocalDate.now()
        val now = LocalDateTime.now()
        val zone = ZoneId.systemDefault()
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        val codes = mutableSetOf<Int>()

        reminders.forEach { reminder ->
            val due = ReminderHelpers.parseDue(reminder.dateIso) ?: return@forEach
            if (due.isBefore(today)) return@forEach
            val isBirthday = BirthdayReminderSync.isBirthdayReminder(reminder.id)
            // A birthday reminder fires at one hour derived from its time, on the due day and the
            // day before. Any other reminder fires at every SLOT_HOURS hour on the due day and the
            // three days before, which is up to 4 × 3 = 12 alarms.
            val daysBack = if (isBirthday) 1 else 3
            val hours = if (isBirthday) {
                intArrayOf(BirthdayReminderSync.notificationHour(reminder.time))
            } else {
                SLOT_HOURS
            }
            for (offset in 0..daysBack) {
                val scheduleDate = due.minusDays(offset.toLong())
                // Past days and past hours are dropped. For example, a normal reminder due
                // tomorrow and rescheduled at 15:00 keeps only today's 20:00 slot and tomorrow's
                // three slots, four alarms in all.
                if (scheduleDate.isBefore(today)) continue
                hours.forEach { slotHour ->
                    val triggerAt = LocalDateTime.of(scheduleDate, LocalTime.of(slotHour, 0))
                    if (triggerAt.isBefore(now)) return@forEach
                    // The code depends only on id, day and hour, so rescheduling the same slot
                    // reuses the same PendingIntent identity, and FLAG_UPDATE_CURRENT refreshes
                    // its extras.
                    val requestCode = requestCodeFor(reminder.id, scheduleDate.toString(), slotHour)
                    codes.add(requestCode)
                    scheduleExact(
                        alarmManager = alarmManager,
                        triggerMillis = triggerAt.atZone(zone).toInstant().toEpochMilli(),
                        pending = pendingIntent(context, reminder, requestCode, slotHour),
                    )
                }
            }
        }
        saveCodes(context, codes)
    }

    fun cancelAll(context: Context) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        // Each stored code is rebuilt with the same receiver and action. Extras are not part of
        // PendingIntent matching, so this intent matches the scheduled one. Without
        // FLAG_NO_CREATE, a PendingIntent is created when none exists and is then cancelled too.
        loadCodes(context).forEach { requestCode ->
            val pending = PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, ReminderAlarmReceiver::class.java).apply {
                    action = "ir.telraren.app.action.REMINDER_FIRE"
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            alarmManager.cancel(pending)
            pending.cancel()
        }
        // Empties the record so that a second call finds nothing to cancel.
        saveCodes(context, emptySet())
    }

    private fun scheduleExact(
        alarmManager: AlarmManager,
        triggerMillis: Long,
        pending: PendingIntent,
    ) {
        // If the exact call throws, for example a SecurityException when exact alarms are not
        // permitted, the same trigger time is registered as an inexact alarm that may still fire
        // in idle mode.
        runCatching {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerMillis,
                pending,
            )
        }.getOrElse {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerMillis,
                pending,
            )
        }
    }

    private fun pendingIntent(
        context: Context,
        reminder: ReminderItem,
        requestCode: Int,
        slotHour: Int,
    ): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            fireIntent(context, reminder, slotHour),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    /**
     * The extra keys are plain string literals, so any reader of this broadcast must use the same
     * names. The route key and action description are resolved at scheduling time, not when the
     * alarm fires.
     */
    private fun fireIntent(
        context: Context,
        reminder: ReminderItem,
        slotHour: Int,
    ): Intent =
        Intent(context, ReminderAlarmReceiver::class.java).apply {
            action = "ir.telraren.app.action.REMINDER_FIRE"
            putExtra("extra_reminder_id", reminder.id)
            putExtra("extra_reminder_title", reminder.title)
            putExtra("extra_reminder_time", reminder.time)
            putExtra("extra_book_id", reminder.bookId)
            putExtra("extra_route_key", ReminderHelpers.resolveRouteKey(reminder))
            putExtra(
                "extra_action_description",
                ReminderHelpers.resolveActionDescription(reminder),
            )
            putExtra("extra_slot_hour", slotHour)
        }

    fun cancelReminderAlarms(context: Context, reminderId: String) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        val today = LocalDate.now()
        // Covers 21 days, from ten days ago to ten days ahead, at the three SLOT_HOURS hours. That
        // is 63 request codes, cancelled whether or not an alarm was registered under each.
        for (offset in -10..10) {
            val date = today.plusDays(offset.toLong()).toString()
            for (slotHour in SLOT_HOURS) {
                val requestCode = requestCodeFor(reminderId, date, slotHour)
                val pending = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    Intent(context, ReminderAlarmReceiver::class.java).apply {
                        action = "ir.telraren.app.action.REMINDER_FIRE"
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                alarmManager.cancel(pending)
                pending.cancel()
            }
        }
        ReminderNotifications.cancelForReminder(context, reminderId)
    }

    /**
     * Combines id, day string and hour with the 17/31 pattern in wrapping Int arithmetic, so
     * different inputs can collide. Expanded, the result is 506447 + 961·hash(id) + 31·hash(day) +
     * hour. Two slots of one reminder on one day therefore differ only by their hours: 8 and 14
     * give codes 6 apart.
     */
    fun requestCodeFor(reminderId: String, dayIso: String, hour: Int): Int {
        var result = 17
        result = 31 * result + reminderId.hashCode()
        result = 31 * result + dayIso.hashCode()
        result = 31 * result + hour
        return result
    }

    /**
     * The Ints are stored as strings because SharedPreferences holds only string sets. Each call
     * replaces the whole previous set, and apply writes asynchronously.
     */
    private fun saveCodes(context: Context, codes: Set<Int>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(KEY_CODES, codes.map { it.toString() }.toSet())
            .apply()
    }

    private fun loadCodes(context: Context): Set<Int> {
        // Entries that do not parse as Int are dropped instead of failing the load.
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(KEY_CODES, emptySet())
            .orEmpty()
        return raw.mapNotNull { it.toIntOrNull() }.toSet()
    }
}
