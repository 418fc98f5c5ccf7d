/*
 * Implements the budget progress DAO against a RoomDatabase by preparing SQLite statements
 * directly on a connection. Writes go through performSuspending on a writable connection inside a
 * transaction. observeByClassBook wraps its query in createFlow, which re-runs it whenever the
 * annual_budget_progress table changes. A shared insert adapter holds the upsert SQL and binds
 * entity fields in column order, and the read maps rows back to entities by looking up column
 * indexes by name.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.AnnualBudgetProgressEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class AnnualBudgetDao_Impl(
  __db: RoomDatabase,
) : AnnualBudgetDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call; it binds the six placeholders of the
   * INSERT OR REPLACE statement.
   */
  private val __insertAdapterOfAnnualBudgetProgressEntity:
      EntityInsertAdapter<AnnualBudgetProgressEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAnnualBudgetProgressEntity = object :
        EntityInsertAdapter<AnnualBudgetProgressEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `annual_budget_progress` (`id`,`classBookId`,`itemKey`,`status`,`note`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?)"

      // Binding indexes are 1-based and must match the column list in createQuery; note is the
      // only nullable field and gets an explicit NULL.
      protected override fun bind(statement: SQLiteStatement, entity: AnnualBudgetProgressEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.itemKey)
        statement.bindText(4, entity.status)
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNote)
        }
        statement.bindLong(6, entity.updatedAtEpoch)
      }
    }
  }

  /**
   * The arguments open a writable connection inside a transaction; the adapter prepares, binds and
   * steps the statement.
   */
  public override suspend fun upsert(entity: AnnualBudgetProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAnnualBudgetProgressEntity.insert(_connection, entity)
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<AnnualBudgetProgressEntity>> {
    val _sql: String = "SELECT * FROM annual_budget_progress WHERE classBookId = ?"
    // The table name array tells Room which table to watch, so any write to annual_budget_progress
    // makes the flow emit a fresh list.
    return createFlow(__db, false, arrayOf("annual_budget_progress")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Indexes are resolved by name once per run, so the SELECT * column order does not matter;
        // a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfItemKey: Int = getColumnIndexOrThrow(_stmt, "itemKey")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<AnnualBudgetProgressEntity> = mutableListOf()
        // Each step advances one row; a class book with no rows yields an empty list, not null.
        while (_stmt.step()) {
          val _item: AnnualBudgetProgressEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpItemKey: String
          _tmpItemKey = _stmt.getText(_columnIndexOfItemKey)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item = AnnualBudgetProgressEntity(_tmpId,_tmpClassBookId,_tmpItemKey,_tmpStatus,_tmpNote,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even if reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of the class book in one statement; zero matches is not an error.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM annual_budget_progress WHERE classBookId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  public override suspend fun deleteByItemKey(classBookId: String, itemKey: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM annual_budget_progress WHERE classBookId = ? AND itemKey = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      // Second placeholder; the indexes follow the order of the ? marks in the SQL.
      _argIndex = 2
      _stmt.bindText(_argIndex, itemKey)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to String, nullable String or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
