package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity

import javax.`annotation`.processing.Generated

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class WeeklyScheduleDao_Impl(
  __db: RoomDatabase,
) : WeeklyScheduleDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWeeklyScheduleEntryEntity: EntityInsertAdapter<WeeklyScheduleEntryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWeeklyScheduleEntryEntity = object : EntityInsertAdapter<WeeklyScheduleEntryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `weekly_schedule_entries` (`id`,`classBookId`,`gradeCode`,`dayIndex`,`periodIndex`,`subjectName`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WeeklyScheduleEntryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindLong(3, entity.gradeCode.toLong())
        statement.bindLong(4, entity.dayIndex.toLong())
        statement.bindLong(5, entity.periodIndex.toLong())
        statement.bindText(6, entity.subjectName)
      }
    }
  }

  public override suspend fun upsertAll(items: List<WeeklyScheduleEntryEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWeeklyScheduleEntryEntity.insert(_connection, items)
    }
  }

  public override fun observeByClassBookAndGrade(classBookId: String, gradeCode: Int):
      Flow<List<WeeklyScheduleEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM weekly_schedule_entries
        |        WHERE classBookId = ? AND gradeCode = ?
        |        ORDER BY dayIndex, periodIndex
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("weekly_schedule_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfDayIndex: Int = getColumnIndexOrThrow(_stmt, "dayIndex")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _result: MutableList<WeeklyScheduleEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WeeklyScheduleEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpDayIndex: Int
          _tmpDayIndex = _stmt.getLong(_columnIndexOfDayIndex).toInt()
          val _tmpPeriodIndex: Int
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          _item = WeeklyScheduleEntryEntity(_tmpId,_tmpClassBookId,_tmpGradeCode,_tmpDayIndex,_tmpPeriodIndex,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<WeeklyScheduleEntryEntity>> {
    val _sql: String = "SELECT * FROM weekly_schedule_entries WHERE classBookId = ? ORDER BY dayIndex, periodIndex"
    return createFlow(__db, false, arrayOf("weekly_schedule_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfDayIndex: Int = getColumnIndexOrThrow(_stmt, "dayIndex")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _result: MutableList<WeeklyScheduleEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WeeklyScheduleEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpDayIndex: Int
          _tmpDayIndex = _stmt.getLong(_columnIndexOfDayIndex).toInt()
          val _tmpPeriodIndex: Int
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          _item = WeeklyScheduleEntryEntity(_tmpId,_tmpClassBookId,_tmpGradeCode,_tmpDayIndex,_tmpPeriodIndex,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByClassBookAndGrade(classBookId: String, gradeCode: Int):
      List<WeeklyScheduleEntryEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM weekly_schedule_entries
        |        WHERE classBookId = ? AND gradeCode = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfDayIndex: Int = getColumnIndexOrThrow(_stmt, "dayIndex")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _result: MutableList<WeeklyScheduleEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WeeklyScheduleEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpDayIndex: Int
          _tmpDayIndex = _stmt.getLong(_columnIndexOfDayIndex).toInt()
          val _tmpPeriodIndex: Int
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          _item = WeeklyScheduleEntryEntity(_tmpId,_tmpClassBookId,_tmpGradeCode,_tmpDayIndex,_tmpPeriodIndex,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByClassBook(classBookId: String): List<WeeklyScheduleEntryEntity> {
    val _sql: String = "SELECT * FROM weekly_schedule_entries WHERE classBookId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfDayIndex: Int = getColumnIndexOrThrow(_stmt, "dayIndex")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _result: MutableList<WeeklyScheduleEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WeeklyScheduleEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpDayIndex: Int
          _tmpDayIndex = _stmt.getLong(_columnIndexOfDayIndex).toInt()
          val _tmpPeriodIndex: Int
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          _item = WeeklyScheduleEntryEntity(_tmpId,_tmpClassBookId,_tmpGradeCode,_tmpDayIndex,_tmpPeriodIndex,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun hasAnyEntryForGrade(classBookId: String, gradeCode: Int): Flow<Boolean> {
    val _sql: String = """
        |
        |        SELECT EXISTS(
        |            SELECT 1 FROM weekly_schedule_entries
        |            WHERE classBookId = ? AND gradeCode = ? AND TRIM(subjectName) != ''
        |            LIMIT 1
        |        )
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("weekly_schedule_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun hasAnyEntry(classBookId: String): Flow<Boolean> {
    val _sql: String = """
        |
        |        SELECT EXISTS(
        |            SELECT 1 FROM weekly_schedule_entries
        |            WHERE classBookId = ? AND TRIM(subjectName) != ''
        |            LIMIT 1
        |        )
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("weekly_schedule_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeDistinctGradeCodes(classBookId: String): Flow<List<Int>> {
    val _sql: String = """
        |
        |        SELECT DISTINCT gradeLevelCode FROM students
        |        WHERE classBookId = ? AND isActive = 1
        |        ORDER BY gradeLevelCode
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String) {
    val _sql: String = "DELETE FROM weekly_schedule_entries WHERE classBookId = ?"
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

  public override suspend fun deleteByClassBookAndGrade(classBookId: String, gradeCode: Int) {
    val _sql: String = "DELETE FROM weekly_schedule_entries WHERE classBookId = ? AND gradeCode = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateSubject(id: String, subject: String) {
    val _sql: String = "UPDATE weekly_schedule_entries SET subjectName = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, subject)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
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
