/*
 * Keeps student work records in the student_works table of a Room database. One insert adapter
 * writes whole entities. Three queries turn result rows back into StudentWorkEntity objects, and
 * three deletes remove rows by id, by student or by class book. Each query and delete prepares its
 * own statement, binds its string arguments by position starting at 1, and closes the statement in
 * a finally block, so a throwing step or read still releases it. The two observe methods return
 * flows tied to student_works, while getByClassBook and every write run once through
 * performSuspending.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.StudentWorkEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Receives the RoomDatabase and routes every call through it, either with performSuspending for
 * one-shot work or createFlow for observed queries.
 */
class StudentWorkDao_Impl(
  __db: RoomDatabase,
) : StudentWorkDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call, so the INSERT text and the bind order are
   * fixed for the whole life of the object.
   */
  private val __insertAdapterOfStudentWorkEntity: EntityInsertAdapter<StudentWorkEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfStudentWorkEntity = object : EntityInsertAdapter<StudentWorkEntity>() {
      // OR REPLACE makes this an upsert: a new row that clashes with an existing one on a primary
      // key or unique constraint replaces the old row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `student_works` (`id`,`studentId`,`subjectName`,`title`,`photoUri`,`feedback`,`score`,`mediaType`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 9 must follow the column list in createQuery exactly;
      // reordering one without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: StudentWorkEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.studentId)
        statement.bindText(3, entity.subjectName)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.photoUri)
        // Feedback is the only nullable field, so a null is written as SQL NULL rather than passed
        // to bindText.
        val _tmpFeedback: String? = entity.feedback
        if (_tmpFeedback == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFeedback)
        }
        // Score is widened from Int to Long because the statement binds integers only as Long; it
        // is narrowed back with toInt when read.
        statement.bindLong(7, entity.score.toLong())
        statement.bindText(8, entity.mediaType)
        statement.bindLong(9, entity.createdAtEpoch)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; the single adapter insert either lands whole or not at
   * all.
   */
  public override suspend fun upsert(entity: StudentWorkEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudentWorkEntity.insert(_connection, entity)
  }

  public override fun observeByStudent(studentId: String): Flow<List<StudentWorkEntity>> {
    val _sql: String = "SELECT * FROM student_works WHERE studentId = ? ORDER BY createdAtEpoch DESC"
    // The table array tells the flow which table to watch, so any write to student_works reruns
    // this block and emits a fresh list.
    return createFlow(__db, false, arrayOf("student_works")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        // Columns are looked up by name because SELECT * fixes no order in the code; a missing
        // column throws at once instead of reading the wrong slot.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<StudentWorkEntity> = mutableListOf()
        // Each step advances one row; when no row matches the student, the loop never runs and the
        // flow emits an empty list.
        while (_stmt.step()) {
          val _item: StudentWorkEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          // Arguments follow the entity constructor's order, which also matches the INSERT column
          // order above.
          _item = StudentWorkEntity(_tmpId,_tmpStudentId,_tmpSubjectName,_tmpTitle,_tmpPhotoUri,_tmpFeedback,_tmpScore,_tmpMediaType,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Joins through students, so a work row whose studentId has no matching student row is left out
   * of the result.
   */
  public override suspend fun getByClassBook(classBookId: String): List<StudentWorkEntity> {
    val _sql: String = """
        |
        |        SELECT w.* FROM student_works w
        |        INNER JOIN students s ON w.studentId = s.id
        |        WHERE s.classBookId = ?
        |        ORDER BY w.createdAtEpoch DESC
        |        
        """.trimMargin()
    // Read-only and outside a transaction, so this is a single snapshot. Unlike the observe
    // methods it does not follow later changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<StudentWorkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentWorkEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _item = StudentWorkEntity(_tmpId,_tmpStudentId,_tmpSubjectName,_tmpTitle,_tmpPhotoUri,_tmpFeedback,_tmpScore,_tmpMediaType,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByStudentAndSubject(studentId: String, subjectName: String):
      Flow<List<StudentWorkEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM student_works
        |        WHERE studentId = ? AND subjectName = ?
        |        ORDER BY createdAtEpoch DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("student_works")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        // The second placeholder, subjectName, binds at index 2. An empty subjectName matches only
        // rows whose stored subject is also empty.
        _argIndex = 2
        _stmt.bindText(_argIndex, subjectName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfFeedback: Int = getColumnIndexOrThrow(_stmt, "feedback")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<StudentWorkEntity> = mutableListOf()
        // Rows arrive newest first by createdAtEpoch. Rows with equal timestamps come in no set
        // order.
        while (_stmt.step()) {
          val _item: StudentWorkEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPhotoUri: String
          _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          val _tmpFeedback: String?
          if (_stmt.isNull(_columnIndexOfFeedback)) {
            _tmpFeedback = null
          } else {
            _tmpFeedback = _stmt.getText(_columnIndexOfFeedback)
          }
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _item = StudentWorkEntity(_tmpId,_tmpStudentId,_tmpSubjectName,_tmpTitle,_tmpPhotoUri,_tmpFeedback,_tmpScore,_tmpMediaType,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most the rows whose id equals the argument; if none match, the step changes nothing
   * and no error is raised.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM student_works WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The subquery resolves students by classBookId at the moment it runs, so this must be called
   * before those student rows are removed or it finds no students and deletes nothing.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM student_works WHERE studentId IN (
        |            SELECT id FROM students WHERE classBookId = ?
        |        )
        |        
        """.trimMargin()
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
   * Removes every work of one student in a single statement, matching on studentId alone without
   * looking at the students table.
   */
  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM student_works WHERE studentId = ?"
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
     * The entity's columns are all strings or integers, so no type converters are needed and the
     * list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
