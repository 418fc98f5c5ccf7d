/*
 * Handles a fired reminder alarm by rechecking the stored reminder before showing its
 * notification. onReceive reads the details from the intent extras, then, on an IO coroutine,
 * loads the reminders through a Hilt entry point and either cancels, skips or shows the
 * notification.
 */
package ir.telraren.app.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import dagger.hilt.android.EntryPointAccessors

import ir.telraren.app.data.preferences.ReminderHelpers

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReminderAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // An intent with no action is still handled; only a different action is ignored.
        if (intent.action != null && intent.action != ACTION_FIRE) return
        // The title extra is required; without it nothing is shown.
        val instruction = intent.getStringExtra("extra_reminder_title") ?: return
        val due = intent.getStringExtra("extra_reminder_time").orEmpty()
        val reminderId = intent.getStringExtra("extra_reminder_id").orEmpty()
        val bookId = intent.getStringExtra("extra_book_id")
        val routeKey = intent.getStringExtra("extra_route_key")
        val actionDescription = intent.getStringExtra("extra_action_description")
        // Defaults to -1 when the extra is absent; it still feeds the notification ID together
        // with the reminder ID.
        val slotHour = intent.getIntExtra("extra_slot_hour", -1)
        val notificationId = ReminderNotifications.notificationIdFor(reminderId, slotHour)
        val appContext = context.applicationContext
        // goAsync keeps the broadcast alive after onReceive returns; pending.finish in the finally
        // block releases it on every path, including the early returns.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val entryPoint = EntryPointAccessors.fromApplication(appContext, ReminderEntryPoint::class.java)
                val remindersStore = entryPoint.remindersStore()
                val reminders = remindersStore.observeAllSnapshot()
                val current = reminders.find { it.id == reminderId }
                // A reminder no longer in the store has its notifications cancelled instead of
                // shown.
                if (current == null) {
                    ReminderNotifications.cancelForReminder(appContext, reminderId)
                    return@launch
                }
                val dueDate = ReminderHelpers.parseDue(current.dateIso)
                // A reminder dated before today is skipped without cancelling; a date for which
                // parseDue returns null does not block it.
                if (dueDate != null && dueDate.isBefore(LocalDate.now())) {
                    return@launch
                }
                if (reminderId.startsWith("homework-review-")) {
                    // For example, homework-review-42 gives the homework ID 42; once that review
                    // is complete, the reminder is deleted and its notifications cancelled.
                    val homeworkId = reminderId.removePrefix("homework-review-")
                    val reviewCompleted = entryPoint.homeworkRepository().isHomeworkReviewComplete(homeworkId)
                    if (reviewCompleted) {
                        remindersStore.delete(reminderId)
                        ReminderNotifications.cancelForReminder(appContext, reminderId)
                        return@launch
                    }
                }
                ReminderNotifications.showReminder(
                    appContext,
                    instruction,
                    due,
                    notificationId,
                    bookId,
                    routeKey,
                    actionDescription
                )
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        const val ACTION_FIRE = "ir.telraren.app.action.REMINDER_FIRE"
    }
}
