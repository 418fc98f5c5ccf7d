package ir.telraren.app.data.telemetry

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ir.telraren.app.data.local.dao.TelemetryDao
import java.util.concurrent.TimeUnit

/**
 * Sync-on-connect telemetry uploader: a periodic every-~6h request plus a
 * one-time request that runs once a network is available. It batches a
 * bounded slice of pending local events, uploads, and marks successfully-synced
 * rows done. On ANY failure the batch is retried later (not dropped); rows are
 * only purged once synced, or stale with too many failed attempts.
 */
@HiltWorker
class TelemetryFlushWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val telemetryDao: TelemetryDao,
    private val apiClient: TelemetryApiClient,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            // At most 80 rows per run; the rest wait for a later run.
            val batch = telemetryDao.pendingEvents(BATCH_SIZE)
            if (batch.isEmpty()) {
                // Purge even with nothing pending, so old synced history is still pruned.
                purge()
                return Result.success()
            }

            val outcome = apiClient.upload(
                batch.map {
                    TelemetryUploadItem(it.eventId, it.section, it.action, it.metaJson, it.createdAtEpoch)
                },
            )
            val batchIds = batch.map { it.id }

            if (!outcome.ok) {
                // Upload failed: keep rows pending for a later run.
                telemetryDao.bumpAttempts(batchIds)
                purge()
                return Result.retry()
            }

            // The server confirms events by eventId, while the DAO works on local row ids, so
            // matching goes through the batch.
            val acceptedSet = outcome.acceptedIds.toSet()
            val synced = if (acceptedSet.isEmpty()) {
                // Server accepted the batch without per-item confirmation.
                batchIds
            } else {
                // Only rows whose eventId the server returned are marked synced; if none match,
                // nothing in this batch is marked synced.
                batch.filter { it.eventId in acceptedSet }.map { it.id }
            }
            if (synced.isNotEmpty()) telemetryDao.markSynced(synced)

            // Keep still-pending rows (never accepted) retryable rather than purging them.
            val unsynced = batchIds - synced.toSet()
            // Rows the server did not accept count a failed attempt, so purge can eventually drop
            // them instead of retrying forever.
            if (unsynced.isNotEmpty()) telemetryDao.bumpAttempts(unsynced)

            purge()
            Result.success()
        } catch (e: Throwable) {
            // Any exception, including DAO errors, retries rather than failing the work.
            Result.retry()
        }
    }

    /** Prune old synced history and stale pending events that have failed too many times. */
    private suspend fun purge() {
        val now = System.currentTimeMillis()
        telemetryDao.purgeSyncedOlderThan(now - KEEP_SYNCED_MS)
        telemetryDao.dropStalePending(MAX_ATTEMPTS, now - KEEP_PENDING_MS)
    }

    companion object {
        private const val PERIODIC_NAME = "clasika_telemetry_flush"
        private const val ONCE_NAME = "clasika_telemetry_flush_once"
        private const val BATCH_SIZE = 80
        private const val MAX_ATTEMPTS = 12
        /**
         * 7 days = 604,800,000 ms.
         */
        private const val KEEP_SYNCED_MS = 7L * 24 * 60 * 60 * 1000
        /**
         * 21 days = 1,814,400,000 ms.
         */
        private const val KEEP_PENDING_MS = 21L * 24 * 60 * 60 * 1000

        fun schedule(context: Context) {
            val networkConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val periodic = PeriodicWorkRequestBuilder<TelemetryFlushWorker>(6, TimeUnit.HOURS)
                .setConstraints(networkConstraint)
                .build()
            // KEEP leaves an existing periodic request alone, so calling schedule repeatedly does
            // not restart its 6-hour period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                periodic,
            )
            enqueueOnce(context)
        }

        /** Flush soon, once a network is available. */
        fun enqueueOnce(context: Context) {
            val request = OneTimeWorkRequestBuilder<TelemetryFlushWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()
            // KEEP means a flush already queued absorbs further calls, so bursts collapse into one
            // run.
            WorkManager.getInstance(context).enqueueUniqueWork(
                ONCE_NAME,
                ExistingWorkPolicy.KEEP,
                request,
            )
        }
    }
}
