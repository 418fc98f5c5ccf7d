/*
 * Writes, reads and deletes rows of class_group_snapshots through the RoomDatabase given to the
 * constructor, which every call shares. upsert and deleteByClassBook suspend inside a write
 * transaction. observe returns a Flow that re-queries whenever the table changes, and listAll is a
 * one-shot read-only query over every row. Each read prepares a statement, binds arguments by
 * position, finds columns by name, builds ClassGroupSnapshotEntity objects and closes the
 * statement in finally.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.ClassGroupSnapshotEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LOCAL_VARIABLE_EARLY_DECLARATION", "REDUNDANT_NULLABLE", "REDUNDANT_CALL_ON_COLLECTION")
class ClassGroupDao_Impl(
  __db: RoomDatabase,
) : ClassGroupDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * The four placeholders are filled in column-list order. groupCount is widened to a long for
   * SQLite and narrowed back with toInt() when read, so any Int value survives the round trip
   * unchanged.
   */
  private val __insertAdapterOfClassGroupSnapshotEntity: EntityInsertAdapter<ClassGroupSnapshotEntity> = object : EntityInsertAdapter<ClassGroupSnapshotEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `class_group_snapshots` (`classBookId`,`groupCount`,`groupsJson`,`updatedAtEpoch`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ClassGroupSnapshotEntity) {
      statement.bindText(1, entity.classBookId)
      statement.bindLong(2, entity.groupCount.toLong())
      statement.bindText(3, entity.groupsJson)
      statement.bindLong(4, entity.updatedAtEpoch)
    }
  }

  /**
   * INSERT OR REPLACE runs inside a write transaction, and a row that clashes on a key is replaced
   * instead of causing a failure.
   */
  public override suspend fun upsert(entity: ClassGroupSnapshotEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClassGroupSnapshotEntity.insert(_connection, entity)
  }

  public override fun observe(classBookId: String): Flow<ClassGroupSnapshotEntity?> {
    val _sql: String = "SELECT * FROM class_group_snapshots WHERE classBookId = ? LIMIT 1"
    // The Flow reruns on every write to class_group_snapshots and emits null while no row has this
    // classBookId.
    return createFlow(__db, false, arrayOf("class_group_snapshots")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGroupCount: Int = getColumnIndexOrThrow(_stmt, "groupCount")
        val _columnIndexOfGroupsJson: Int = getColumnIndexOrThrow(_stmt, "groupsJson")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: ClassGroupSnapshotEntity?
        if (_stmt.step()) {
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGroupCount: Int
          _tmpGroupCount = _stmt.getLong(_columnIndexOfGroupCount).toInt()
          val _tmpGroupsJson: String
          _tmpGroupsJson = _stmt.getText(_columnIndexOfGroupsJson)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _result = ClassGroupSnapshotEntity(_tmpClassBookId,_tmpGroupCount,_tmpGroupsJson,_tmpUpdatedAtEpoch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listAll(): List<ClassGroupSnapshotEntity> {
    val _sql: String = "SELECT * FROM class_group_snapshots"
    // The true and false arguments ask for a read-only connection without a transaction. Unlike
    // observe, this returns once and does not follow later changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Nothing is bound because this SELECT has no WHERE clause, and an empty table gives an
        // empty list.
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGroupCount: Int = getColumnIndexOrThrow(_stmt, "groupCount")
        val _columnIndexOfGroupsJson: Int = getColumnIndexOrThrow(_stmt, "groupsJson")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<ClassGroupSnapshotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassGroupSnapshotEntity
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGroupCount: Int
          _tmpGroupCount = _stmt.getLong(_columnIndexOfGroupCount).toInt()
          val _tmpGroupsJson: String
          _tmpGroupsJson = _stmt.getText(_columnIndexOfGroupsJson)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item = ClassGroupSnapshotEntity(_tmpClassBookId,_tmpGroupCount,_tmpGroupsJson,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String) {
    val _sql: String = "DELETE FROM class_group_snapshots WHERE classBookId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // A single step() runs the DELETE, and if the class book has no snapshot nothing changes
        // and no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a plain String, Int or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
