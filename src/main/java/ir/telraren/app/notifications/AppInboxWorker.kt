/*
 * Runs the app-inbox sync in the background on a repeating schedule while the network is
 * connected. schedule registers one unique periodic job under a fixed name, and WorkManager then
 * calls doWork, which maps the sync outcome to a work result.
 */
package ir.telraren.app.notifications

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import ir.telraren.app.data.license.AppInboxSyncer

import java.util.concurrent.TimeUnit

@HiltWorker
class AppInboxWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val appInboxSyncer: AppInboxSyncer
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Any exception from the sync leads to retry, so WorkManager runs it again with backoff
        // instead of marking it failed.
        return runCatching {
            appInboxSyncer.syncIfNeeded(true)
        }.fold(
            onSuccess = { Result.success() },
            onFailure = { Result.retry() }
        )
    }

    companion object {
        private const val WORK_NAME = "clasika_app_inbox_poll"

        fun schedule(context: Context) {
            // 15 minutes is the shortest interval WorkManager allows for periodic work.
            val request = PeriodicWorkRequest.Builder(AppInboxWorker::class.java, 15L, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        }
    }
}
