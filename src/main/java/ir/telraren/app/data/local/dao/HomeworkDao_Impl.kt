/*
 * Stores and reads homework rows in the SQLite table homeworks through a Room RoomDatabase,
 * mapping each row to and from a HomeworkEntity across thirteen columns. The three write methods,
 * upsert, delete and deleteByClassBook, each run through performSuspending as a write inside a
 * transaction. The one-shot reads run read-only and outside a transaction. The two observe methods
 * wrap their query in createFlow on the homeworks table, so Room runs them again after any write
 * that invalidates that table, including the writes in this class. Every read prepares a
 * statement, binds its arguments from index 1, finds each column by name, steps through the rows
 * to build entities and closes the statement in finally.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.HomeworkEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements HomeworkDao over the single RoomDatabase passed to the constructor. The suppressions
 * only silence cast and projection warnings and do not change behaviour.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class HomeworkDao_Impl(
  __db: RoomDatabase,
) : HomeworkDao {
  /**
   * Shared by every method. Writes, one-shot reads and observed flows all open their connections
   * through this database, so they see the same data and rely on the same table-invalidation
   * tracking.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Built once per DAO and reused by every upsert. The adapter takes its SQL text from createQuery
   * and fills that statement with bind for each entity passed to insert.
   */
  private val __insertAdapterOfHomeworkEntity: EntityInsertAdapter<HomeworkEntity> = object :
      EntityInsertAdapter<HomeworkEntity>() {
    // INSERT OR REPLACE turns the insert into an upsert. When the new row clashes with an existing
    // row on a primary-key or unique constraint, SQLite deletes the old row and inserts this one,
    // so every column is replaced rather than the call failing. The thirteen placeholders follow
    // the column list in order, and bind must keep that same order.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `homeworks` (`id`,`classBookId`,`subjectName`,`title`,`description`,`assignedDateIso`,`dueDateIso`,`reviewDateIso`,`createdAtEpoch`,`assigneeMode`,`assigneeIdsCsv`,`assigneeLabel`,`evaluationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Positions start at 1 and match the column list in createQuery: position 1 is id, 9 is
    // createdAtEpoch and 13 is evaluationType. Adding or reordering a column means changing both
    // the query text and these indexes together.
    protected override fun bind(statement: SQLiteStatement, entity: HomeworkEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.classBookId)
      statement.bindText(3, entity.subjectName)
      statement.bindText(4, entity.title)
      // description is nullable, so a null value is bound explicitly as SQL NULL instead of going
      // through bindText. The reads below use isNull to turn that NULL back into null.
      val _tmpDescription: String? = entity.description
      if (_tmpDescription == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDescription)
      }
      statement.bindText(6, entity.assignedDateIso)
      statement.bindText(7, entity.dueDateIso)
      // reviewDateIso is the other nullable field and gets the same NULL handling as description,
      // at position 8.
      val _tmpReviewDateIso: String? = entity.reviewDateIso
      if (_tmpReviewDateIso == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpReviewDateIso)
      }
      // createdAtEpoch is the only numeric column and is stored with bindLong as a 64-bit integer.
      // Every other non-null field is bound as text.
      statement.bindLong(9, entity.createdAtEpoch)
      statement.bindText(10, entity.assigneeMode)
      statement.bindText(11, entity.assigneeIdsCsv)
      statement.bindText(12, entity.assigneeLabel)
      statement.bindText(13, entity.evaluationType)
    }
  }

  /**
   * Runs as a write (the read-only flag is false) inside a transaction, so the insert either fully
   * applies or not at all. The write invalidates homeworks, which makes any active
   * observeByClassBook or observeById flow emit again.
   */
  public override suspend fun upsert(entity: HomeworkEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfHomeworkEntity.insert(_connection, entity)
  }

  /**
   * Emits the homework list for one class book, highest dueDateIso first, and emits again whenever
   * the homeworks table changes. A classBookId with no rows yields an empty list, never null.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<HomeworkEntity>> {
    // dueDateIso is sorted as stored text, not as a parsed date. The newest-first order therefore
    // holds only while every value uses the same fixed-width format.
    val _sql: String = "SELECT * FROM homeworks WHERE classBookId = ? ORDER BY dueDateIso DESC"
    // createFlow watches the homeworks table and runs this block on first collection and again
    // after each invalidating write, so every emission is a freshly built list. The false argument
    // means the query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("homeworks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has a single placeholder, at position 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Columns are found by name in the SELECT * result, so the column order of the table does
        // not matter. If a column is missing, getColumnIndexOrThrow throws instead of reading the
        // wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAssignedDateIso: Int = getColumnIndexOrThrow(_stmt, "assignedDateIso")
        val _columnIndexOfDueDateIso: Int = getColumnIndexOrThrow(_stmt, "dueDateIso")
        val _columnIndexOfReviewDateIso: Int = getColumnIndexOrThrow(_stmt, "reviewDateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfAssigneeMode: Int = getColumnIndexOrThrow(_stmt, "assigneeMode")
        val _columnIndexOfAssigneeIdsCsv: Int = getColumnIndexOrThrow(_stmt, "assigneeIdsCsv")
        val _columnIndexOfAssigneeLabel: Int = getColumnIndexOrThrow(_stmt, "assigneeLabel")
        val _columnIndexOfEvaluationType: Int = getColumnIndexOrThrow(_stmt, "evaluationType")
        // Starts empty, so a class book with no matching rows produces an empty list.
        val _result: MutableList<HomeworkEntity> = mutableListOf()
        // step moves to the next row and returns false once the rows run out. Each pass of the
        // loop builds one entity from the current row.
        while (_stmt.step()) {
          val _item: HomeworkEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          // Checked with isNull before reading, so a stored NULL comes back as null instead of
          // being read as text.
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpAssignedDateIso: String
          _tmpAssignedDateIso = _stmt.getText(_columnIndexOfAssignedDateIso)
          val _tmpDueDateIso: String
          _tmpDueDateIso = _stmt.getText(_columnIndexOfDueDateIso)
          val _tmpReviewDateIso: String?
          if (_stmt.isNull(_columnIndexOfReviewDateIso)) {
            _tmpReviewDateIso = null
          } else {
            _tmpReviewDateIso = _stmt.getText(_columnIndexOfReviewDateIso)
          }
          val _tmpCreatedAtEpoch: Long
          // Read as a 64-bit integer to match the bindLong used when writing.
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpAssigneeMode: String
          _tmpAssigneeMode = _stmt.getText(_columnIndexOfAssigneeMode)
          val _tmpAssigneeIdsCsv: String
          _tmpAssigneeIdsCsv = _stmt.getText(_columnIndexOfAssigneeIdsCsv)
          val _tmpAssigneeLabel: String
          _tmpAssigneeLabel = _stmt.getText(_columnIndexOfAssigneeLabel)
          val _tmpEvaluationType: String
          _tmpEvaluationType = _stmt.getText(_columnIndexOfEvaluationType)
          // The arguments are positional and must follow the HomeworkEntity constructor order,
          // which matches the column order used by the insert.
          _item =
              HomeworkEntity(_tmpId,_tmpClassBookId,_tmpSubjectName,_tmpTitle,_tmpDescription,_tmpAssignedDateIso,_tmpDueDateIso,_tmpReviewDateIso,_tmpCreatedAtEpoch,_tmpAssigneeMode,_tmpAssigneeIdsCsv,_tmpAssigneeLabel,_tmpEvaluationType)
          _result.add(_item)
        }
        _result
      } finally {
        // Sits in finally, so the statement is closed both on a normal return and when binding or
        // mapping throws, for example from getColumnIndexOrThrow.
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getById but as an observed flow. It emits the matching entity, or null
   * when no row has this id, and emits again after every write to homeworks. If that write deletes
   * the row, the next emission is null.
   */
  public override fun observeById(id: String): Flow<HomeworkEntity?> {
    val _sql: String = "SELECT * FROM homeworks WHERE id = ?"
    return createFlow(__db, false, arrayOf("homeworks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAssignedDateIso: Int = getColumnIndexOrThrow(_stmt, "assignedDateIso")
        val _columnIndexOfDueDateIso: Int = getColumnIndexOrThrow(_stmt, "dueDateIso")
        val _columnIndexOfReviewDateIso: Int = getColumnIndexOrThrow(_stmt, "reviewDateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfAssigneeMode: Int = getColumnIndexOrThrow(_stmt, "assigneeMode")
        val _columnIndexOfAssigneeIdsCsv: Int = getColumnIndexOrThrow(_stmt, "assigneeIdsCsv")
        val _columnIndexOfAssigneeLabel: Int = getColumnIndexOrThrow(_stmt, "assigneeLabel")
        val _columnIndexOfEvaluationType: Int = getColumnIndexOrThrow(_stmt, "evaluationType")
        // A single step is enough here: only the first row is read, and a false step means there
        // was no match, which gives null.
        val _result: HomeworkEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpAssignedDateIso: String
          _tmpAssignedDateIso = _stmt.getText(_columnIndexOfAssignedDateIso)
          val _tmpDueDateIso: String
          _tmpDueDateIso = _stmt.getText(_columnIndexOfDueDateIso)
          val _tmpReviewDateIso: String?
          if (_stmt.isNull(_columnIndexOfReviewDateIso)) {
            _tmpReviewDateIso = null
          } else {
            _tmpReviewDateIso = _stmt.getText(_columnIndexOfReviewDateIso)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpAssigneeMode: String
          _tmpAssigneeMode = _stmt.getText(_columnIndexOfAssigneeMode)
          val _tmpAssigneeIdsCsv: String
          _tmpAssigneeIdsCsv = _stmt.getText(_columnIndexOfAssigneeIdsCsv)
          val _tmpAssigneeLabel: String
          _tmpAssigneeLabel = _stmt.getText(_columnIndexOfAssigneeLabel)
          val _tmpEvaluationType: String
          _tmpEvaluationType = _stmt.getText(_columnIndexOfEvaluationType)
          _result =
              HomeworkEntity(_tmpId,_tmpClassBookId,_tmpSubjectName,_tmpTitle,_tmpDescription,_tmpAssignedDateIso,_tmpDueDateIso,_tmpReviewDateIso,_tmpCreatedAtEpoch,_tmpAssigneeMode,_tmpAssigneeIdsCsv,_tmpAssigneeLabel,_tmpEvaluationType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeById. It runs once, read-only (true) and outside a transaction
   * (false), and returns null when no row has the id.
   */
  public override suspend fun getById(id: String): HomeworkEntity? {
    val _sql: String = "SELECT * FROM homeworks WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAssignedDateIso: Int = getColumnIndexOrThrow(_stmt, "assignedDateIso")
        val _columnIndexOfDueDateIso: Int = getColumnIndexOrThrow(_stmt, "dueDateIso")
        val _columnIndexOfReviewDateIso: Int = getColumnIndexOrThrow(_stmt, "reviewDateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfAssigneeMode: Int = getColumnIndexOrThrow(_stmt, "assigneeMode")
        val _columnIndexOfAssigneeIdsCsv: Int = getColumnIndexOrThrow(_stmt, "assigneeIdsCsv")
        val _columnIndexOfAssigneeLabel: Int = getColumnIndexOrThrow(_stmt, "assigneeLabel")
        val _columnIndexOfEvaluationType: Int = getColumnIndexOrThrow(_stmt, "evaluationType")
        val _result: HomeworkEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpAssignedDateIso: String
          _tmpAssignedDateIso = _stmt.getText(_columnIndexOfAssignedDateIso)
          val _tmpDueDateIso: String
          _tmpDueDateIso = _stmt.getText(_columnIndexOfDueDateIso)
          val _tmpReviewDateIso: String?
          if (_stmt.isNull(_columnIndexOfReviewDateIso)) {
            _tmpReviewDateIso = null
          } else {
            _tmpReviewDateIso = _stmt.getText(_columnIndexOfReviewDateIso)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpAssigneeMode: String
          _tmpAssigneeMode = _stmt.getText(_columnIndexOfAssigneeMode)
          val _tmpAssigneeIdsCsv: String
          _tmpAssigneeIdsCsv = _stmt.getText(_columnIndexOfAssigneeIdsCsv)
          val _tmpAssigneeLabel: String
          _tmpAssigneeLabel = _stmt.getText(_columnIndexOfAssigneeLabel)
          val _tmpEvaluationType: String
          _tmpEvaluationType = _stmt.getText(_columnIndexOfEvaluationType)
          _result =
              HomeworkEntity(_tmpId,_tmpClassBookId,_tmpSubjectName,_tmpTitle,_tmpDescription,_tmpAssignedDateIso,_tmpDueDateIso,_tmpReviewDateIso,_tmpCreatedAtEpoch,_tmpAssigneeMode,_tmpAssigneeIdsCsv,_tmpAssigneeLabel,_tmpEvaluationType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one homework by class book, subject and assigned date together. All three values must
   * match the stored text exactly.
   */
  public override suspend fun findBySubjectAndAssignedDate(
    classBookId: String,
    subjectName: String,
    assignedDateIso: String,
  ): HomeworkEntity? {
    // trimMargin strips the indentation before each | character. The blank lines and spaces that
    // remain do not change how SQLite parses the query.
    val _sql: String = """
        |
        |        SELECT * FROM homeworks
        |        WHERE classBookId = ?
        |          AND subjectName = ?
        |          AND assignedDateIso = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    // Because of LIMIT 1, only one row comes back when several rows share the same class book,
    // subject and assigned date. The query has no ORDER BY, so it does not define which of those
    // rows is returned.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are filled in the order they appear in the WHERE clause: classBookId at 1,
        // subjectName at 2 and assignedDateIso at 3.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, subjectName)
        _argIndex = 3
        _stmt.bindText(_argIndex, assignedDateIso)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAssignedDateIso: Int = getColumnIndexOrThrow(_stmt, "assignedDateIso")
        val _columnIndexOfDueDateIso: Int = getColumnIndexOrThrow(_stmt, "dueDateIso")
        val _columnIndexOfReviewDateIso: Int = getColumnIndexOrThrow(_stmt, "reviewDateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfAssigneeMode: Int = getColumnIndexOrThrow(_stmt, "assigneeMode")
        val _columnIndexOfAssigneeIdsCsv: Int = getColumnIndexOrThrow(_stmt, "assigneeIdsCsv")
        val _columnIndexOfAssigneeLabel: Int = getColumnIndexOrThrow(_stmt, "assigneeLabel")
        val _columnIndexOfEvaluationType: Int = getColumnIndexOrThrow(_stmt, "evaluationType")
        val _result: HomeworkEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpAssignedDateIso: String
          _tmpAssignedDateIso = _stmt.getText(_columnIndexOfAssignedDateIso)
          val _tmpDueDateIso: String
          _tmpDueDateIso = _stmt.getText(_columnIndexOfDueDateIso)
          val _tmpReviewDateIso: String?
          if (_stmt.isNull(_columnIndexOfReviewDateIso)) {
            _tmpReviewDateIso = null
          } else {
            _tmpReviewDateIso = _stmt.getText(_columnIndexOfReviewDateIso)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpAssigneeMode: String
          _tmpAssigneeMode = _stmt.getText(_columnIndexOfAssigneeMode)
          val _tmpAssigneeIdsCsv: String
          _tmpAssigneeIdsCsv = _stmt.getText(_columnIndexOfAssigneeIdsCsv)
          val _tmpAssigneeLabel: String
          _tmpAssigneeLabel = _stmt.getText(_columnIndexOfAssigneeLabel)
          val _tmpEvaluationType: String
          _tmpEvaluationType = _stmt.getText(_columnIndexOfEvaluationType)
          _result =
              HomeworkEntity(_tmpId,_tmpClassBookId,_tmpSubjectName,_tmpTitle,_tmpDescription,_tmpAssignedDateIso,_tmpDueDateIso,_tmpReviewDateIso,_tmpCreatedAtEpoch,_tmpAssigneeMode,_tmpAssigneeIdsCsv,_tmpAssigneeLabel,_tmpEvaluationType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every homework for one subject in one class book as a one-shot read. The query has no
   * ORDER BY, so callers cannot rely on the row order. No matching rows gives an empty list.
   */
  public override suspend fun listBySubject(classBookId: String, subjectName: String):
      List<HomeworkEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM homeworks
        |        WHERE classBookId = ? AND subjectName = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, subjectName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAssignedDateIso: Int = getColumnIndexOrThrow(_stmt, "assignedDateIso")
        val _columnIndexOfDueDateIso: Int = getColumnIndexOrThrow(_stmt, "dueDateIso")
        val _columnIndexOfReviewDateIso: Int = getColumnIndexOrThrow(_stmt, "reviewDateIso")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfAssigneeMode: Int = getColumnIndexOrThrow(_stmt, "assigneeMode")
        val _columnIndexOfAssigneeIdsCsv: Int = getColumnIndexOrThrow(_stmt, "assigneeIdsCsv")
        val _columnIndexOfAssigneeLabel: Int = getColumnIndexOrThrow(_stmt, "assigneeLabel")
        val _columnIndexOfEvaluationType: Int = getColumnIndexOrThrow(_stmt, "evaluationType")
        // Starts empty, so when the class book and subject match nothing, the method returns an
        // empty list rather than null.
        val _result: MutableList<HomeworkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeworkEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpAssignedDateIso: String
          _tmpAssignedDateIso = _stmt.getText(_columnIndexOfAssignedDateIso)
          val _tmpDueDateIso: String
          _tmpDueDateIso = _stmt.getText(_columnIndexOfDueDateIso)
          val _tmpReviewDateIso: String?
          if (_stmt.isNull(_columnIndexOfReviewDateIso)) {
            _tmpReviewDateIso = null
          } else {
            _tmpReviewDateIso = _stmt.getText(_columnIndexOfReviewDateIso)
          }
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpAssigneeMode: String
          _tmpAssigneeMode = _stmt.getText(_columnIndexOfAssigneeMode)
          val _tmpAssigneeIdsCsv: String
          _tmpAssigneeIdsCsv = _stmt.getText(_columnIndexOfAssigneeIdsCsv)
          val _tmpAssigneeLabel: String
          _tmpAssigneeLabel = _stmt.getText(_columnIndexOfAssigneeLabel)
          val _tmpEvaluationType: String
          _tmpEvaluationType = _stmt.getText(_columnIndexOfEvaluationType)
          _item =
              HomeworkEntity(_tmpId,_tmpClassBookId,_tmpSubjectName,_tmpTitle,_tmpDescription,_tmpAssignedDateIso,_tmpDueDateIso,_tmpReviewDateIso,_tmpCreatedAtEpoch,_tmpAssigneeMode,_tmpAssigneeIdsCsv,_tmpAssigneeLabel,_tmpEvaluationType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by id inside a write transaction. An id with no row deletes nothing and raises no
   * error. A real deletion invalidates homeworks, so active observers emit again.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM homeworks WHERE id = ?"
    // use closes the statement after the single step that executes the DELETE, even if binding or
    // stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes all homeworks of one class book in a single statement inside a transaction, so the
   * rows are deleted together or not at all. Having no matching rows is not an error.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM homeworks WHERE classBookId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * Reports that this DAO needs no type converter classes, because every column is read and
   * written directly as text or as a 64-bit integer.
   */
  public companion object {
    private val REQUIRED_CONVERTERS: List<KClass<*>> = emptyList()

    public fun getRequiredConverters(): List<KClass<*>> = REQUIRED_CONVERTERS
  }
}
