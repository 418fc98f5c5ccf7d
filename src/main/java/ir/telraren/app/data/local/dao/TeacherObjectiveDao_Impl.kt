/*
 * Implements TeacherObjectiveDao over the teacher_objectives table with prepared statements run on
 * connections from a RoomDatabase. Writes go through performSuspending as read-write transactions,
 * using either the shared insert adapter (for upsert) or a single bound UPDATE or DELETE. Reads
 * prepare a SELECT *, look up each column's index by name, and map every row to a
 * TeacherObjectiveEntity with the same column-to-field conversion. The two observe methods wrap
 * that mapping in createFlow, so the query reruns whenever teacher_objectives is written. Every
 * statement is closed in a finally block, so a failure partway through a read still releases it.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The class holds only the database handle, and each method takes a connection from it per call,
 * so no state survives between queries.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site", "ktlint:standard:trailing-comma-on-declaration-site")
public class TeacherObjectiveDao_Impl(
  private val __db: RoomDatabase,
) : TeacherObjectiveDao {
  /**
   * The adapter is built once and reused by upsert. Its SQL and bind() must list columns in the
   * same order, because bind positions 1 to 9 map to the nine placeholders in createQuery.
   */
  private val __insertAdapterOfTeacherObjectiveEntity: EntityInsertAdapter<TeacherObjectiveEntity> =
      object : EntityInsertAdapter<TeacherObjectiveEntity>() {
        // With OR REPLACE, a row that violates a uniqueness constraint of the table is deleted and
        // this one is inserted in its place, so the call does not fail on such a conflict.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `teacher_objectives` (`id`,`classBookId`,`baseObjectiveId`,`gradeCode`,`subjectName`,`topicName`,`title`,`isDeleted`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TeacherObjectiveEntity) {
          statement.bindText(1, entity.id)
          statement.bindText(2, entity.classBookId)
          // baseObjectiveId is the only nullable field, so it needs an explicit SQL NULL instead
          // of bindText.
          val _tmpBaseObjectiveId: String? = entity.baseObjectiveId
          if (_tmpBaseObjectiveId == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpBaseObjectiveId)
          }
          statement.bindLong(4, entity.gradeCode.toLong())
          statement.bindText(5, entity.subjectName)
          statement.bindText(6, entity.topicName)
          statement.bindText(7, entity.title)
          // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn
          // these back with a nonzero test.
          val _tmp: Int = if (entity.isDeleted) 1 else 0
          statement.bindLong(8, _tmp.toLong())
          statement.bindLong(9, entity.sortOrder.toLong())
        }
      }

  /**
   * The flags ask Room for a writable connection inside a transaction, and the insert adapter runs
   * its INSERT OR REPLACE on that connection.
   */
  public override suspend fun upsert(entity: TeacherObjectiveEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTeacherObjectiveEntity.insert(_connection, entity)
  }

  public override fun observeBySubject(classBookId: String, subject: String): Flow<List<TeacherObjectiveEntity>> {
    // trimMargin strips everything up to and including the leading bar on each line, leaving only
    // blank lines and spaces around the query, which SQLite ignores.
    val _sql: String = """
        |
        |        SELECT * FROM teacher_objectives
        |        WHERE classBookId = ? AND subjectName = ?
        |        ORDER BY sortOrder
        |        
        """.trimMargin()
    // createFlow watches teacher_objectives: the block runs when the flow is collected and again
    // after writes to that table, emitting a fresh list each time. Rows are not filtered on
    // isDeleted, so soft-deleted objectives are included.
    return createFlow(__db, false, arrayOf("teacher_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are 1-based and bound in the order they appear in the SQL: classBookId
        // first, then subject.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, subject)
        // Indices are looked up by name once, before the loop; a column missing from the result
        // throws here instead of causing wrong reads later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfBaseObjectiveId: Int = getColumnIndexOrThrow(_stmt, "baseObjectiveId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<TeacherObjectiveEntity> = mutableListOf()
        // step() returns false after the last row, so when nothing matches the list stays empty
        // and is emitted as an empty list, not null.
        while (_stmt.step()) {
          val _item: TeacherObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpBaseObjectiveId: String?
          if (_stmt.isNull(_columnIndexOfBaseObjectiveId)) {
            _tmpBaseObjectiveId = null
          } else {
            _tmpBaseObjectiveId = _stmt.getText(_columnIndexOfBaseObjectiveId)
          }
          val _tmpGradeCode: Int
          // Integers are read as 64-bit values and narrowed with toInt(), which keeps only the low
          // 32 bits of a value outside the Int range.
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          // Any nonzero value reads as true: 1 or 2 gives true, and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          // The constructor arguments are positional, so they must follow the entity's parameter
          // order.
          _item = TeacherObjectiveEntity(_tmpId,_tmpClassBookId,_tmpBaseObjectiveId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpIsDeleted,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a getter or getColumnIndexOrThrow
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * The mapping matches observeBySubject, but the filter is only on classBookId. It emits the
   * objectives of every subject in the book, ordered by sortOrder, soft-deleted ones included.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<TeacherObjectiveEntity>> {
    val _sql: String = "SELECT * FROM teacher_objectives WHERE classBookId = ? ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("teacher_objectives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfBaseObjectiveId: Int = getColumnIndexOrThrow(_stmt, "baseObjectiveId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<TeacherObjectiveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TeacherObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpBaseObjectiveId: String?
          if (_stmt.isNull(_columnIndexOfBaseObjectiveId)) {
            _tmpBaseObjectiveId = null
          } else {
            _tmpBaseObjectiveId = _stmt.getText(_columnIndexOfBaseObjectiveId)
          }
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = TeacherObjectiveEntity(_tmpId,_tmpClassBookId,_tmpBaseObjectiveId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpIsDeleted,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-shot query, run read-only and outside a transaction. There is no ORDER BY, so
   * row order is whatever SQLite returns and callers should not rely on it.
   */
  public override suspend fun getAll(): List<TeacherObjectiveEntity> {
    val _sql: String = "SELECT * FROM teacher_objectives"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfBaseObjectiveId: Int = getColumnIndexOrThrow(_stmt, "baseObjectiveId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<TeacherObjectiveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TeacherObjectiveEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpBaseObjectiveId: String?
          if (_stmt.isNull(_columnIndexOfBaseObjectiveId)) {
            _tmpBaseObjectiveId = null
          } else {
            _tmpBaseObjectiveId = _stmt.getText(_columnIndexOfBaseObjectiveId)
          }
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = TeacherObjectiveEntity(_tmpId,_tmpClassBookId,_tmpBaseObjectiveId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpIsDeleted,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIMIT 1 plus a single step() returns the first matching row, or null when no row has this id.
   */
  public override suspend fun getById(id: String): TeacherObjectiveEntity? {
    val _sql: String = "SELECT * FROM teacher_objectives WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfBaseObjectiveId: Int = getColumnIndexOrThrow(_stmt, "baseObjectiveId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: TeacherObjectiveEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpBaseObjectiveId: String?
          if (_stmt.isNull(_columnIndexOfBaseObjectiveId)) {
            _tmpBaseObjectiveId = null
          } else {
            _tmpBaseObjectiveId = _stmt.getText(_columnIndexOfBaseObjectiveId)
          }
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _result = TeacherObjectiveEntity(_tmpId,_tmpClassBookId,_tmpBaseObjectiveId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpIsDeleted,_tmpSortOrder)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findActiveByTitle(
    classBookId: String,
    subjectName: String,
    topicName: String,
    title: String,
  ): TeacherObjectiveEntity? {
    // All four text fields must match exactly, and rows with isDeleted set are skipped. A
    // soft-deleted row with the same title is ignored, and null comes back if only such rows
    // exist.
    val _sql: String = """
        |
        |        SELECT * FROM teacher_objectives
        |        WHERE classBookId = ?
        |          AND subjectName = ?
        |          AND topicName = ?
        |          AND title = ?
        |          AND isDeleted = 0
        |        LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, subjectName)
        _argIndex = 3
        _stmt.bindText(_argIndex, topicName)
        _argIndex = 4
        _stmt.bindText(_argIndex, title)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfBaseObjectiveId: Int = getColumnIndexOrThrow(_stmt, "baseObjectiveId")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: TeacherObjectiveEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpBaseObjectiveId: String?
          if (_stmt.isNull(_columnIndexOfBaseObjectiveId)) {
            _tmpBaseObjectiveId = null
          } else {
            _tmpBaseObjectiveId = _stmt.getText(_columnIndexOfBaseObjectiveId)
          }
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _result = TeacherObjectiveEntity(_tmpId,_tmpClassBookId,_tmpBaseObjectiveId,_tmpGradeCode,_tmpSubjectName,_tmpTopicName,_tmpTitle,_tmpIsDeleted,_tmpSortOrder)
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
   * The row is removed outright rather than flagged through isDeleted; an unknown id deletes
   * nothing and raises no error.
   */
  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM teacher_objectives WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // step() executes the DELETE; its return value is ignored because the statement yields no
      // rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every objective of the class book, soft-deleted ones included, in one transaction.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM teacher_objectives WHERE classBookId = ?"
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
   * Re-points every row that referenced oldId to newId; for example, three rows whose
   * baseObjectiveId equals oldId all end up with newId. Rows whose baseObjectiveId is NULL never
   * match, because = with NULL is not true in SQL.
   */
  public override suspend fun remapBaseObjectiveId(oldId: String, newId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE teacher_objectives SET baseObjectiveId = ? WHERE baseObjectiveId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // newId binds to the SET placeholder (1) and oldId to the WHERE placeholder (2); swapping
      // them would rewrite the wrong rows.
      _stmt.bindText(_argIndex, newId)
      _argIndex = 2
      _stmt.bindText(_argIndex, oldId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The empty list tells Room this DAO needs no type converters, since every field is bound and
     * read directly as text, an integer or null.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
