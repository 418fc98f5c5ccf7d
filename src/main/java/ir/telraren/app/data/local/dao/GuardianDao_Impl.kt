/*
 * Implements GuardianDao against the `guardians` table with one batch upsert, a live per-student
 * query, a one-shot query that joins through `students` by class book, and two deletes. Each
 * statement is prepared on a connection from the RoomDatabase, gets its single string argument
 * bound at index 1, is stepped, and is closed in a finally block. The two reads map rows into
 * GuardianEntity the same way, looking up column indexes by name once per run. The upsert and both
 * deletes run inside a write transaction, and the flow re-queries after changes to `guardians`.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.GuardianEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class GuardianDao_Impl(
  __db: RoomDatabase,
) : GuardianDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfGuardianEntity: EntityInsertAdapter<GuardianEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE turns this adapter into an upsert: a row that clashes on a unique key is
    // removed and written again with all seven values. The bind indexes 1–7 must keep the order of
    // the column list.
    this.__insertAdapterOfGuardianEntity = object : EntityInsertAdapter<GuardianEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guardians` (`id`,`studentId`,`type`,`fullName`,`job`,`phone`,`notes`) VALUES (?,?,?,?,?,?,?)"

      // Only job, phone and notes are checked for null, because bindText takes a non-null String;
      // a null there is stored as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: GuardianEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.studentId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.fullName)
        val _tmpJob: String? = entity.job
        if (_tmpJob == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpJob)
        }
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPhone)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNotes)
        }
      }
    }
  }

  /**
   * All items are written in one transaction, so a failure part way leaves none of the batch
   * applied. An empty list writes nothing.
   */
  public override suspend fun upsertAll(items: List<GuardianEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGuardianEntity.insert(_connection, items)
  }

  /**
   * The block runs again on any change to `guardians`, not only this student's rows, so
   * subscribers can receive equal lists. The query has no ORDER BY, so row order is not defined.
   */
  public override fun observeByStudent(studentId: String): Flow<List<GuardianEntity>> {
    val _sql: String = "SELECT * FROM guardians WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("guardians")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        // Each index is looked up by name, so the mapping below does not depend on column order. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfJob: Int = getColumnIndexOrThrow(_stmt, "job")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<GuardianEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GuardianEntity
          val _tmpId: String
          // The first four columns are read without an isNull check, to match GuardianEntity's
          // non-null parameters.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          // isNull is checked first so that SQL NULL becomes Kotlin null rather than being read as
          // text.
          val _tmpJob: String?
          if (_stmt.isNull(_columnIndexOfJob)) {
            _tmpJob = null
          } else {
            _tmpJob = _stmt.getText(_columnIndexOfJob)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = GuardianEntity(_tmpId,_tmpStudentId,_tmpType,_tmpFullName,_tmpJob,_tmpPhone,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if stepping or mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns guardians whose student row has the given classBookId. A guardian whose studentId
   * matches no student is left out. Selecting g.* keeps students' own `id` column out of the
   * result, so the name lookup for "id" finds the guardian's.
   */
  public override suspend fun getByClassBook(classBookId: String): List<GuardianEntity> {
    val _sql: String = """
        |
        |        SELECT g.* FROM guardians g
        |        INNER JOIN students s ON g.studentId = s.id
        |        WHERE s.classBookId = ?
        |        
        """.trimMargin()
    // Runs read-only and outside a transaction, once per call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfJob: Int = getColumnIndexOrThrow(_stmt, "job")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<GuardianEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GuardianEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpJob: String?
          if (_stmt.isNull(_columnIndexOfJob)) {
            _tmpJob = null
          } else {
            _tmpJob = _stmt.getText(_columnIndexOfJob)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = GuardianEntity(_tmpId,_tmpStudentId,_tmpType,_tmpFullName,_tmpJob,_tmpPhone,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every guardian of the student. If none match, nothing happens and no error is raised.
   */
  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM guardians WHERE studentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The subquery finds guardians through `students`. It must run while the class book's students
   * still exist; if they are deleted first, it matches nothing and their guardians remain.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM guardians WHERE studentId IN (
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

  public companion object {
    /**
     * The list is empty because every column is bound and read directly as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
