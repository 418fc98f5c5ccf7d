/*
 * Builds and posts reminder notifications, and defines the intent extras that carry reminder
 * details to MainActivity when one is tapped. showReminder first makes sure the channel exists,
 * then posts the notification under the caller's id. notificationIdFor derives a per-slot id from
 * a reminder id and an hour. cancelForReminder uses those ids to clear every slot in
 * ReminderScheduler.SLOT_HOURS, plus the plain hash.
 */
package ir.telraren.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ir.telraren.app.MainActivity
import ir.telraren.app.R

object ReminderNotifications {
    /**
     * Once a channel exists, the system ignores later changes to its sound and importance, so
     * those settings stay fixed for this id.
     */
    const val CHANNEL_ID = "class_manager_reminders_notify_v3"
    const val EXTRA_REMINDER_ID = "extra_reminder_id"
    const val EXTRA_SLOT_HOUR = "extra_slot_hour"

    const val EXTRA_TITLE = "extra_reminder_title"
    const val EXTRA_TIME = "extra_reminder_time"
    const val EXTRA_BOOK_ID = "extra_book_id"
    const val EXTRA_OPEN_FROM_NOTIFICATION = "extra_open_from_notification"
    const val EXTRA_ROUTE_KEY = "extra_route_key"
    const val EXTRA_ACTION_DESCRIPTION = "extra_action_description"

    fun ensureChannel(context: Context) {
        // Channels exist only from API 26. On older devices the builder's priority and sound
        // settings apply instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Remove channels left over from older app versions
        runCatching { manager.deleteNotificationChannel("class_manager_reminders") }
        runCatching { manager.deleteNotificationChannel("class_manager_reminders_alarm_v2") }
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val channel = NotificationChannel(
            CHANNEL_ID,
            "یادآوری\u200cهای کلاسیکا",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "یادآوری اقدامات آموزشی — با صدای نوتیفیکیشن گوشی (مثل پیامک)"
            enableVibration(true)
            // Durations alternate off and on in milliseconds: no delay, a 180 ms buzz, a 120 ms
            // pause, then another 180 ms buzz.
            vibrationPattern = longArrayOf(0, 180, 120, 180)
            setSound(soundUri, audioAttributes)
            setBypassDnd(false)
            enableLights(true)
            lightColor = 0xFFD4AF37.toInt()
        }
        // Creating a channel with an existing id only refreshes its name and description, so
        // calling this before every notification is harmless.
        manager.createNotificationChannel(channel)
    }

    fun showReminder(
        context: Context,
        title: String,
        time: String,
        notificationId: Int,
        bookId: String? = null,
        routeKey: String? = null,
        actionDescription: String? = null
    ) {
        ensureChannel(context)
        val openIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_OPEN_FROM_NOTIFICATION, true)
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_TIME, time)
            putExtra(EXTRA_BOOK_ID, bookId)
            putExtra(EXTRA_ROUTE_KEY, routeKey)
            putExtra(EXTRA_ACTION_DESCRIPTION, actionDescription)
        }
        // The notification id doubles as the request code, which keeps each reminder's
        // PendingIntent distinct. With FLAG_UPDATE_CURRENT, a matching intent has its extras
        // replaced.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val body = buildString {
            append("✨ کلاسیکا · ")
            val action = actionDescription
            // Null or blank action text falls back to a generic line that shows the reminder time.
            if (!action.isNullOrBlank()) {
                append(action)
            } else {
                append("ساعت $time — یک کار کلاسی منتظر شماست")
            }
        }
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On API 26 and later the channel's sound and importance override the priority and sound
        // set here.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("📌 $title")
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setSound(ringtoneUri)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setColor(0xFFD4AF37.toInt())
            .build()

        // Any exception from posting is discarded, so a failed post leaves no notification and
        // gives the caller no error.
        runCatching {
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        }
    }

    fun notificationIdFor(reminderId: String, slotHour: Int): Int {
        // The slot hour is shifted into the higher bits and XORed with the hash. For example, hour
        // 9 adds 2304 and hour 18 adds 4608, so the two slots get different ids, while hour 0
        // returns the bare hash.
        return reminderId.hashCode() xor (slotHour shl 8)
    }

    fun cancelForReminder(context: Context, reminderId: String) {
        val notifications = NotificationManagerCompat.from(context)
        ReminderScheduler.SLOT_HOURS.forEach { hour ->
            notifications.cancel(notificationIdFor(reminderId, hour))
        }
        // Also cancels the unshifted hash, which is the id notificationIdFor returns for hour 0.
        notifications.cancel(reminderId.hashCode())
    }
}
