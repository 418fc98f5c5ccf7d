/*
 * Declares the Room queries for a telemetry event queue and for daily rollups. Events are inserted
 * and read back in oldest-first batches of rows with synced 0. Each batch is then marked synced or
 * has its attemptCount bumped. Old synced rows, and pending rows that have failed repeatedly, are
 * purged by age.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.TelemetryDailyRollupEntity
import ir.telraren.app.data.local.entity.TelemetryEventEntity

@Dao
interface TelemetryDao {
    @Insert
    suspend fun insertEvent(event: TelemetryEventEntity): Long

    /**
     * synced 0 marks pending rows. The oldest come first and limit caps the batch size.
     */
    @Query("SELECT * FROM telemetry_events WHERE synced = 0 ORDER BY createdAtEpoch ASC LIMIT :limit")
    suspend fun pendingEvents(limit: Int): List<TelemetryEventEntity>

    /**
     * This update and bumpAttempts take id lists from a pendingEvents batch; an empty list matches
     * no rows.
     */
    @Query("UPDATE telemetry_events SET synced = 1 WHERE id IN (:ids)")
    suspend fun markSynced(ids: List<Long>)

    @Query("UPDATE telemetry_events SET attemptCount = attemptCount + 1 WHERE id IN (:ids)")
    suspend fun bumpAttempts(ids: List<Long>)

    @Query("DELETE FROM telemetry_events WHERE synced = 1 AND createdAtEpoch < :beforeEpoch")
    suspend fun purgeSyncedOlderThan(beforeEpoch: Long)

    /**
     * A pending row is dropped only when it has reached maxAttempts and is also older than
     * beforeEpoch; either condition alone keeps it.
     */
    @Query("DELETE FROM telemetry_events WHERE synced = 0 AND attemptCount >= :maxAttempts AND createdAtEpoch < :beforeEpoch")
    suspend fun dropStalePending(
        maxAttempts: Int,
        beforeEpoch: Long,
    )

    @Query("SELECT COUNT(*) FROM telemetry_events WHERE synced = 0")
    suspend fun pendingCount(): Int

    /** رولاپ محلی برای هر (روز، بخش، عمل). */
    @Upsert
    suspend fun upsertRollup(rollup: TelemetryDailyRollupEntity)

    /**
     * Returns null when no rollup exists for that exact day, section and action.
     */
    @Query("SELECT * FROM telemetry_daily_rollups WHERE dayKey = :dayKey AND section = :section AND action = :action")
    suspend fun findRollup(
        dayKey: String,
        section: String,
        action: String,
    ): TelemetryDailyRollupEntity?
}
