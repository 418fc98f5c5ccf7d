/*
 * Stores and reads meeting rows in the SQLite table meetings through a Room database, mapping each
 * row to a MeetingEntity of 21 fields and back. Writes go through one insert adapter, built when
 * the DAO is constructed, whose bind step fills the 21 placeholders in a fixed order. Reads
 * prepare a SELECT *, look up every column index by name, and build one entity per row. The two
 * list queries return Flows that re-run whenever the meetings table changes, while the lookup by
 * id, the upsert and the three deletes each run once as suspending calls. Every prepared statement
 * is closed in a finally block, so each query body owns its statement from prepare to close.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.MeetingEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The suppressed names only silence compiler warnings about the underscore-prefixed names used
 * throughout; removing them changes no runtime behaviour.
 */
@Suppress(names = ["RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName"])
public class MeetingDao_Impl(
  __db: RoomDatabase,
) : MeetingDao {
  /**
   * Database that every query and write runs against; it is handed to performSuspending and
   * createFlow, which supply the connection each body receives.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert; it pairs the INSERT OR REPLACE text with the
   * rule for binding one MeetingEntity to it.
   */
  private val __insertAdapterOfMeetingEntity: EntityInsertAdapter<MeetingEntity>

  /**
   * Both fields are vals assigned exactly once here, so the database and the adapter stay fixed
   * for the life of this DAO.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMeetingEntity = object : EntityInsertAdapter<MeetingEntity>() {
      // OR REPLACE turns the insert into an upsert: when the new row clashes with an existing row
      // on a unique or primary key constraint, SQLite deletes the old row and inserts this one, so
      // every column is overwritten, including ones the caller left null. The order of the column
      // list fixes which field each placeholder index in bind stands for.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `meetings` (`id`,`classBookId`,`type`,`title`,`description`,`dateIso`,`timeLabel`,`status`,`topic`,`attendeeCount`,`studentId`,`studentName`,`parentName`,`guardianType`,`followUpPerson`,`agenda`,`resolutions`,`absentParents`,`attendeesText`,`note`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and must follow the column list in createQuery: index 1 is id, 5
      // is description and 21 is createdAtEpoch. Adding or reordering a column means changing both
      // the SQL and every index here, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: MeetingEntity) {
        // id, classBookId, type and title are non-null in the entity, so they are bound directly
        // as text with no null branch.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.title)
        // Each nullable field is copied to a local so it can be smart-cast to non-null for
        // bindText; a null binds SQL NULL instead. For example, a meeting whose description is
        // null binds NULL at index 5 and reads back as null.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        statement.bindText(6, entity.dateIso)
        statement.bindText(7, entity.timeLabel)
        statement.bindText(8, entity.status)
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTopic)
        }
        // attendeeCount is the only nullable number. SQLite binds integers as 64-bit, so the Int
        // is widened with toLong: a count of 12 binds as 12L.
        val _tmpAttendeeCount: Int? = entity.attendeeCount
        if (_tmpAttendeeCount == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpAttendeeCount.toLong())
        }
        val _tmpStudentId: String? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpStudentId)
        }
        val _tmpStudentName: String? = entity.studentName
        if (_tmpStudentName == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpStudentName)
        }
        val _tmpParentName: String? = entity.parentName
        if (_tmpParentName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpParentName)
        }
        val _tmpGuardianType: String? = entity.guardianType
        if (_tmpGuardianType == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpGuardianType)
        }
        val _tmpFollowUp: String? = entity.followUpPerson
        if (_tmpFollowUp == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpFollowUp)
        }
        val _tmpAgenda: String? = entity.agenda
        if (_tmpAgenda == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAgenda)
        }
        val _tmpResolutions: String? = entity.resolutions
        if (_tmpResolutions == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpResolutions)
        }
        val _tmpAbsentParents: String? = entity.absentParents
        if (_tmpAbsentParents == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpAbsentParents)
        }
        val _tmpAttendeesText: String? = entity.attendeesText
        if (_tmpAttendeesText == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpAttendeesText)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpNote)
        }
        // createdAtEpoch is a non-null Long and binds without any conversion.
        statement.bindLong(21, entity.createdAtEpoch)
      }
    }
  }

  /**
   * Runs the adapter's insert as a write (read-only false) inside a transaction (true), suspending
   * the caller until it finishes. Because of OR REPLACE, two calls that collide on a unique key
   * leave one row holding the second call's values.
   */
  public override suspend fun upsert(entity: MeetingEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfMeetingEntity.insert(_connection, entity)
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<MeetingEntity>> {
    // Rows are sorted newest first by dateIso, then by timeLabel among rows with the same dateIso.
    // Both are text, so they compare character by character: under DESC, timeLabel 10:30 sorts
    // before 09:15.
    val _sql: String =
        "SELECT * FROM meetings WHERE classBookId = ? ORDER BY dateIso DESC, timeLabel DESC"
    // createFlow runs the block once when the flow is collected and again each time Room reports
    // the meetings table as changed, emitting a fresh list each time; the false argument means the
    // query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("meetings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Only one argument is bound; classBookId fills the single placeholder.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Column positions are looked up by name in the result, so the column order of SELECT *
        // does not matter. A missing column makes getColumnIndexOrThrow throw, and the finally
        // still closes the statement.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfTimeLabel: Int = getColumnIndexOrThrow(_stmt, "timeLabel")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfAttendeeCount: Int = getColumnIndexOrThrow(_stmt, "attendeeCount")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfParentName: Int = getColumnIndexOrThrow(_stmt, "parentName")
        val _columnIndexOfGuardianType: Int = getColumnIndexOrThrow(_stmt, "guardianType")
        val _columnIndexOfFollowUpPerson: Int = getColumnIndexOrThrow(_stmt, "followUpPerson")
        val _columnIndexOfAgenda: Int = getColumnIndexOrThrow(_stmt, "agenda")
        val _columnIndexOfResolutions: Int = getColumnIndexOrThrow(_stmt, "resolutions")
        val _columnIndexOfAbsentParents: Int = getColumnIndexOrThrow(_stmt, "absentParents")
        val _columnIndexOfAttendeesText: Int = getColumnIndexOrThrow(_stmt, "attendeesText")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        // An empty list, not null, is emitted when no meeting has this classBookId.
        val _result: MutableList<MeetingEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one, so the loop builds one
        // entity per matching row in the sorted order.
        while (_stmt.step()) {
          val _item: MeetingEntity
          val _tmpId: String
          // Non-null columns are read with getText without a null check; the entity's non-null
          // String fields rely on these columns holding text.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          // Nullable text columns check isNull first, so an SQL NULL becomes Kotlin null rather
          // than being read as text.
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpTimeLabel: String
          _tmpTimeLabel = _stmt.getText(_columnIndexOfTimeLabel)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpAttendeeCount: Int?
          if (_stmt.isNull(_columnIndexOfAttendeeCount)) {
            _tmpAttendeeCount = null
          } else {
            // The value comes back as a 64-bit integer and is narrowed with toInt to fit the
            // entity's Int? field; a count written by bind as 12 reads back as 12.
            _tmpAttendeeCount = _stmt.getLong(_columnIndexOfAttendeeCount).toInt()
          }
          val _tmpStudentId: String?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          }
          val _tmpStudentName: String?
          if (_stmt.isNull(_columnIndexOfStudentName)) {
            _tmpStudentName = null
          } else {
            _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          }
          val _tmpParentName: String?
          if (_stmt.isNull(_columnIndexOfParentName)) {
            _tmpParentName = null
          } else {
            _tmpParentName = _stmt.getText(_columnIndexOfParentName)
          }
          val _tmpGuardianType: String?
          if (_stmt.isNull(_columnIndexOfGuardianType)) {
            _tmpGuardianType = null
          } else {
            _tmpGuardianType = _stmt.getText(_columnIndexOfGuardianType)
          }
          val _tmpFollowUpPerson: String?
          if (_stmt.isNull(_columnIndexOfFollowUpPerson)) {
            _tmpFollowUpPerson = null
          } else {
            _tmpFollowUpPerson = _stmt.getText(_columnIndexOfFollowUpPerson)
          }
          val _tmpAgenda: String?
          if (_stmt.isNull(_columnIndexOfAgenda)) {
            _tmpAgenda = null
          } else {
            _tmpAgenda = _stmt.getText(_columnIndexOfAgenda)
          }
          val _tmpResolutions: String?
          if (_stmt.isNull(_columnIndexOfResolutions)) {
            _tmpResolutions = null
          } else {
            _tmpResolutions = _stmt.getText(_columnIndexOfResolutions)
          }
          val _tmpAbsentParents: String?
          if (_stmt.isNull(_columnIndexOfAbsentParents)) {
            _tmpAbsentParents = null
          } else {
            _tmpAbsentParents = _stmt.getText(_columnIndexOfAbsentParents)
          }
          val _tmpAttendeesText: String?
          if (_stmt.isNull(_columnIndexOfAttendeesText)) {
            _tmpAttendeesText = null
          } else {
            _tmpAttendeesText = _stmt.getText(_columnIndexOfAttendeesText)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          // Arguments are positional and must follow MeetingEntity's constructor order, which here
          // matches the 21-column order of the insert.
          _item =
              MeetingEntity(_tmpId,_tmpClassBookId,_tmpType,_tmpTitle,_tmpDescription,_tmpDateIso,_tmpTimeLabel,_tmpStatus,_tmpTopic,_tmpAttendeeCount,_tmpStudentId,_tmpStudentName,_tmpParentName,_tmpGuardianType,_tmpFollowUpPerson,_tmpAgenda,_tmpResolutions,_tmpAbsentParents,_tmpAttendeesText,_tmpNote,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        // The list is the lambda's value, so createFlow emits it; the finally block still runs
        // first and closes the statement.
        _result
      } finally {
        // Closing in finally releases the statement whether the mapping finished or threw.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as observeByClassBook, narrowed to one student within one class book.
   * Rows whose studentId is NULL never match, because NULL = ? is not true in SQL.
   */
  public override fun observeByStudent(classBookId: String, studentId: String):
      Flow<List<MeetingEntity>> {
    val _sql: String =
        "SELECT * FROM meetings WHERE classBookId = ? AND studentId = ? ORDER BY dateIso DESC, timeLabel DESC"
    return createFlow(__db, false, arrayOf("meetings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Placeholders are filled in the order they appear in the SQL: 1 is classBookId and 2 is
        // studentId. Swapping them would filter each value against the other column.
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        // The index lookup and row loop below repeat those of observeByClassBook field for field,
        // so a column added to the entity must be added in every copy.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfTimeLabel: Int = getColumnIndexOrThrow(_stmt, "timeLabel")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfAttendeeCount: Int = getColumnIndexOrThrow(_stmt, "attendeeCount")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfParentName: Int = getColumnIndexOrThrow(_stmt, "parentName")
        val _columnIndexOfGuardianType: Int = getColumnIndexOrThrow(_stmt, "guardianType")
        val _columnIndexOfFollowUpPerson: Int = getColumnIndexOrThrow(_stmt, "followUpPerson")
        val _columnIndexOfAgenda: Int = getColumnIndexOrThrow(_stmt, "agenda")
        val _columnIndexOfResolutions: Int = getColumnIndexOrThrow(_stmt, "resolutions")
        val _columnIndexOfAbsentParents: Int = getColumnIndexOrThrow(_stmt, "absentParents")
        val _columnIndexOfAttendeesText: Int = getColumnIndexOrThrow(_stmt, "attendeesText")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<MeetingEntity> = mutableListOf()
        // Each row yields one entity, and the list keeps the descending dateIso then timeLabel
        // order from the SQL.
        while (_stmt.step()) {
          val _item: MeetingEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpTimeLabel: String
          _tmpTimeLabel = _stmt.getText(_columnIndexOfTimeLabel)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpAttendeeCount: Int?
          if (_stmt.isNull(_columnIndexOfAttendeeCount)) {
            _tmpAttendeeCount = null
          } else {
            // Narrowed from the 64-bit column value to the entity's Int?, as in the other queries.
            _tmpAttendeeCount = _stmt.getLong(_columnIndexOfAttendeeCount).toInt()
          }
          val _tmpStudentId: String?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          }
          val _tmpStudentName: String?
          if (_stmt.isNull(_columnIndexOfStudentName)) {
            _tmpStudentName = null
          } else {
            _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          }
          val _tmpParentName: String?
          if (_stmt.isNull(_columnIndexOfParentName)) {
            _tmpParentName = null
          } else {
            _tmpParentName = _stmt.getText(_columnIndexOfParentName)
          }
          val _tmpGuardianType: String?
          if (_stmt.isNull(_columnIndexOfGuardianType)) {
            _tmpGuardianType = null
          } else {
            _tmpGuardianType = _stmt.getText(_columnIndexOfGuardianType)
          }
          val _tmpFollowUpPerson: String?
          if (_stmt.isNull(_columnIndexOfFollowUpPerson)) {
            _tmpFollowUpPerson = null
          } else {
            _tmpFollowUpPerson = _stmt.getText(_columnIndexOfFollowUpPerson)
          }
          val _tmpAgenda: String?
          if (_stmt.isNull(_columnIndexOfAgenda)) {
            _tmpAgenda = null
          } else {
            _tmpAgenda = _stmt.getText(_columnIndexOfAgenda)
          }
          val _tmpResolutions: String?
          if (_stmt.isNull(_columnIndexOfResolutions)) {
            _tmpResolutions = null
          } else {
            _tmpResolutions = _stmt.getText(_columnIndexOfResolutions)
          }
          val _tmpAbsentParents: String?
          if (_stmt.isNull(_columnIndexOfAbsentParents)) {
            _tmpAbsentParents = null
          } else {
            _tmpAbsentParents = _stmt.getText(_columnIndexOfAbsentParents)
          }
          val _tmpAttendeesText: String?
          if (_stmt.isNull(_columnIndexOfAttendeesText)) {
            _tmpAttendeesText = null
          } else {
            _tmpAttendeesText = _stmt.getText(_columnIndexOfAttendeesText)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _item =
              MeetingEntity(_tmpId,_tmpClassBookId,_tmpType,_tmpTitle,_tmpDescription,_tmpDateIso,_tmpTimeLabel,_tmpStatus,_tmpTopic,_tmpAttendeeCount,_tmpStudentId,_tmpStudentName,_tmpParentName,_tmpGuardianType,_tmpFollowUpPerson,_tmpAgenda,_tmpResolutions,_tmpAbsentParents,_tmpAttendeesText,_tmpNote,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one meeting once, without watching for later changes, and returns null when no row
   * has this id.
   */
  public override suspend fun getById(id: String): MeetingEntity? {
    // The id filter is the only condition and there is no ORDER BY, since at most the first row is
    // used.
    val _sql: String = "SELECT * FROM meetings WHERE id = ?"
    // Runs as read-only (true) and without a transaction (false), suspending the caller while the
    // query runs.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfTimeLabel: Int = getColumnIndexOrThrow(_stmt, "timeLabel")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfAttendeeCount: Int = getColumnIndexOrThrow(_stmt, "attendeeCount")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfParentName: Int = getColumnIndexOrThrow(_stmt, "parentName")
        val _columnIndexOfGuardianType: Int = getColumnIndexOrThrow(_stmt, "guardianType")
        val _columnIndexOfFollowUpPerson: Int = getColumnIndexOrThrow(_stmt, "followUpPerson")
        val _columnIndexOfAgenda: Int = getColumnIndexOrThrow(_stmt, "agenda")
        val _columnIndexOfResolutions: Int = getColumnIndexOrThrow(_stmt, "resolutions")
        val _columnIndexOfAbsentParents: Int = getColumnIndexOrThrow(_stmt, "absentParents")
        val _columnIndexOfAttendeesText: Int = getColumnIndexOrThrow(_stmt, "attendeesText")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        // step is called only once: the first row, if there is one, becomes the result, and any
        // further rows with the same id are not read.
        val _result: MeetingEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpTimeLabel: String
          _tmpTimeLabel = _stmt.getText(_columnIndexOfTimeLabel)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpAttendeeCount: Int?
          if (_stmt.isNull(_columnIndexOfAttendeeCount)) {
            _tmpAttendeeCount = null
          } else {
            _tmpAttendeeCount = _stmt.getLong(_columnIndexOfAttendeeCount).toInt()
          }
          val _tmpStudentId: String?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          }
          val _tmpStudentName: String?
          if (_stmt.isNull(_columnIndexOfStudentName)) {
            _tmpStudentName = null
          } else {
            _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          }
          val _tmpParentName: String?
          if (_stmt.isNull(_columnIndexOfParentName)) {
            _tmpParentName = null
          } else {
            _tmpParentName = _stmt.getText(_columnIndexOfParentName)
          }
          val _tmpGuardianType: String?
          if (_stmt.isNull(_columnIndexOfGuardianType)) {
            _tmpGuardianType = null
          } else {
            _tmpGuardianType = _stmt.getText(_columnIndexOfGuardianType)
          }
          val _tmpFollowUpPerson: String?
          if (_stmt.isNull(_columnIndexOfFollowUpPerson)) {
            _tmpFollowUpPerson = null
          } else {
            _tmpFollowUpPerson = _stmt.getText(_columnIndexOfFollowUpPerson)
          }
          val _tmpAgenda: String?
          if (_stmt.isNull(_columnIndexOfAgenda)) {
            _tmpAgenda = null
          } else {
            _tmpAgenda = _stmt.getText(_columnIndexOfAgenda)
          }
          val _tmpResolutions: String?
          if (_stmt.isNull(_columnIndexOfResolutions)) {
            _tmpResolutions = null
          } else {
            _tmpResolutions = _stmt.getText(_columnIndexOfResolutions)
          }
          val _tmpAbsentParents: String?
          if (_stmt.isNull(_columnIndexOfAbsentParents)) {
            _tmpAbsentParents = null
          } else {
            _tmpAbsentParents = _stmt.getText(_columnIndexOfAbsentParents)
          }
          val _tmpAttendeesText: String?
          if (_stmt.isNull(_columnIndexOfAttendeesText)) {
            _tmpAttendeesText = null
          } else {
            _tmpAttendeesText = _stmt.getText(_columnIndexOfAttendeesText)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          // This is the same 21-argument constructor call as in the list queries, in the same
          // order.
          _result =
              MeetingEntity(_tmpId,_tmpClassBookId,_tmpType,_tmpTitle,_tmpDescription,_tmpDateIso,_tmpTimeLabel,_tmpStatus,_tmpTopic,_tmpAttendeeCount,_tmpStudentId,_tmpStudentName,_tmpParentName,_tmpGuardianType,_tmpFollowUpPerson,_tmpAgenda,_tmpResolutions,_tmpAbsentParents,_tmpAttendeesText,_tmpNote,_tmpCreatedAtEpoch)
        } else {
          // No row matched, so the caller gets null rather than an exception.
          _result = null
        }
        _result
      } finally {
        // The statement is closed on both the found and the not-found path, and also if reading a
        // column throws.
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with this id as a write inside a transaction. Deleting an id that does not
   * exist changes nothing and raises no error, and no count of removed rows is returned.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM meetings WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step runs the DELETE; its boolean result is ignored because a DELETE yields no
      // rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every meeting whose classBookId matches, in one statement inside a transaction; a
   * class book with no meetings is not an error.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM meetings WHERE classBookId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      // One step deletes all matching rows at once; no loop is needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes a student's meetings across all class books, because the filter uses studentId alone,
   * unlike observeByStudent, which also requires classBookId. Rows whose studentId is NULL are
   * never removed here.
   */
  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM meetings WHERE studentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      // As in the other deletes, the boolean returned by step is ignored and the number of rows
      // removed is not reported.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to text or an integer, so this DAO
     * needs no type converters from the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
