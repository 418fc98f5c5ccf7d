/*
 * Reads and writes rows of class_day_events through the RoomDatabase passed to the constructor,
 * which every method uses. upsert and the two deletes suspend while they run inside a write
 * transaction. The two observe methods return Flows that rerun their SELECT whenever Room reports
 * a change to class_day_events. Each query prepares a statement, binds arguments by 1-based
 * position, finds columns by name, maps rows into ClassDayEventEntity and closes the statement in
 * a finally block.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.ClassDayEventEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LOCAL_VARIABLE_EARLY_DECLARATION", "REDUNDANT_NULLABLE", "REDUNDANT_CALL_ON_COLLECTION")
class ClassDayEventDao_Impl(
  __db: RoomDatabase,
) : ClassDayEventDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Fills the six placeholders in the same order as the column list in the INSERT text, so
   * reordering one without the other would put values in the wrong columns. OR REPLACE removes any
   * row that clashes on a unique or primary key and writes the new one in its place, so a repeated
   * upsert does not fail on a conflict.
   */
  private val __insertAdapterOfClassDayEventEntity: EntityInsertAdapter<ClassDayEventEntity> = object : EntityInsertAdapter<ClassDayEventEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `class_day_events` (`id`,`classBookId`,`dateIso`,`type`,`reason`,`createdAtEpoch`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ClassDayEventEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.classBookId)
      statement.bindText(3, entity.dateIso)
      statement.bindText(4, entity.type)
      statement.bindText(5, entity.reason)
      statement.bindLong(6, entity.createdAtEpoch)
    }
  }

  /**
   * The false and true arguments ask for a writable connection inside a transaction, and the call
   * suspends until the insert finishes.
   */
  public override suspend fun upsert(entity: ClassDayEventEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClassDayEventEntity.insert(_connection, entity)
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<ClassDayEventEntity>> {
    // dateIso is ordered by text comparison, highest string first.
    val _sql: String = "SELECT * FROM class_day_events WHERE classBookId = ? ORDER BY dateIso DESC"
    // Naming the table lets Room rerun this block after any write to class_day_events, including
    // writes for other class books, so collectors may receive an unchanged list again.
    return createFlow(__db, false, arrayOf("class_day_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Column positions are looked up once by name before any row is read, and a missing column
        // throws here instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<ClassDayEventEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so a class book
        // with no events gives an empty list, not null.
        while (_stmt.step()) {
          val _item: ClassDayEventEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _item = ClassDayEventEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpType,_tmpReason,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByDate(classBookId: String, dateIso: String): Flow<ClassDayEventEntity?> {
    // With no ORDER BY, SQLite decides which row comes back when several share this classBookId
    // and dateIso.
    val _sql: String = "SELECT * FROM class_day_events WHERE classBookId = ? AND dateIso = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("class_day_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dateIso)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: ClassDayEventEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _result = ClassDayEventEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpType,_tmpReason,_tmpCreatedAtEpoch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByDate(classBookId: String, dateIso: String) {
    val _sql: String = "DELETE FROM class_day_events WHERE classBookId = ? AND dateIso = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dateIso)
        // One step() executes the DELETE, and matching no rows is neither an error nor reported
        // back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String) {
    val _sql: String = "DELETE FROM class_day_events WHERE classBookId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column is bound and read as text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
