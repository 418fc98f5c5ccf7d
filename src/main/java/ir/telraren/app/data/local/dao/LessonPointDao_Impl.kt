/*
 * Implements LessonPointDao over a Room database, moving lesson-point activities and per-student
 * entries between entity objects and two SQLite tables through prepared statements. Writes use two
 * adapters built once in init: a replace-on-conflict insert for entries and an insert-then-update
 * upsert for activities. Deletes run one parameterized DELETE each inside a write transaction.
 * Reads bind one text argument, resolve columns by name and step through rows, closing the
 * statement in a finally block. They run once through performSuspending or are wrapped by
 * createFlow, which runs the query again whenever its watched table changes.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * The suppression covers unchecked casts, which Kotlin would otherwise warn about, and the warning
 * that such a suppression may be redundant.
 */
@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class LessonPointDao_Impl(
  __db: RoomDatabase,
) : LessonPointDao {
  /**
   * Every method hands this database to performSuspending or createFlow, which supply the
   * connection the statements run on.
   */
  private val __db: RoomDatabase

  /**
   * Inserts entries with OR REPLACE, so writing an entry whose key already exists overwrites the
   * stored row instead of failing.
   */
  private val __insertAdapterOfLessonPointEntryEntity: EntityInsertAdapter<LessonPointEntryEntity>

  /**
   * Writes activities by trying a plain insert first and falling back to an update when the insert
   * hits a key conflict.
   */
  private val __upsertAdapterOfLessonPointActivityEntity: EntityUpsertAdapter<LessonPointActivityEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLessonPointEntryEntity = object : EntityInsertAdapter<LessonPointEntryEntity>() {
      // With OR REPLACE, SQLite deletes the conflicting row and inserts the new one, so all nine
      // stored columns come from the new entity.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `lesson_point_entries` (`id`,`activityId`,`classBookId`,`studentId`,`points`,`createdAtEpoch`,`positiveCount`,`negativeCount`,`notAsked`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LessonPointEntryEntity) {
        // Bind positions are 1-based and must follow the column order in createQuery; adding a
        // column means adding a placeholder and shifting every later index.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.activityId)
        statement.bindText(3, entity.classBookId)
        statement.bindText(4, entity.studentId)
        // Int fields are widened to Long for binding. Reads narrow them back with toInt, so a
        // value written from an Int returns unchanged.
        statement.bindLong(5, entity.points.toLong())
        statement.bindLong(6, entity.createdAtEpoch)
        statement.bindLong(7, entity.positiveCount.toLong())
        statement.bindLong(8, entity.negativeCount.toLong())
        // The Boolean is stored as 1 or 0. Readers treat any nonzero value as true, so a stored 2
        // would also read back as true.
        val _tmp: Int = if (entity.notAsked) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
    // Room's upsert adapter runs the insert below. Only if that insert fails on a unique
    // constraint does it run the UPDATE for the same entity. Other errors still propagate.
    this.__upsertAdapterOfLessonPointActivityEntity = EntityUpsertAdapter<LessonPointActivityEntity>(object : EntityInsertAdapter<LessonPointActivityEntity>() {
      // This is a plain INSERT with no conflict clause, so a duplicate id raises the constraint
      // error that sends the upsert to the UPDATE branch.
      protected override fun createQuery(): String = "INSERT INTO `lesson_point_activities` (`id`,`classBookId`,`title`,`dateIso`,`note`,`subjectKey`,`subjectLabel`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LessonPointActivityEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.dateIso)
        statement.bindText(5, entity.note)
        statement.bindText(6, entity.subjectKey)
        statement.bindText(7, entity.subjectLabel)
        statement.bindLong(8, entity.createdAtEpoch)
      }
    }, object : EntityDeleteOrUpdateAdapter<LessonPointActivityEntity>() {
      // Every column is rewritten, including id. Because the WHERE uses the same id, setting id
      // changes nothing.
      protected override fun createQuery(): String = "UPDATE `lesson_point_activities` SET `id` = ?,`classBookId` = ?,`title` = ?,`dateIso` = ?,`note` = ?,`subjectKey` = ?,`subjectLabel` = ?,`createdAtEpoch` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LessonPointActivityEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.dateIso)
        statement.bindText(5, entity.note)
        statement.bindText(6, entity.subjectKey)
        statement.bindText(7, entity.subjectLabel)
        statement.bindLong(8, entity.createdAtEpoch)
        // The ninth placeholder fills the WHERE clause. It gets the same id as position 1, so the
        // update targets the row the failed insert collided with.
        statement.bindText(9, entity.id)
      }
    })
  }

  /**
   * The last two arguments request a writable connection and a transaction. The whole list is
   * written atomically: if one row fails, none are kept. An empty list writes nothing.
   */
  public override suspend fun upsertEntries(items: List<LessonPointEntryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLessonPointEntryEntity.insert(_connection, items)
  }

  /**
   * Runs in its own write transaction, so the insert attempt and any fallback update commit or
   * roll back together.
   */
  public override suspend fun upsertActivity(entity: LessonPointActivityEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLessonPointActivityEntity.upsert(_connection, entity)
  }

  /**
   * Returns a Flow of all activities for one class book, newest date first. The Flow emits a fresh
   * list whenever lesson_point_activities changes.
   */
  public override fun observeActivities(classBookId: String): Flow<List<LessonPointActivityEntity>> {
    // trimMargin leaves a leading blank line and padding spaces in the SQL. SQLite ignores this
    // whitespace.
    val _sql: String = """
        |
        |        SELECT * FROM lesson_point_activities
        |        WHERE classBookId = ?
        |        ORDER BY dateIso DESC, createdAtEpoch DESC
        |        
        """.trimMargin()
    // createFlow watches only lesson_point_activities. A change to any row in that table, even in
    // another class book, runs this query again and emits a new list.
    return createFlow(__db, false, arrayOf("lesson_point_activities")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has one placeholder, so only index 1 is bound.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Columns are looked up by name, so the order SELECT * returns them in does not matter. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfSubjectKey: Int = getColumnIndexOrThrow(_stmt, "subjectKey")
        val _columnIndexOfSubjectLabel: Int = getColumnIndexOrThrow(_stmt, "subjectLabel")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _result: MutableList<LessonPointActivityEntity> = mutableListOf()
        // step() returns false once the rows are used up. When nothing matches, the result is an
        // empty list, not null.
        while (_stmt.step()) {
          val _item: LessonPointActivityEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpSubjectKey: String
          _tmpSubjectKey = _stmt.getText(_columnIndexOfSubjectKey)
          val _tmpSubjectLabel: String
          _tmpSubjectLabel = _stmt.getText(_columnIndexOfSubjectLabel)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          // Arguments are positional and must match the entity constructor's parameter order.
          // Swapping two String columns here would compile but store values in the wrong fields.
          _item = LessonPointActivityEntity(_tmpId,_tmpClassBookId,_tmpTitle,_tmpDateIso,_tmpNote,_tmpSubjectKey,_tmpSubjectLabel,_tmpCreatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or row mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Reads one activity by id in a single read-only pass with no transaction, returning null when
   * no row matches.
   */
  public override suspend fun getActivity(id: String): LessonPointActivityEntity? {
    // LIMIT 1 stops SQLite after the first match, so only one step() is needed.
    val _sql: String = "SELECT * FROM lesson_point_activities WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDateIso: Int = getColumnIndexOrThrow(_stmt, "dateIso")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfSubjectKey: Int = getColumnIndexOrThrow(_stmt, "subjectKey")
        val _columnIndexOfSubjectLabel: Int = getColumnIndexOrThrow(_stmt, "subjectLabel")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        // Assigned exactly once in either branch of the if below, which lets it stay a val.
        val _result: LessonPointActivityEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDateIso: String
          _tmpDateIso = _stmt.getText(_columnIndexOfDateIso)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpSubjectKey: String
          _tmpSubjectKey = _stmt.getText(_columnIndexOfSubjectKey)
          val _tmpSubjectLabel: String
          _tmpSubjectLabel = _stmt.getText(_columnIndexOfSubjectLabel)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          _result = LessonPointActivityEntity(_tmpId,_tmpClassBookId,_tmpTitle,_tmpDateIso,_tmpNote,_tmpSubjectKey,_tmpSubjectLabel,_tmpCreatedAtEpoch)
        } else {
          // No matching row leaves the result null. Callers must handle an absent activity.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every entry of a class book, newest first. Entries with the same createdAtEpoch have no
   * defined relative order.
   */
  public override fun observeEntries(classBookId: String): Flow<List<LessonPointEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM lesson_point_entries
        |        WHERE classBookId = ?
        |        ORDER BY createdAtEpoch DESC
        |        
        """.trimMargin()
    // Watches lesson_point_entries, so writes from upsertEntries or any entry delete make this
    // Flow emit again.
    return createFlow(__db, false, arrayOf("lesson_point_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfPositiveCount: Int = getColumnIndexOrThrow(_stmt, "positiveCount")
        val _columnIndexOfNegativeCount: Int = getColumnIndexOrThrow(_stmt, "negativeCount")
        val _columnIndexOfNotAsked: Int = getColumnIndexOrThrow(_stmt, "notAsked")
        val _result: MutableList<LessonPointEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonPointEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpActivityId: String
          _tmpActivityId = _stmt.getText(_columnIndexOfActivityId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPoints: Int
          // The column is read as Long and narrowed to Int. A stored value outside the Int range
          // would wrap around rather than fail.
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpPositiveCount: Int
          _tmpPositiveCount = _stmt.getLong(_columnIndexOfPositiveCount).toInt()
          val _tmpNegativeCount: Int
          _tmpNegativeCount = _stmt.getLong(_columnIndexOfNegativeCount).toInt()
          val _tmpNotAsked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotAsked).toInt()
          // Any nonzero value counts as true, matching the 1/0 encoding written by the insert
          // adapter.
          _tmpNotAsked = _tmp != 0
          _item = LessonPointEntryEntity(_tmpId,_tmpActivityId,_tmpClassBookId,_tmpStudentId,_tmpPoints,_tmpCreatedAtEpoch,_tmpPositiveCount,_tmpNegativeCount,_tmpNotAsked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as observeEntries, but filtered by activity with no ORDER BY. The list order is
   * whatever SQLite returns and can change between emissions.
   */
  public override fun observeEntriesForActivity(activityId: String): Flow<List<LessonPointEntryEntity>> {
    val _sql: String = "SELECT * FROM lesson_point_entries WHERE activityId = ?"
    // The watch covers the whole entries table, so an edit to another activity's entries also runs
    // this query again. The emitted list may be equal to the previous one.
    return createFlow(__db, false, arrayOf("lesson_point_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, activityId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfPositiveCount: Int = getColumnIndexOrThrow(_stmt, "positiveCount")
        val _columnIndexOfNegativeCount: Int = getColumnIndexOrThrow(_stmt, "negativeCount")
        val _columnIndexOfNotAsked: Int = getColumnIndexOrThrow(_stmt, "notAsked")
        val _result: MutableList<LessonPointEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonPointEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpActivityId: String
          _tmpActivityId = _stmt.getText(_columnIndexOfActivityId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPoints: Int
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpPositiveCount: Int
          _tmpPositiveCount = _stmt.getLong(_columnIndexOfPositiveCount).toInt()
          val _tmpNegativeCount: Int
          _tmpNegativeCount = _stmt.getLong(_columnIndexOfNegativeCount).toInt()
          val _tmpNotAsked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotAsked).toInt()
          _tmpNotAsked = _tmp != 0
          _item = LessonPointEntryEntity(_tmpId,_tmpActivityId,_tmpClassBookId,_tmpStudentId,_tmpPoints,_tmpCreatedAtEpoch,_tmpPositiveCount,_tmpNegativeCount,_tmpNotAsked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot counterpart of observeEntriesForActivity. It runs read-only without a transaction and
   * returns an unordered snapshot.
   */
  public override suspend fun listEntriesForActivity(activityId: String): List<LessonPointEntryEntity> {
    val _sql: String = "SELECT * FROM lesson_point_entries WHERE activityId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, activityId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfPositiveCount: Int = getColumnIndexOrThrow(_stmt, "positiveCount")
        val _columnIndexOfNegativeCount: Int = getColumnIndexOrThrow(_stmt, "negativeCount")
        val _columnIndexOfNotAsked: Int = getColumnIndexOrThrow(_stmt, "notAsked")
        val _result: MutableList<LessonPointEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonPointEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpActivityId: String
          _tmpActivityId = _stmt.getText(_columnIndexOfActivityId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPoints: Int
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpPositiveCount: Int
          _tmpPositiveCount = _stmt.getLong(_columnIndexOfPositiveCount).toInt()
          val _tmpNegativeCount: Int
          _tmpNegativeCount = _stmt.getLong(_columnIndexOfNegativeCount).toInt()
          val _tmpNotAsked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotAsked).toInt()
          _tmpNotAsked = _tmp != 0
          _item = LessonPointEntryEntity(_tmpId,_tmpActivityId,_tmpClassBookId,_tmpStudentId,_tmpPoints,_tmpCreatedAtEpoch,_tmpPositiveCount,_tmpNegativeCount,_tmpNotAsked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only the activity row. Its entries remain until deleteEntriesForActivity is called.
   */
  public override suspend fun deleteActivity(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lesson_point_activities WHERE id = ?"
    // use closes the statement after the single step(), even if binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // For a DELETE, one step() runs the whole statement. An id that matches nothing deletes zero
      // rows and raises no error.
      _stmt.step()
    }
  }

  /**
   * Removes every entry tied to the activity in one transaction. Observers of lesson_point_entries
   * emit again afterward.
   */
  public override suspend fun deleteEntriesForActivity(activityId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lesson_point_entries WHERE activityId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, activityId)
      _stmt.step()
    }
  }

  /**
   * Deletes one student's entries across all activities and class books.
   */
  public override suspend fun deleteEntriesByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lesson_point_entries WHERE studentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _stmt.step()
    }
  }

  /**
   * Clears the entries of a class book but leaves its activities. deleteActivitiesByClassBook is a
   * separate call that removes those.
   */
  public override suspend fun deleteEntriesByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lesson_point_entries WHERE classBookId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * Only the activities table is touched. Entries referencing these activities stay unless their
   * own delete is run.
   */
  public override suspend fun deleteActivitiesByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM lesson_point_activities WHERE classBookId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * The list is empty because each entity field binds directly as text, long or a 0/1 integer,
   * with no type converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
