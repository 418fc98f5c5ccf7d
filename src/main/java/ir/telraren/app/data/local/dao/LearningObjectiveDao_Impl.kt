/*
 * Room-style data access for the learning_objectives table, built directly on prepared SQLite
 * statements. Writes go through one shared insert adapter or a short UPDATE/DELETE statement, each
 * inside a write transaction. One-shot reads run on a read-only connection and map each row by
 * hand into LearningObjectiveEntity. The observe methods return Flows that re-run their query
 * whenever learning_objectives is written to. Only observeByGrade, observeSubjects and
 * observeBySubject filter out rows whose isRetired flag is set; the other reads include them.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ir.telraren.app.data.local.entity.LearningObjectiveEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:function-naming")
class LearningObjectiveDao_Impl(
    private val __db: RoomDatabase,
) : LearningObjectiveDao {
  /**
   * Shared by insertAll and upsert, so both write the same seven columns in the same order.
   */
  private val __insertAdapterOfLearningObjectiveEntity =
      object : EntityInsertAdapter<LearningObjectiveEntity>() {
        // With OR REPLACE, a row that clashes with an existing key or unique constraint replaces
        // the old row instead of failing the insert.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `learning_objectives` (`id`,`gradeCode`,`subjectName`,`topicName`,`title`,`sortOrder`,`isRetired`) VALUES (?,?,?,?,?,?,?)"

        // Bind indexes are 1-based and must follow the column list in createQuery, so id goes to 1
        // and isRetired goes to 7.
        protected override fun bind(statement: SQLiteStatement, entity: LearningObjectiveEntity) {
          statement.bindText(1, entity.id)
          statement.bindLong(2, entity.gradeCode.toLong())
          statement.bindText(3, entity.subjectName)
          statement.bindText(4, entity.topicName)
          statement.bindText(5, entity.title)
          statement.bindLong(6, entity.sortOrder.toLong())
          // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
          // false becomes 0.
          val _tmp: Int = if (entity.isRetired) 1 else 0
          statement.bindLong(7, _tmp.toLong())
        }
      }

  /**
   * Passing true as the last argument runs the whole list in one write transaction, so an
   * exception on any row rolls back the entire batch. An empty list writes nothing.
   */
  public override suspend fun insertAll(items: List<LearningObjectiveEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfLearningObjectiveEntity.insert(_connection, items)
      }

  /**
   * Goes through the same INSERT OR REPLACE adapter as insertAll, so saving an entity whose key
   * already exists overwrites every column of the stored row.
   */
  public override suspend fun upsert(entity: LearningObjectiveEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfLearningObjectiveEntity.insert(_connection, entity)
      }

  /**
   * Runs on a read-only connection without a transaction, because the two boolean arguments are
   * true and false.
   */
  public override suspend fun countAll(): Int {
    val _sql: String = "SELECT COUNT(*) FROM learning_objectives"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback in case step
        // finds no row.
        if (_stmt.step()) {
          val _result: Int
          // SQLite returns the count as a Long, and toInt truncates it to fit the interface's Int.
          _result = _stmt.getLong(0).toInt()
          _result
        } else  {
          0
        }
      } finally {
        // Closing in finally releases the prepared statement even when reading the row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full table, retired rows included, and re-queries whenever learning_objectives
   * changes.
   */
  public override fun observeAll(): Flow<List<LearningObjectiveEntity>> {
    // Rows are sorted by grade first, then by sortOrder within a grade. For example, (grade 2,
    // sort 1) comes after (grade 1, sort 5).
    val _sql: String = "SELECT * FROM learning_objectives ORDER BY gradeCode, sortOrder"
    // The table-name array controls which writes trigger a new emission. Passing false means the
    // query does not run inside a transaction.
    return createFlow(__db, false, arrayOf("learning_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up by name once, before the row loop. getColumnIndexOrThrow
        // throws if a column is missing from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfIsRetired: Int = getColumnIndexOrThrow(_stmt, "isRetired")
        val _result: MutableList<LearningObjectiveEntity> = mutableListOf()
        // Each step moves to the next row and returns false once no rows remain, so an empty table
        // gives an empty list.
        while (_stmt.step()) {
          val _item: LearningObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGradeCode: Int
          // gradeCode is stored as an integer and narrowed back to Int with toInt.
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpIsRetired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRetired).toInt()
          // Any nonzero stored value reads back as retired, not only the 1 that bind writes.
          _tmpIsRetired = _tmp != 0
          _item =
              LearningObjectiveEntity(_tmpId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpSortOrder,_tmpIsRetired)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row, retired ones included, as a one-time snapshot. Without ORDER BY, SQL does
   * not define the row order.
   */
  public override suspend fun getAll(): List<LearningObjectiveEntity> {
    val _sql: String = "SELECT * FROM learning_objectives"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfIsRetired: Int = getColumnIndexOrThrow(_stmt, "isRetired")
        val _result: MutableList<LearningObjectiveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LearningObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpIsRetired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRetired).toInt()
          _tmpIsRetired = _tmp != 0
          _item =
              LearningObjectiveEntity(_tmpId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpSortOrder,_tmpIsRetired)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single row by id on a read-only connection and returns null when no row matches.
   */
  public override suspend fun getById(id: String): LearningObjectiveEntity? {
    val _sql: String = "SELECT * FROM learning_objectives WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single ? placeholder in the query is bound at index 1.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfIsRetired: Int = getColumnIndexOrThrow(_stmt, "isRetired")
        val _result: LearningObjectiveEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpIsRetired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRetired).toInt()
          _tmpIsRetired = _tmp != 0
          _result =
              LearningObjectiveEntity(_tmpId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpSortOrder,_tmpIsRetired)
        } else {
          // An unknown id gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Skips retired rows (isRetired = 0) and orders the rest by sortOrder within the given grade. It
   * re-emits on any change to learning_objectives.
   */
  public override fun observeByGrade(gradeCode: Int): Flow<List<LearningObjectiveEntity>> {
    val _sql: String =
        "SELECT * FROM learning_objectives WHERE gradeCode = ? AND isRetired = 0 ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("learning_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfIsRetired: Int = getColumnIndexOrThrow(_stmt, "isRetired")
        val _result: MutableList<LearningObjectiveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LearningObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpIsRetired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRetired).toInt()
          _tmpIsRetired = _tmp != 0
          _item =
              LearningObjectiveEntity(_tmpId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpSortOrder,_tmpIsRetired)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists each active subject name once for the grade, in alphabetical order by subjectName. A
   * subject disappears from the list once all of its rows are retired.
   */
  public override fun observeSubjects(gradeCode: Int): Flow<List<String>> {
    val _sql: String =
        "SELECT DISTINCT subjectName FROM learning_objectives WHERE gradeCode = ? AND isRetired = 0 ORDER BY subjectName"
    return createFlow(__db, false, arrayOf("learning_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // The query selects a single column, so it is always at index 0.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by grade and subject together and skips retired rows. The result is ordered by
   * sortOrder.
   */
  public override fun observeBySubject(gradeCode: Int, subject: String):
      Flow<List<LearningObjectiveEntity>> {
    val _sql: String =
        "SELECT * FROM learning_objectives WHERE gradeCode = ? AND subjectName = ? AND isRetired = 0 ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("learning_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, gradeCode.toLong())
        // The placeholders are bound in query order: gradeCode goes to 1, then subject goes to 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, subject)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfIsRetired: Int = getColumnIndexOrThrow(_stmt, "isRetired")
        val _result: MutableList<LearningObjectiveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LearningObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpIsRetired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRetired).toInt()
          _tmpIsRetired = _tmp != 0
          _item =
              LearningObjectiveEntity(_tmpId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpSortOrder,_tmpIsRetired)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isRetired but keeps the row. Afterwards the row drops out of the grade and subject Flows,
   * but getAll, getById, observeAll and countAll still return it. An unknown id updates nothing
   * and does not throw.
   */
  public override suspend fun markRetired(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE learning_objectives SET isRetired = 1 WHERE id = ?"
    // use closes the statement once the block finishes, even when step throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step runs the UPDATE; there are no result rows to read.
      _stmt.step()
    }
  }

  /**
   * Removes the row entirely, unlike markRetired. An unknown id deletes nothing and does not
   * throw.
   */
  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM learning_objectives WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Clears every row, retired or not, in one write transaction. Every Flow from this DAO then
   * emits an empty list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM learning_objectives"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * The list of type converters is empty because every column is bound directly as text or a long.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
