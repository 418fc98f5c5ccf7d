/*
 * Posts the local reminder that opens the daily lesson plan screen for a given book, for the
 * Thursday or Friday kind. show first makes sure the high-importance channel exists. It then
 * builds a tap intent to MainActivity with the book id and route key, wraps it in a PendingIntent
 * and posts it under a per-kind id.
 */
package ir.telraren.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ir.telraren.app.MainActivity
import ir.telraren.app.R
import ir.telraren.app.domain.planning.WeekendPlanningKind

/** کانال و ارسال اعلان محلی برنامه‌ریزی هفته آموزشی. */
object WeekendPlanningNotifications {

    const val CHANNEL_ID = "class_manager_weekend_planning"

    const val ROUTE_DAILY_PLAN = "lessonplan"

    fun ensureChannel(context: Context) {
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val channel = NotificationChannel(
            CHANNEL_ID,
            "برنامه‌ریزی هفته آموزشی",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = "یادآوری تنظیم برنامه درسی در پنجشنبه و جمعه غیرآموزشی"
            enableVibration(true)
        }
        // Creating a channel whose id already exists does not add a second one, so this can run
        // before every notification.
        manager.createNotificationChannel(channel)
    }

    fun show(context: Context, kind: WeekendPlanningKind, bookId: String) {
        ensureChannel(context)
        // Each kind's code is both the PendingIntent request code and the notification id, so a
        // Thursday and a Friday reminder do not replace each other, while a repeat of the same
        // kind replaces the earlier one.
        val requestCode = when (kind) {
            WeekendPlanningKind.THURSDAY -> 91001
            WeekendPlanningKind.FRIDAY -> 91002
        }
        val openIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("extra_open_from_notification", true)
            putExtra("extra_book_id", bookId)
            putExtra("extra_route_key", ROUTE_DAILY_PLAN)
        }
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent, so a tap
        // delivers the latest bookId.
        val contentIntent = PendingIntent.getActivity(
            context,
            requestCode,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(kind.notificationTitle)
            .setContentText(kind.notificationBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(kind.notificationBody))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()

        // Any exception from posting is swallowed, so show does not throw when posting fails.
        runCatching {
            NotificationManagerCompat.from(context).notify(requestCode, notification)
        }
    }
}
