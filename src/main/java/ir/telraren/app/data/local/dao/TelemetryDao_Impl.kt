package ir.telraren.app.`data`.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.`data`.local.entity.TelemetryDailyRollupEntity
import ir.telraren.app.`data`.local.entity.TelemetryEventEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TelemetryDao_Impl(
  __db: RoomDatabase,
) : TelemetryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTelemetryEventEntity: EntityInsertAdapter<TelemetryEventEntity>

  private val __upsertAdapterOfTelemetryDailyRollupEntity: EntityUpsertAdapter<TelemetryDailyRollupEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTelemetryEventEntity = object : EntityInsertAdapter<TelemetryEventEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `telemetry_events` (`id`,`eventId`,`section`,`action`,`metaJson`,`createdAtEpoch`,`synced`,`attemptCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TelemetryEventEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.eventId)
        statement.bindText(3, entity.section)
        statement.bindText(4, entity.action)
        statement.bindText(5, entity.metaJson)
        statement.bindLong(6, entity.createdAtEpoch)
        statement.bindLong(7, if (entity.synced) 1L else 0L)
        statement.bindLong(8, entity.attemptCount.toLong())
      }
    }
    this.__upsertAdapterOfTelemetryDailyRollupEntity = EntityUpsertAdapter<TelemetryDailyRollupEntity>(object : EntityInsertAdapter<TelemetryDailyRollupEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `telemetry_daily_rollups` (`dayKey`,`section`,`action`,`count`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TelemetryDailyRollupEntity) {
        statement.bindText(1, entity.dayKey)
        statement.bindText(2, entity.section)
        statement.bindText(3, entity.action)
        statement.bindLong(4, entity.count.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<TelemetryDailyRollupEntity>() {
      protected override fun createQuery(): String = "UPDATE `telemetry_daily_rollups` SET `dayKey` = ?,`section` = ?,`action` = ?,`count` = ? WHERE `dayKey` = ? AND `section` = ? AND `action` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TelemetryDailyRollupEntity) {
        statement.bindText(1, entity.dayKey)
        statement.bindText(2, entity.section)
        statement.bindText(3, entity.action)
        statement.bindLong(4, entity.count.toLong())
        statement.bindText(5, entity.dayKey)
        statement.bindText(6, entity.section)
        statement.bindText(7, entity.action)
      }
    })
  }

  public override suspend fun insertEvent(event: TelemetryEventEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTelemetryEventEntity.insertAndReturnId(_connection, event)
  }

  public override suspend fun upsertRollup(rollup: TelemetryDailyRollupEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTelemetryDailyRollupEntity.upsert(_connection, rollup)
  }

  public override suspend fun pendingEvents(limit: Int): List<TelemetryEventEntity> {
    val _sql: String = "SELECT * FROM telemetry_events WHERE synced = 0 ORDER BY createdAtEpoch ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfMetaJson: Int = getColumnIndexOrThrow(_stmt, "metaJson")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _columnIndexOfAttemptCount: Int = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _result: MutableList<TelemetryEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TelemetryEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEventId: String
          _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpAction: String
          _tmpAction = _stmt.getText(_columnIndexOfAction)
          val _tmpMetaJson: String
          _tmpMetaJson = _stmt.getText(_columnIndexOfMetaJson)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpSynced: Boolean
          _tmpSynced = _stmt.getLong(_columnIndexOfSynced).toInt() != 0
          val _tmpAttemptCount: Int
          _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
          _item = TelemetryEventEntity(_tmpId,_tmpEventId,_tmpSection,_tmpAction,_tmpMetaJson,_tmpCreatedAtEpoch,_tmpSynced,_tmpAttemptCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pendingCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM telemetry_events WHERE synced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findRollup(
    dayKey: String,
    section: String,
    action: String,
  ): TelemetryDailyRollupEntity? {
    val _sql: String = "SELECT * FROM telemetry_daily_rollups WHERE dayKey = ? AND section = ? AND action = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dayKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, section)
        _argIndex = 3
        _stmt.bindText(_argIndex, action)
        val _columnIndexOfDayKey: Int = getColumnIndexOrThrow(_stmt, "dayKey")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _result: TelemetryDailyRollupEntity?
        if (_stmt.step()) {
          _result = TelemetryDailyRollupEntity(_stmt.getText(_columnIndexOfDayKey),_stmt.getText(_columnIndexOfSection),_stmt.getText(_columnIndexOfAction),_stmt.getLong(_columnIndexOfCount).toInt())
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markSynced(ids: List<Long>) {
    updateByIds("UPDATE telemetry_events SET synced = 1 WHERE id IN (", ids)
  }

  public override suspend fun bumpAttempts(ids: List<Long>) {
    updateByIds("UPDATE telemetry_events SET attemptCount = attemptCount + 1 WHERE id IN (", ids)
  }

  private suspend fun updateByIds(prefix: String, ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(prefix)
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun purgeSyncedOlderThan(beforeEpoch: Long) {
    val _sql: String = "DELETE FROM telemetry_events WHERE synced = 1 AND createdAtEpoch < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, beforeEpoch)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun dropStalePending(maxAttempts: Int, beforeEpoch: Long) {
    val _sql: String = "DELETE FROM telemetry_events WHERE synced = 0 AND attemptCount >= ? AND createdAtEpoch < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, maxAttempts.toLong())
        _stmt.bindLong(2, beforeEpoch)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
