/*
 * Implements DailyLessonPlanDao on a RoomDatabase, storing one daily_lesson_plans row per
 * DailyLessonPlanEntity. Writes go through one reusable insert adapter that binds the ten entity
 * fields by position. Reads return Flows that rerun their SELECT when daily_lesson_plans changes
 * and rebuild each entity from the row. The database and the adapter are the only state shared
 * between calls. Each call prepares its own statement and closes it in a finally block.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.DailyLessonPlanEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class DailyLessonPlanDao_Impl(
  __db: RoomDatabase,
) : DailyLessonPlanDao {
  /**
   * The source of connections for every method; the upsert runs on it inside a transaction.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert, so the SQL text and binding code exist only
   * once.
   */
  private val __insertAdapterOfDailyLessonPlanEntity: EntityInsertAdapter<DailyLessonPlanEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfDailyLessonPlanEntity = object : EntityInsertAdapter<DailyLessonPlanEntity>() {
      // With INSERT OR REPLACE, a row that collides on a primary or unique key is deleted and the
      // new row inserted, so every column is overwritten rather than merged.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `daily_lesson_plans` (`id`,`classBookId`,`dateIso`,`periodIndex`,`subjectName`,`activitiesText`,`homeworkText`,`reminderText`,`mediaJson`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 10 must follow the column list in createQuery; reordering either side
      // silently writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: DailyLessonPlanEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.dateIso)
        // SQLite integers bind as Long, so the Int is widened here and narrowed back with toInt
        // when read.
        statement.bindLong(4, entity.periodIndex.toLong())
        statement.bindText(5, entity.subjectName)
        statement.bindText(6, entity.activitiesText)
        statement.bindText(7, entity.homeworkText)
        statement.bindText(8, entity.reminderText)
        statement.bindText(9, entity.mediaJson)
        statement.bindLong(10, entity.updatedAtEpoch)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction (the false and true arguments), so the
   * replace either happens whole or not at all.
   */
  public override suspend fun upsert(entity: DailyLessonPlanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDailyLessonPlanEntity.insert(_connection, entity)
  }

  /**
   * The Flow emits the full sorted list on collection and again after each change to
   * daily_lesson_plans, including changes to other class books or dates, which re-emit an
   * unchanged list. No match emits an empty list, not null.
   */
  public override fun observeByDate(classBookId: String, dateIso: String): Flow<List<DailyLessonPlanEntity>> {
    // Both filters are exact text equality. periodIndex ordering means rows stored as periods 3,
    // 1, 2 come out as 1, 2, 3.
    val _sql: String = "SELECT * FROM daily_lesson_plans WHERE classBookId = ? AND dateIso = ? ORDER BY periodIndex"
    return createFlow(__db, false, arrayOf("daily_lesson_plans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dateIso)
        // Column positions are looked up by name once per run, before stepping. A missing column
        // throws here instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfActivitiesText: Int = getColumnIndexOrThrow(_stmt, "activitiesText")
        val _columnIndexOfHomeworkText: Int = getColumnIndexOrThrow(_stmt, "homeworkText")
        val _columnIndexOfReminderText: Int = getColumnIndexOrThrow(_stmt, "reminderText")
        val _columnIndexOfMediaJson: Int = getColumnIndexOrThrow(_stmt, "mediaJson")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<DailyLessonPlanEntity> = mutableListOf()
        // step returns false once rows are exhausted; with no rows the loop never runs and the
        // empty list is returned.
        while (_stmt.step()) {
          val _item: DailyLessonPlanEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpPeriodIndex: Int
          // Values written by upsert come from an Int, so this narrowing gives back the same
          // number.
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpActivitiesText: String
          _tmpActivitiesText = _stmt.getText(_columnIndexOfActivitiesText)
          val _tmpHomeworkText: String
          _tmpHomeworkText = _stmt.getText(_columnIndexOfHomeworkText)
          val _tmpReminderText: String
          _tmpReminderText = _stmt.getText(_columnIndexOfReminderText)
          val _tmpMediaJson: String
          _tmpMediaJson = _stmt.getText(_columnIndexOfMediaJson)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          // Arguments are positional and must keep the entity constructor's parameter order; two
          // swapped String fields would still compile.
          _item = DailyLessonPlanEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpPeriodIndex,_tmpSubjectName,_tmpActivitiesText,_tmpHomeworkText,_tmpReminderText,_tmpMediaJson,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        // Releases the statement even if a column lookup or row mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as observeByDate, but over all of a class book's rows. dateIso sorts as text, so
   * the order is chronological only if every stored date has one fixed-width format. periodIndex
   * breaks ties within a date.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<DailyLessonPlanEntity>> {
    val _sql: String = "SELECT * FROM daily_lesson_plans WHERE classBookId = ? ORDER BY dateIso, periodIndex"
    return createFlow(__db, false, arrayOf("daily_lesson_plans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfPeriodIndex: Int = getColumnIndexOrThrow(_stmt, "periodIndex")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfActivitiesText: Int = getColumnIndexOrThrow(_stmt, "activitiesText")
        val _columnIndexOfHomeworkText: Int = getColumnIndexOrThrow(_stmt, "homeworkText")
        val _columnIndexOfReminderText: Int = getColumnIndexOrThrow(_stmt, "reminderText")
        val _columnIndexOfMediaJson: Int = getColumnIndexOrThrow(_stmt, "mediaJson")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<DailyLessonPlanEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DailyLessonPlanEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpPeriodIndex: Int
          _tmpPeriodIndex = _stmt.getLong(_columnIndexOfPeriodIndex).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpActivitiesText: String
          _tmpActivitiesText = _stmt.getText(_columnIndexOfActivitiesText)
          val _tmpHomeworkText: String
          _tmpHomeworkText = _stmt.getText(_columnIndexOfHomeworkText)
          val _tmpReminderText: String
          _tmpReminderText = _stmt.getText(_columnIndexOfReminderText)
          val _tmpMediaJson: String
          _tmpMediaJson = _stmt.getText(_columnIndexOfMediaJson)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item = DailyLessonPlanEntity(_tmpId,_tmpClassBookId,_tmpDateIso,_tmpPeriodIndex,_tmpSubjectName,_tmpActivitiesText,_tmpHomeworkText,_tmpReminderText,_tmpMediaJson,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every plan of the class book in one transaction. If no rows match, it still returns
   * normally.
   */
  public override suspend fun deleteByClassBook(classBookId: String) {
    val _sql: String = "DELETE FROM daily_lesson_plans WHERE classBookId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // A single step runs the DELETE; it yields no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column maps to a plain text or integer type with no converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
