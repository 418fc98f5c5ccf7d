/*
 * Records app usage (app open and close, screen enter, still-here and dwell events, feature use,
 * foreground heartbeats) in a local database and uploads it in batches. log() trims and caps its
 * inputs, then on an IO coroutine inserts an event row, optionally bumps a per-day rollup count,
 * and calls scheduleFlush. scheduleFlush either coalesces urgent events into one flush after a
 * short delay or debounces normal ones. flushNow, serialized by a mutex, uploads one batch and
 * marks accepted rows synced, and a failed delivery enqueues TelemetryFlushWorker. screen() and
 * the lifecycle observer share lastScreen, so the current screen's dwell time is logged either on
 * navigation or when the process stops.
 */
package ir.telraren.app.data.telemetry

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.local.dao.TelemetryDao
import ir.telraren.app.data.local.entity.TelemetryDailyRollupEntity
import ir.telraren.app.data.local.entity.TelemetryEventEntity
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Lightweight app telemetry.
 *
 * Events are stored locally and uploaded in batches. All failures are swallowed.
 */
@Singleton
class SilentTelemetry @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val telemetryDao: TelemetryDao,
    private val apiClient: TelemetryApiClient,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and every other pending
     * telemetry job.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Place shown now and when it was entered; null before the first screen() call and again after
     * onStop.
     */
    private val lastScreen = AtomicReference<ScreenVisit?>(null)
    private val lifecycleAttached = AtomicBoolean(false)
    /**
     * Time the last flush was scheduled, not when an upload finished; scheduleFlush compares it
     * against its window.
     */
    private val lastFlushAt = AtomicLong(0L)
    /**
     * Set when an urgent event arrives while an urgent flush job is still running, so that job
     * loops for another batch instead of starting a second job.
     */
    private val flushAgain = AtomicBoolean(false)
    /**
     * Keeps overlapping urgent and debounced flushes from reading and uploading the same pending
     * batch at once.
     */
    private val flushMutex = Mutex()

    /** Runs while the app is in the foreground and periodically logs the current screen. */
    private var heartbeatJob: Job? = null

    fun attachLifecycle() {
        // Only the first call registers the observer; later calls return here.
        if (!lifecycleAttached.compareAndSet(false, true)) return
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    appOpen()
                    // Restart the foreground heartbeat.
                    heartbeatJob?.cancel()
                    heartbeatJob = scope.launch {
                        while (isActive) {
                            // The delay comes first, so the first heartbeat fires 12 s after the
                            // app reaches the foreground, not immediately.
                            delay(HEARTBEAT_MS)
                            val here = lastScreen.get()?.place
                            // Reports the known place as a still-here ping, otherwise a generic
                            // app ping; both flush urgently and skip the rollup.
                            if (!here.isNullOrBlank()) {
                                log("screen", here, meta = mapOf("kind" to "here"), urgentFlush = true, rollup = false)
                            } else {
                                log("app", "ping", meta = mapOf("kind" to "heartbeat"), urgentFlush = true, rollup = false)
                            }
                        }
                    }
                }

                override fun onStop(owner: LifecycleOwner) {
                    heartbeatJob?.cancel()
                    heartbeatJob = null
                    // Clearing the visit means the next screen() call after returning to the
                    // foreground logs a fresh enter instead of a dwell against this stale visit.
                    val current = lastScreen.getAndSet(null)
                    if (current != null && current.place.isNotBlank()) {
                        // A clock that moved backwards yields 0; a screen left open 45 minutes is
                        // capped at 1,800,000 ms.
                        val dwellMs = (System.currentTimeMillis() - current.enteredAtEpoch)
                            .coerceIn(0L, MAX_DWELL_MS)
                        if (dwellMs >= MIN_DWELL_MS) {
                            log(
                                section = "screen",
                                action = current.place,
                                meta = mapOf(
                                    "dwell_ms" to dwellMs.toString(),
                                    "kind" to "dwell",
                                ),
                                urgentFlush = false,
                                rollup = false,
                            )
                        }
                    }
                    appClose()
                }
            },
        )
    }

    fun log(
        section: String,
        action: String,
        meta: Map<String, String> = emptyMap(),
        urgentFlush: Boolean = false,
        rollup: Boolean = true,
    ) {
        // runCatching is inline, so the returns on blank section or action exit log() itself and
        // nothing is stored.
        runCatching {
            val sec = section.trim().take(64)
            if (sec.isBlank()) return
            val act = action.trim().take(64)
            if (act.isBlank()) return
            // Keeps the first 8 entries in map order, trims keys to 32 and values to 80 chars, and
            // drops keys that end up empty; keys that collide after trimming keep the later value.
            val safeMeta = meta.entries.take(8).associate { (k, v) ->
                k.trim().take(32) to v.trim().take(80)
            }.filterKeys { it.isNotEmpty() }

            // Storage and scheduling run off the caller's thread, and any error inside is
            // swallowed below.
            scope.launch {
                try {
                    val now = System.currentTimeMillis()
                    telemetryDao.insertEvent(
                        TelemetryEventEntity(
                            eventId = UUID.randomUUID().toString(),
                            section = sec,
                            action = act,
                            metaJson = JSONObject(safeMeta).toString(),
                            createdAtEpoch = now,
                        ),
                    )
                    // Read-then-upsert count keyed by the device's local ISO date plus section and
                    // action; an existing count of 4 becomes 5, a missing row starts at 1.
                    if (rollup) {
                        val date = LocalDate.now().toString()
                        val existing = telemetryDao.findRollup(date, sec, act)
                        val next = (existing?.count ?: 0) + 1
                        telemetryDao.upsertRollup(
                            TelemetryDailyRollupEntity(
                                dayKey = date,
                                section = sec,
                                action = act,
                                count = next,
                            ),
                        )
                    }
                    // Besides the explicit flag, app open and close and screen enter and here
                    // events always flush urgently; dwell events do not.
                    scheduleFlush(
                        urgent = urgentFlush ||
                            (sec == "app" && (act == "open" || act == "close")) ||
                            (sec == "screen" && (safeMeta["kind"] == "enter" || safeMeta["kind"] == "here")),
                    )
                } catch (_: Throwable) {
                    // Never crash UX for telemetry.
                }
            }
        }
    }

    fun appOpen() = log("app", "open", meta = mapOf("kind" to "lifecycle"), urgentFlush = true)

    fun appClose() = log("app", "close", meta = mapOf("kind" to "lifecycle"), urgentFlush = true)

    fun screen(route: String?) {
        // A null route or one with no usable segments is ignored and leaves lastScreen unchanged.
        val place = normalizePlace(route) ?: return
        val now = System.currentTimeMillis()
        // The new visit replaces the old one even for the same place, so repeat calls restart the
        // dwell clock.
        val previous = lastScreen.getAndSet(ScreenVisit(place, now))
        // Moving to a different place logs the previous place's dwell (when at least 800 ms), then
        // falls through to log the enter.
        if (previous != null && previous.place.isNotBlank() && previous.place != place) {
            val dwellMs = (now - previous.enteredAtEpoch).coerceIn(0L, MAX_DWELL_MS)
            if (dwellMs >= MIN_DWELL_MS) {
                log(
                    section = "screen",
                    action = previous.place,
                    meta = mapOf(
                        "dwell_ms" to dwellMs.toString(),
                        "kind" to "dwell",
                    ),
                    urgentFlush = false,
                    rollup = false,
                )
            }
        } else if (previous != null && previous.place == place) {
            // Same place again: treat as still-here ping.
            log("screen", place, meta = mapOf("kind" to "here"), urgentFlush = true, rollup = false)
            // A repeat of the same place logs no enter.
            return
        }
        // A fresh entry into this place is logged and flushed promptly.
        log(
            section = "screen",
            action = place,
            meta = mapOf("kind" to "enter"),
            urgentFlush = true,
        )
    }

    /**
     * Feature events flush urgently and count in the daily rollup.
     */
    fun feature(section: String, action: String = "use") {
        log(section = section, action = action, urgentFlush = true)
    }

    private fun scheduleFlush(urgent: Boolean) {
        val now = System.currentTimeMillis()
        val last = lastFlushAt.get()
        val window = if (urgent) FLUSH_URGENT_MS else FLUSH_DEBOUNCE_MS
        // A non-urgent event within 5 s of the last scheduled flush schedules nothing: last at
        // t=0, an event at t=3000 returns here, one at t=6000 schedules a flush.
        if (now - last < window && !urgent) return
        if (urgent) {
            // Urgent events still get a short coalescing window so a burst of UI events
            // collapses into a single network call.
            lastFlushAt.set(now)
            val existing = flushJob
            // A running urgent job will pick up the new rows on its next loop pass.
            if (existing != null && existing.isActive) {
                flushAgain.set(true)
                return
            }
            flushJob = scope.launch {
                delay(FLUSH_URGENT_MS)
                var coalescedFailure = false
                // Each pass uploads at most 80 events and continues while newer urgent events
                // raised the flag.
                do {
                    val delivered = flushNow()
                    coalescedFailure = coalescedFailure || !delivered
                } while (flushAgain.getAndSet(false))
                // One failed pass in the loop is enough to hand delivery to the background worker.
                if (coalescedFailure) {
                    runCatching { TelemetryFlushWorker.enqueueOnce(context) }
                }
            }
            return
        }
        // If another caller moved lastFlushAt since it was read, that caller schedules the flush
        // and this one steps aside.
        if (!lastFlushAt.compareAndSet(last, now)) return
        flushJob = scope.launch {
            delay(window)
            if (!flushNow()) runCatching { TelemetryFlushWorker.enqueueOnce(context) }
        }
    }

    /**
     * Latest scheduled flush job; read only to tell whether an urgent flush is still running.
     */
    private var flushJob: Job? = null

    /** Uploads one batch of pending events. Returns false when the upload fails. */
    private suspend fun flushNow(): Boolean = flushMutex.withLock {
        try {
            val batch = telemetryDao.pendingEvents(BATCH_SIZE)
            // Nothing pending counts as delivered, so no worker is enqueued.
            if (batch.isEmpty()) return@withLock true

            val result = apiClient.upload(
                batch.map {
                    TelemetryUploadItem(
                        eventId = it.eventId,
                        section = it.section,
                        action = it.action,
                        metaJson = it.metaJson,
                        createdAtEpoch = it.createdAtEpoch,
                    )
                },
            )
            // Local row ids, used for the DAO updates; the server matches on the eventId UUIDs
            // instead.
            val dbIds = batch.map { it.id }

            if (!result.ok) {
                // A rejected upload bumps the attempt count of every row in the batch.
                telemetryDao.bumpAttempts(dbIds)
                return@withLock false
            }

            val accepted = result.acceptedIds
            // An empty accepted list is taken as the whole batch; otherwise only rows whose
            // eventId the server returned are marked synced.
            val acceptedDbIds = if (accepted.isNotEmpty()) {
                batch.filter { accepted.contains(it.eventId) }.map { it.id }
            } else {
                dbIds
            }
            when {
                acceptedDbIds.isNotEmpty() -> telemetryDao.markSynced(acceptedDbIds)
            }
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Examples: "settings/profile/edit" becomes "settings-edit", "home/home" becomes "home",
     * "book/{id}/chapter?x=1" becomes "chapter", and "/" becomes null.
     */
    private fun normalizePlace(route: String?): String? {
        val raw = route?.substringBefore('?')?.trim()?.trim('/') ?: return null
        val segments = raw.split('/').map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith('{') && !it.endsWith('}') }
        if (segments.isEmpty()) return null
        val place = when {
            segments.size == 1 -> segments[0]
            // For book routes, every segment after "book" is joined with hyphens.
            segments[0] == "book" -> segments.drop(1).joinToString("-").ifBlank { "book" }
            segments.last() == segments[0] -> segments[0]
            else -> "${segments[0]}-${segments.last()}"
        }
        // Places are capped at 48 chars.
        return place.take(48).ifBlank { null }
    }

    private data class ScreenVisit(
        val place: String,
        val enteredAtEpoch: Long,
    )

    companion object {
        /**
         * Coalescing delay for urgent flushes.
         */
        private const val FLUSH_URGENT_MS = 350L
        /**
         * Minimum spacing between non-urgent flushes and their delay before uploading.
         */
        private const val FLUSH_DEBOUNCE_MS = 5_000L
        /**
         * Maximum events per upload call.
         */
        private const val BATCH_SIZE = 80
        /**
         * Dwell shorter than this is not logged.
         */
        private const val MIN_DWELL_MS = 800L
        /**
         * Dwell is capped at 30 minutes.
         */
        private const val MAX_DWELL_MS = 30 * 60_000L

        /** Interval between heartbeat logs while the app is in the foreground. */
        private const val HEARTBEAT_MS = 12_000L
    }
}
