/*
 * Runs every six hours in the background to refresh birthday reminders and then re-register the
 * stored reminders and the weekend planning schedule. doWork does the birthday sync first and then
 * hands a snapshot of reminders to ReminderScheduler. schedule registers the job under one fixed
 * unique name.
 */
package ir.telraren.app.notifications

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ir.telraren.app.data.preferences.RemindersStore
import java.util.concurrent.TimeUnit

@HiltWorker
class ReminderCheckWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val remindersStore: RemindersStore,
    private val birthdayReminderSync: BirthdayReminderSync
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A sync failure is swallowed, so rescheduling still runs and this step never causes a
        // retry.
        runCatching { birthdayReminderSync.syncNow() }
        // Any exception while loading or scheduling returns retry, so WorkManager runs the job
        // again after its backoff.
        return runCatching {
            val reminders = remindersStore.observeAllSnapshot()
            ReminderScheduler.rescheduleAll(context, reminders)
            WeekendPlanningScheduler.schedule(context)
            Result.success()
        }.getOrElse { Result.retry() }
    }

    companion object {
        private const val WORK_NAME = "reminder_schedule_sync"

        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<ReminderCheckWorker>(
                6,
                TimeUnit.HOURS
            ).build()

            // The UPDATE policy changes an existing job with this name instead of adding a second
            // one, so repeated calls are harmless.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        }
    }
}
