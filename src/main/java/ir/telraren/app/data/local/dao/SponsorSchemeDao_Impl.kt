/*
 * Stores and reads sponsor scheme nomination rows in the sponsor_scheme_nominations table through
 * Room, implementing SponsorSchemeDao. One insert adapter, built in init, serves upsert. The
 * queries and deletes each prepare their own statement on the connection Room supplies, bind
 * arguments by position and close the statement in a finally block. The two observe methods return
 * flows that Room re-runs whenever this table is written, so an upsert or delete here pushes fresh
 * lists to collectors. Every read maps the same six columns into the entity in constructor order.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.SponsorSchemeNominationEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("KotlinRedundantDiagnosticSuppress", "SENSELESS_COMPARISON")
public class SponsorSchemeDao_Impl(
  __db: RoomDatabase,
) : SponsorSchemeDao {
  /**
   * Database whose connections and table invalidation every method here goes through; assigned
   * once in init from the constructor argument.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call.
   */
  private val __insertAdapterOfSponsorSchemeNominationEntity:
      EntityInsertAdapter<SponsorSchemeNominationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSponsorSchemeNominationEntity = object :
        EntityInsertAdapter<SponsorSchemeNominationEntity>() {
      // INSERT OR REPLACE makes a clash on the table's primary or a unique key delete the old row
      // and insert this one, so upsert both creates and overwrites; the column order here must
      // match the bind positions below.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `sponsor_scheme_nominations` (`id`,`classBookId`,`studentId`,`subjectName`,`nominatedAtEpoch`,`objectiveIdsJson`) VALUES (?,?,?,?,?,?)"

      // Positions 1 to 6 follow the column list in createQuery; reordering one side without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SponsorSchemeNominationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.studentId)
        statement.bindText(4, entity.subjectName)
        statement.bindLong(5, entity.nominatedAtEpoch)
        statement.bindText(6, entity.objectiveIdsJson)
      }
    }
  }

  /**
   * Runs on a writable connection (read-only false) inside a transaction (true) and suspends the
   * caller until the row is written; the write invalidates sponsor_scheme_nominations, which
   * re-runs both observe flows.
   */
  public override suspend fun upsert(entity: SponsorSchemeNominationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSponsorSchemeNominationEntity.insert(_connection, entity)
  }

  /**
   * Emits every nomination for the class book, newest first: rows with nominatedAtEpoch 300, 100
   * and 200 come out as 300, 200, 100. An unknown classBookId gives an empty list, not null.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<SponsorSchemeNominationEntity>> {
    val _sql: String = "SELECT * FROM sponsor_scheme_nominations WHERE classBookId = ? ORDER BY nominatedAtEpoch DESC"
    // The table name array is what Room watches: a write to sponsor_scheme_nominations re-runs
    // this block and emits a new list, and false means the query runs outside a transaction.
    return createFlow(__db, false, arrayOf("sponsor_scheme_nominations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Column positions are looked up by name on each run rather than assumed from SELECT *,
        // and a missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfNominatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "nominatedAtEpoch")
        val _columnIndexOfObjectiveIdsJson: Int = getColumnIndexOrThrow(_stmt, "objectiveIdsJson")
        val _result: MutableList<SponsorSchemeNominationEntity> = mutableListOf()
        // step() advances one row and returns false after the last, so zero matches leave _result
        // empty.
        while (_stmt.step()) {
          val _item: SponsorSchemeNominationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpNominatedAtEpoch: Long
          _tmpNominatedAtEpoch = _stmt.getLong(_columnIndexOfNominatedAtEpoch)
          val _tmpObjectiveIdsJson: String
          _tmpObjectiveIdsJson = _stmt.getText(_columnIndexOfObjectiveIdsJson)
          _item = SponsorSchemeNominationEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpSubjectName,_tmpNominatedAtEpoch,_tmpObjectiveIdsJson)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, column lookup or a
        // read throws.
        _stmt.close()
      }
    }
  }

  public override fun observeByStudent(classBookId: String, studentId: String): Flow<List<SponsorSchemeNominationEntity>> {
    // No ORDER BY here, so the order of the returned nominations is whatever SQLite yields and
    // callers must not rely on it.
    val _sql: String = "SELECT * FROM sponsor_scheme_nominations WHERE classBookId = ? AND studentId = ?"
    return createFlow(__db, false, arrayOf("sponsor_scheme_nominations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfNominatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "nominatedAtEpoch")
        val _columnIndexOfObjectiveIdsJson: Int = getColumnIndexOrThrow(_stmt, "objectiveIdsJson")
        val _result: MutableList<SponsorSchemeNominationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SponsorSchemeNominationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpNominatedAtEpoch: Long
          _tmpNominatedAtEpoch = _stmt.getLong(_columnIndexOfNominatedAtEpoch)
          val _tmpObjectiveIdsJson: String
          _tmpObjectiveIdsJson = _stmt.getText(_columnIndexOfObjectiveIdsJson)
          _item = SponsorSchemeNominationEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpSubjectName,_tmpNominatedAtEpoch,_tmpObjectiveIdsJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getNomination(
    classBookId: String,
    studentId: String,
    subjectName: String,
  ): SponsorSchemeNominationEntity? {
    val _sql: String = """
        |
        |        SELECT * FROM sponsor_scheme_nominations
        |        WHERE classBookId = ? AND studentId = ? AND subjectName = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    // Read-only connection (true) with no transaction (false), since this is a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        _argIndex = 3
        _stmt.bindText(_argIndex, subjectName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfNominatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "nominatedAtEpoch")
        val _columnIndexOfObjectiveIdsJson: Int = getColumnIndexOrThrow(_stmt, "objectiveIdsJson")
        // LIMIT 1 and a single step() mean that if several rows share the three values, one of
        // them is returned with no defined choice, and no match gives null.
        val _result: SponsorSchemeNominationEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpNominatedAtEpoch: Long
          _tmpNominatedAtEpoch = _stmt.getLong(_columnIndexOfNominatedAtEpoch)
          val _tmpObjectiveIdsJson: String
          _tmpObjectiveIdsJson = _stmt.getText(_columnIndexOfObjectiveIdsJson)
          _result = SponsorSchemeNominationEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpSubjectName,_tmpNominatedAtEpoch,_tmpObjectiveIdsJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(
    classBookId: String,
    studentId: String,
    subjectName: String,
  ): Unit {
    val _sql: String = """
        |
        |        DELETE FROM sponsor_scheme_nominations
        |        WHERE classBookId = ? AND studentId = ? AND subjectName = ?
        |        
        """.trimMargin()
    // Writable and in a transaction like upsert, so a delete also re-runs the observe flows.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        _argIndex = 3
        _stmt.bindText(_argIndex, subjectName)
        // step() runs the DELETE once and no affected-row count is returned, so deleting a row
        // that does not exist is silent.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all of a student's nominations in one class book across every subject; the same
   * studentId under another class book is untouched.
   */
  public override suspend fun deleteByStudent(classBookId: String, studentId: String): Unit {
    val _sql: String = """
        |
        |        DELETE FROM sponsor_scheme_nominations
        |        WHERE classBookId = ? AND studentId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, studentId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears every nomination of the class book in one statement, whatever the student or subject.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit {
    val _sql: String = "DELETE FROM sponsor_scheme_nominations WHERE classBookId = ?"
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
    /**
     * Empty because every column binds and reads directly as String or Long, so no type converter
     * is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
