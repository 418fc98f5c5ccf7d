/*
 * Implements AttendanceDao by running SQL directly against the attendance_records table through
 * Room's connection API. One insert adapter, built in init, serves both upsert methods. Each read
 * prepares a SELECT, binds its text arguments in placeholder order, and maps each row into an
 * AttendanceRecordEntity by column name. The observe methods run that same read inside createFlow
 * registered on attendance_records, so they query again after a write to that table; the get
 * method reads once. The deletes each run one statement, and every prepared statement is closed in
 * a finally block.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ir.telraren.app.data.local.entity.AttendanceRecordEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public class AttendanceDao_Impl(
  __db: RoomDatabase,
) : AttendanceDao {
  /**
   * Database handle passed to every performSuspending and createFlow call; it is set once in init
   * and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by upsert and upsertAll, so its SQL text and the positions bound in bind
   * must stay in step.
   */
  private val __insertAdapterOfAttendanceRecordEntity: EntityInsertAdapter<AttendanceRecordEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAttendanceRecordEntity = object : EntityInsertAdapter<AttendanceRecordEntity>() {
      // OR REPLACE turns a conflicting insert into a replacement of the existing row, which is
      // what makes both upsert methods work; the column list fixes positions 1 to 7 used by bind.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `attendance_records` (`id`,`classBookId`,`studentId`,`dateIso`,`status`,`note`,`eventTime`) VALUES (?,?,?,?,?,?,?)"

      // Positions 1 to 5 come from non-null fields and are bound as text directly, while note and
      // eventTime are nullable and need explicit bindNull; for example, an entity with note = null
      // and eventTime = "08:15" binds NULL at 6 and "08:15" at 7.
      protected override fun bind(statement: SQLiteStatement, entity: AttendanceRecordEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.studentId)
        statement.bindText(4, entity.dateIso)
        statement.bindText(5, entity.status)
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNote)
        }
        val _tmpEventTime: String? = entity.eventTime
        if (_tmpEventTime == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpEventTime)
        }
      }
    }
  }

  /**
   * Uses isReadOnly = false and inTransaction = true, so the single insert runs on a writable
   * connection inside a transaction.
   */
  public override suspend fun upsert(entity: AttendanceRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceRecordEntity.insert(_connection, entity)
  }

  /**
   * The adapter writes every item of the list within the one transaction opened here; an empty
   * list writes nothing.
   */
  public override suspend fun upsertAll(items: List<AttendanceRecordEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceRecordEntity.insert(_connection, items)
  }

  /**
   * Emits every record for one class book on one date, and emits again when attendance_records is
   * invalidated by a write; with no matches it emits an empty list.
   */
  public override fun observeDay(classBookId: String, dateIso: String): Flow<List<AttendanceRecordEntity>> {
    val _sql: String = "SELECT * FROM attendance_records WHERE classBookId = ? AND dateIso = ?"
    return createFlow(__db, false, arrayOf("attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dateIso)
        // Column positions are resolved by name once per query run, not once per row;
        // getColumnIndexOrThrow throws if the result set lacks a column, so renaming a column in
        // the table breaks these reads.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventTime: Int = getColumnIndexOrThrow(_stmt, "eventTime")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf()
        // step() returns true while a row is available, so the loop visits each matching row
        // exactly once.
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: String
          // Columns that back non-null fields are read with getText directly, while note and
          // eventTime are checked with isNull first so a SQL NULL becomes a Kotlin null.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEventTime: String?
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmpEventTime = null
          } else {
            _tmpEventTime = _stmt.getText(_columnIndexOfEventTime)
          }
          // Arguments are positional, so their order must match the AttendanceRecordEntity
          // constructor.
          _item = AttendanceRecordEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpDateIso,_tmpStatus,_tmpNote,_tmpEventTime)
          _result.add(_item)
        }
        // No ORDER BY is used, so the list follows whatever order SQLite returns.
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  /**
   * Reads once, with isReadOnly = true and no transaction, and returns all rows matching the class
   * book, student and date; the result is an empty list when none match.
   */
  public override suspend fun getForStudentDay(
    classBookId: String,
    studentId: String,
    dateIso: String,
  ): List<AttendanceRecordEntity> {
    val _sql: String = "SELECT * FROM attendance_records WHERE classBookId = ? AND studentId = ? AND dateIso = ?"
    // Same row mapping as observeDay, but run a single time rather than wrapped in a Flow.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        _argIndex = 3
        _stmt.bindText(_argIndex, dateIso)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventTime: Int = getColumnIndexOrThrow(_stmt, "eventTime")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEventTime: String?
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmpEventTime = null
          } else {
            _tmpEventTime = _stmt.getText(_columnIndexOfEventTime)
          }
          _item = AttendanceRecordEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpDateIso,_tmpStatus,_tmpNote,_tmpEventTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every record of one class book across all dates, and re-emits after writes to
   * attendance_records.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<AttendanceRecordEntity>> {
    val _sql: String = "SELECT * FROM attendance_records WHERE classBookId = ?"
    // The table name passed to createFlow is what triggers the re-query; any table a changed query
    // reads must also be listed here.
    return createFlow(__db, false, arrayOf("attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventTime: Int = getColumnIndexOrThrow(_stmt, "eventTime")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEventTime: String?
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmpEventTime = null
          } else {
            _tmpEventTime = _stmt.getText(_columnIndexOfEventTime)
          }
          _item = AttendanceRecordEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpDateIso,_tmpStatus,_tmpNote,_tmpEventTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one student's records across all class books and dates, and re-emits after writes to
   * attendance_records.
   */
  public override fun observeByStudent(studentId: String): Flow<List<AttendanceRecordEntity>> {
    val _sql: String = "SELECT * FROM attendance_records WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEventTime: Int = getColumnIndexOrThrow(_stmt, "eventTime")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEventTime: String?
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmpEventTime = null
          } else {
            _tmpEventTime = _stmt.getText(_columnIndexOfEventTime)
          }
          _item = AttendanceRecordEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpDateIso,_tmpStatus,_tmpNote,_tmpEventTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the rows for one student on one date in one class book, inside a write transaction;
   * matching no rows is not an error, and nothing is returned.
   */
  public override suspend fun deleteForStudentDay(
    classBookId: String,
    studentId: String,
    dateIso: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM attendance_records WHERE classBookId = ? AND studentId = ? AND dateIso = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _argIndex = 2
      _stmt.bindText(_argIndex, studentId)
      _argIndex = 3
      _stmt.bindText(_argIndex, dateIso)
      // A DELETE produces no rows, so one step() call runs it to completion.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every record of the class book on any date, for all students, in a single statement.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM attendance_records WHERE classBookId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the student's records in every class book in one statement; this does not affect rows
   * in other tables.
   */
  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM attendance_records WHERE studentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is stored as plain text and needs no type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
