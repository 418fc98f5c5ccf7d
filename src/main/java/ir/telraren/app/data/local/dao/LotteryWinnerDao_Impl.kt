package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.LotteryWinnerEntity
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LotteryWinnerDao_Impl(
  __db: RoomDatabase,
) : LotteryWinnerDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLotteryWinnerEntity:
      EntityInsertAdapter<LotteryWinnerEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLotteryWinnerEntity = object : EntityInsertAdapter<LotteryWinnerEntity>()
        {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `lottery_winners` (`id`,`classBookId`,`studentId`,`studentName`,`title`,`dateIso`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LotteryWinnerEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        val _tmpStudentId: String? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpStudentId)
        }
        statement.bindText(4, entity.studentName)
        statement.bindText(5, entity.title)
        statement.bindText(6, entity.dateIso)
        statement.bindLong(7, entity.createdAtEpoch)
      }
    }
  }

  public override suspend fun upsert(entity: LotteryWinnerEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfLotteryWinnerEntity.insert(_connection, entity)
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<LotteryWinnerEntity>> {
    val _sql: String = "SELECT * FROM lottery_winners WHERE classBookId = ? ORDER BY createdAtEpoch DESC"
    return createFlow(__db, false, arrayOf("lottery_winners")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<LotteryWinnerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LotteryWinnerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          }
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _item =
              LotteryWinnerEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpStudentName,_tmpTitle,_tmpDateIso,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM lottery_winners WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String) {
    val _sql: String = "DELETE FROM lottery_winners WHERE classBookId = ?"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
