/*
 * Implements the review queries against a RoomDatabase, sharing only the database and one insert
 * adapter that are set once in init. Writes go through performSuspending inside a transaction, and
 * the one-shot read runs read-only. Each observing method wraps its query in createFlow with the
 * tables to watch, so the query runs again after those tables change. Every read follows the same
 * path: prepare the SQL on a connection Room lends, bind the id, resolve column indexes by name,
 * step through rows building HomeworkReviewEntity values, and close the statement in a finally
 * block.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HomeworkReviewDao_Impl(
  __db: RoomDatabase,
) : HomeworkReviewDao {
  /**
   * Source of every connection, both for the suspending calls and for the flows.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by every upsert call, so the INSERT text and the binding logic live in
   * one place.
   */
  private val __insertAdapterOfHomeworkReviewEntity: EntityInsertAdapter<HomeworkReviewEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfHomeworkReviewEntity = object : EntityInsertAdapter<HomeworkReviewEntity>() {
      // The column order here fixes the bind positions 1 to 7 used below. OR REPLACE gives the
      // REPLACE conflict strategy declared on the interface.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `homework_reviews` (`id`,`homeworkId`,`studentId`,`status`,`descriptiveLevel`,`feedback`,`reviewedAtEpoch`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HomeworkReviewEntity) {
        // SQLite parameter indexes start at 1. The first four fields are non-null and are bound
        // with no check.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.homeworkId)
        statement.bindText(3, entity.studentId)
        statement.bindText(4, entity.status)
        // bindText takes a non-null value, so a null field has to be bound as SQL NULL explicitly.
        // The same pattern follows for feedback and reviewedAtEpoch.
        val _tmpDescriptiveLevel: String? = entity.descriptiveLevel
        if (_tmpDescriptiveLevel == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescriptiveLevel)
        }
        val _tmpFeedback: String? = entity.feedback
        if (_tmpFeedback == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFeedback)
        }
        // The epoch value is stored as an SQLite integer through bindLong, and it is read back
        // with getLong.
        val _tmpReviewedAtEpoch: Long? = entity.reviewedAtEpoch
        if (_tmpReviewedAtEpoch == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpReviewedAtEpoch)
        }
      }
    }
  }

  /**
   * The flags passed are isReadOnly = false and inTransaction = true, so the insert runs in a
   * write transaction. Room then notifies flows watching homework_reviews.
   */
  public override suspend fun upsert(entity: HomeworkReviewEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHomeworkReviewEntity.insert(_connection, entity)
  }

  public override fun observeByHomework(homeworkId: String): Flow<List<HomeworkReviewEntity>> {
    val _sql: String = "SELECT * FROM homework_reviews WHERE homeworkId = ?"
    // The false argument means no transaction. Listing homework_reviews as the watched table makes
    // the block run again after any write to that table, including writes to other homeworks'
    // rows, and each run emits a fresh list.
    return createFlow(__db, false, arrayOf("homework_reviews")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, homeworkId)
        // Indexes are looked up by name once, before the row loop. A missing column throws here
        // instead of giving wrong data later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHomeworkId: Int = getColumnIndexOrThrow(_stmt, "homeworkId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescriptiveLevel: Int = getColumnIndexOrThrow(_stmt, "descriptiveLevel")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfReviewedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "reviewedAtEpoch")
        val _result: MutableList<HomeworkReviewEntity> = mutableListOf()
        // step returns false once rows run out. If no review matches, the loop never runs and an
        // empty list is emitted.
        while (_stmt.step()) {
          val _item: HomeworkReviewEntity
          val _tmpId: String
          // The non-null entity fields are read with getText directly. Only the three nullable
          // columns below are checked with isNull first.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpHomeworkId: String
          _tmpHomeworkId = _stmt.getText(_columnIndexOfHomeworkId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescriptiveLevel: String?
          if (_stmt.isNull(_columnIndexOfDescriptiveLevel)) {
            _tmpDescriptiveLevel = null
          } else {
            _tmpDescriptiveLevel = _stmt.getText(_columnIndexOfDescriptiveLevel)
          }
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpReviewedAtEpoch: Long?
          if (_stmt.isNull(_columnIndexOfReviewedAtEpoch)) {
            _tmpReviewedAtEpoch = null
          } else {
            _tmpReviewedAtEpoch = _stmt.getLong(_columnIndexOfReviewedAtEpoch)
          }
          // Arguments are positional, in the entity constructor's order: id, homeworkId,
          // studentId, status, descriptiveLevel, feedback, reviewedAtEpoch.
          _item = HomeworkReviewEntity(_tmpId,_tmpHomeworkId,_tmpStudentId,_tmpStatus,_tmpDescriptiveLevel,_tmpFeedback,_tmpReviewedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as observeByHomework, but only once. The flags are isReadOnly = true and
   * inTransaction = false, and the list reflects the table at the moment of the call.
   */
  public override suspend fun listByHomework(homeworkId: String): List<HomeworkReviewEntity> {
    val _sql: String = "SELECT * FROM homework_reviews WHERE homeworkId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, homeworkId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHomeworkId: Int = getColumnIndexOrThrow(_stmt, "homeworkId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescriptiveLevel: Int = getColumnIndexOrThrow(_stmt, "descriptiveLevel")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfReviewedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "reviewedAtEpoch")
        val _result: MutableList<HomeworkReviewEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeworkReviewEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpHomeworkId: String
          _tmpHomeworkId = _stmt.getText(_columnIndexOfHomeworkId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescriptiveLevel: String?
          if (_stmt.isNull(_columnIndexOfDescriptiveLevel)) {
            _tmpDescriptiveLevel = null
          } else {
            _tmpDescriptiveLevel = _stmt.getText(_columnIndexOfDescriptiveLevel)
          }
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpReviewedAtEpoch: Long?
          if (_stmt.isNull(_columnIndexOfReviewedAtEpoch)) {
            _tmpReviewedAtEpoch = null
          } else {
            _tmpReviewedAtEpoch = _stmt.getLong(_columnIndexOfReviewedAtEpoch)
          }
          _item = HomeworkReviewEntity(_tmpId,_tmpHomeworkId,_tmpStudentId,_tmpStatus,_tmpDescriptiveLevel,_tmpFeedback,_tmpReviewedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Has the same mapping as observeByHomework, with the filter on studentId in place of
   * homeworkId.
   */
  public override fun observeByStudent(studentId: String): Flow<List<HomeworkReviewEntity>> {
    val _sql: String = "SELECT * FROM homework_reviews WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("homework_reviews")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHomeworkId: Int = getColumnIndexOrThrow(_stmt, "homeworkId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescriptiveLevel: Int = getColumnIndexOrThrow(_stmt, "descriptiveLevel")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfReviewedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "reviewedAtEpoch")
        val _result: MutableList<HomeworkReviewEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeworkReviewEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpHomeworkId: String
          _tmpHomeworkId = _stmt.getText(_columnIndexOfHomeworkId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescriptiveLevel: String?
          if (_stmt.isNull(_columnIndexOfDescriptiveLevel)) {
            _tmpDescriptiveLevel = null
          } else {
            _tmpDescriptiveLevel = _stmt.getText(_columnIndexOfDescriptiveLevel)
          }
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpReviewedAtEpoch: Long?
          if (_stmt.isNull(_columnIndexOfReviewedAtEpoch)) {
            _tmpReviewedAtEpoch = null
          } else {
            _tmpReviewedAtEpoch = _stmt.getLong(_columnIndexOfReviewedAtEpoch)
          }
          _item = HomeworkReviewEntity(_tmpId,_tmpHomeworkId,_tmpStudentId,_tmpStatus,_tmpDescriptiveLevel,_tmpFeedback,_tmpReviewedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<HomeworkReviewEntity>> {
    val _sql: String = "\n        SELECT hr.* FROM homework_reviews hr\n        INNER JOIN homeworks h ON hr.homeworkId = h.id\n        WHERE h.classBookId = ?\n        "
    // Both tables are watched because the result also depends on homeworks.classBookId. For
    // example, changing a homework's classBookId from c1 to c2 re-emits c1's flow without that
    // homework's reviews.
    return createFlow(__db, false, arrayOf("homework_reviews", "homeworks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // SELECT hr.* returns only review columns, so names such as id resolve to the review's
        // columns and not to the homework's.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHomeworkId: Int = getColumnIndexOrThrow(_stmt, "homeworkId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescriptiveLevel: Int = getColumnIndexOrThrow(_stmt, "descriptiveLevel")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfReviewedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "reviewedAtEpoch")
        val _result: MutableList<HomeworkReviewEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeworkReviewEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpHomeworkId: String
          _tmpHomeworkId = _stmt.getText(_columnIndexOfHomeworkId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescriptiveLevel: String?
          if (_stmt.isNull(_columnIndexOfDescriptiveLevel)) {
            _tmpDescriptiveLevel = null
          } else {
            _tmpDescriptiveLevel = _stmt.getText(_columnIndexOfDescriptiveLevel)
          }
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpReviewedAtEpoch: Long?
          if (_stmt.isNull(_columnIndexOfReviewedAtEpoch)) {
            _tmpReviewedAtEpoch = null
          } else {
            _tmpReviewedAtEpoch = _stmt.getLong(_columnIndexOfReviewedAtEpoch)
          }
          _item = HomeworkReviewEntity(_tmpId,_tmpHomeworkId,_tmpStudentId,_tmpStatus,_tmpDescriptiveLevel,_tmpFeedback,_tmpReviewedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs inside a write transaction. use closes the statement even if step throws.
   */
  public override suspend fun deleteByHomework(homeworkId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM homework_reviews WHERE homeworkId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, homeworkId)
      // A single step runs the DELETE. When no row matches, nothing changes and no error is
      // raised.
      _stmt.step()
    }
  }

  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM homework_reviews WHERE studentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _stmt.step()
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "\n        DELETE FROM homework_reviews\n        WHERE homeworkId IN (SELECT id FROM homeworks WHERE classBookId = ?)\n           OR studentId IN (SELECT id FROM students WHERE classBookId = ?)\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      // The same value is bound at positions 1 and 2. With classBookId c1, reviews whose homework
      // is in c1 or whose student is in c1 are both deleted.
      _argIndex = 2
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * Reports no type converters, because every column maps directly to String or Long.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
