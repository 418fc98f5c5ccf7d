package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ObjectiveIdAliasDao_Impl(
  __db: RoomDatabase,
) : ObjectiveIdAliasDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfObjectiveIdAliasEntity:
      EntityInsertAdapter<ObjectiveIdAliasEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfObjectiveIdAliasEntity = object :
        EntityInsertAdapter<ObjectiveIdAliasEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `objective_id_aliases` (`oldId`,`newId`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ObjectiveIdAliasEntity) {
        statement.bindText(1, entity.oldId)
        statement.bindText(2, entity.newId)
      }
    }
  }

  public override suspend fun upsert(entity: ObjectiveIdAliasEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfObjectiveIdAliasEntity.insert(_connection, entity)
  }

  public override fun observeAll(): Flow<List<ObjectiveIdAliasEntity>> {
    val _sql: String = "SELECT * FROM objective_id_aliases"
    return createFlow(__db, false, arrayOf("objective_id_aliases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOldId: Int = getColumnIndexOrThrow(_stmt, "oldId")
        val _columnIndexOfNewId: Int = getColumnIndexOrThrow(_stmt, "newId")
        val _result: MutableList<ObjectiveIdAliasEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ObjectiveIdAliasEntity
          val _tmpOldId: String
          _tmpOldId = _stmt.getText(_columnIndexOfOldId)
          val _tmpNewId: String
          _tmpNewId = _stmt.getText(_columnIndexOfNewId)
          _item = ObjectiveIdAliasEntity(_tmpOldId,_tmpNewId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<ObjectiveIdAliasEntity> {
    val _sql: String = "SELECT * FROM objective_id_aliases"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOldId: Int = getColumnIndexOrThrow(_stmt, "oldId")
        val _columnIndexOfNewId: Int = getColumnIndexOrThrow(_stmt, "newId")
        val _result: MutableList<ObjectiveIdAliasEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ObjectiveIdAliasEntity
          val _tmpOldId: String
          _tmpOldId = _stmt.getText(_columnIndexOfOldId)
          val _tmpNewId: String
          _tmpNewId = _stmt.getText(_columnIndexOfNewId)
          _item = ObjectiveIdAliasEntity(_tmpOldId,_tmpNewId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
