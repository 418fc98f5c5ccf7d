/*
 * Posts a high-importance notification for each app-inbox message and removes it again by message
 * ID. show first ensures the channel exists, then posts a notification that reopens MainActivity
 * with the inbox flag and message ID, under an ID derived from that message ID. cancel derives the
 * same ID, so it removes what show posted for that message.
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
import ir.telraren.app.data.license.AppInboxDto

object AppInboxNotifications {
    const val CHANNEL_ID = "clasika_app_inbox_v1"
    const val EXTRA_OPEN_APP_INBOX = "extra_open_app_inbox"
    const val EXTRA_INBOX_ID = "extra_app_inbox_id"

    private const val BASE_NOTIFY_ID = 91400

    fun ensureChannel(context: Context) {
        // Channels exist only from API 26, so older versions have no channel and rely on the
        // priority set in show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val channel = NotificationChannel(CHANNEL_ID, "پیام کلاسیکا", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "پیام‌های ارسالی از سایت کلاسیکا به اپلیکیشن"
            enableVibration(true)
            // Alternating off and on durations in milliseconds: start at once, vibrate 160, pause
            // 90, vibrate 160.
            vibrationPattern = longArrayOf(0L, 160L, 90L, 160L)
            setSound(sound, audioAttributes)
            enableLights(true)
            lightColor = 0xFFD4AF37.toInt()
        }
        // Creating a channel whose ID already exists does not change its sound, vibration or
        // importance, so these settings take effect only on first creation.
        nm.createNotificationChannel(channel)
    }

    fun show(context: Context, message: AppInboxDto) {
        ensureChannel(context)
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(EXTRA_OPEN_APP_INBOX, true)
            putExtra(EXTRA_INBOX_ID, message.id)
        }
        // The request code is per message, so each message gets its own PendingIntent; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the inbox ID extra of earlier
        // notifications.
        val pendingIntent = PendingIntent.getActivity(
            context,
            BASE_NOTIFY_ID + message.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("پیام کلاسیکا برای شما")
            .setContentText(message.title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.title + if (message.body.isBlank()) "" else "\n${message.body}"))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setColor(0xFFD4AF37.toInt())
            .build()
        // Any exception thrown by notify is discarded, so show returns normally even when posting
        // fails.
        runCatching {
            NotificationManagerCompat.from(context).notify(BASE_NOTIFY_ID + message.id, notification)
        }
    }

    fun cancel(context: Context, messageId: Int) {
        NotificationManagerCompat.from(context).cancel(BASE_NOTIFY_ID + messageId)
    }
}
