/*
 * Stores and reads inspection records in the class_inspections table through a RoomDatabase,
 * implementing InspectionDao. Every write of a whole entity goes through one insert adapter, which
 * binds the sixteen columns of an InspectionEntity in a fixed order and replaces any row that
 * conflicts on a key. Each read prepares SQL, binds its single argument, looks up column indexes
 * by name and rebuilds each result row into an InspectionEntity. The two observe methods return
 * Flows that re-run their query when class_inspections changes, while getById, upsert and the
 * deletes run once as suspending calls. Each prepared statement is closed in a finally block, so a
 * failing bind or read does not leave it open.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.InspectionEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("ANNOTATION", "REDUNDANT_PROJECTION", "SYNTHETIC_PROPERTY_WITHOUT_JAVA_ORIGIN")
public class InspectionDao_Impl(
  __db: RoomDatabase,
) : InspectionDao {
  /**
   * Database handle passed to every performSuspending and createFlow call below; it is set once in
   * init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert, so the INSERT text and its binding logic live
   * in one place.
   */
  private val __insertAdapterOfInspectionEntity: EntityInsertAdapter<InspectionEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfInspectionEntity = object : EntityInsertAdapter<InspectionEntity>() {
      // The column list here and the bind indexes below must stay in the same order. Moving one
      // column without the other silently writes values into the wrong columns. With INSERT OR
      // REPLACE, SQLite deletes a conflicting row and inserts the new one, so an upsert overwrites
      // every column rather than merging.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `class_inspections` (`id`,`classBookId`,`periodType`,`periodLabel`,`startDateIso`,`endDateIso`,`inspectorName`,`checklistJson`,`teachingStyle`,`teachingFeedback`,`participationNote`,`overallFeedback`,`formApproved`,`summaryJson`,`createdAtEpoch`,`finalizedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column list in createQuery. For example,
      // index 9 is teachingStyle and index 16 is finalizedAtEpoch.
      protected override fun bind(statement: SQLiteStatement, entity: InspectionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.periodType)
        statement.bindText(4, entity.periodLabel)
        statement.bindText(5, entity.startDateIso)
        statement.bindText(6, entity.endDateIso)
        statement.bindText(7, entity.inspectorName)
        statement.bindText(8, entity.checklistJson)
        // The four optional text fields (teachingStyle, teachingFeedback, participationNote and
        // overallFeedback) bind SQL NULL when absent. The other text fields are non-null in the
        // entity, so they bind directly.
        val _tmpTeachingStyle: String? = entity.teachingStyle
        if (_tmpTeachingStyle == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTeachingStyle)
        }
        val _tmpTeachingFeedback: String? = entity.teachingFeedback
        if (_tmpTeachingFeedback == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpTeachingFeedback)
        }
        val _tmpParticipationNote: String? = entity.participationNote
        if (_tmpParticipationNote == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpParticipationNote)
        }
        val _tmpOverallFeedback: String? = entity.overallFeedback
        if (_tmpOverallFeedback == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpOverallFeedback)
        }
        // SQLite has no boolean type, so formApproved is stored as 1 or 0. The read paths turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.formApproved) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindText(14, entity.summaryJson)
        // The epoch values are bound as plain longs with no unit conversion, so whatever scale the
        // entity holds is what gets stored.
        statement.bindLong(15, entity.createdAtEpoch)
        statement.bindLong(16, entity.finalizedAtEpoch)
      }
    }
  }

  /**
   * Arguments false and true request a writable connection inside a transaction. The adapter then
   * runs the single INSERT OR REPLACE for this entity.
   */
  public override suspend fun upsert(entity: InspectionEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfInspectionEntity.insert(_connection, entity)
  }

  /**
   * Emits every inspection for one class book, newest createdAtEpoch first, or an empty list when
   * none match. Rows with equal createdAtEpoch have no guaranteed relative order.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<InspectionEntity>> {
    val _sql: String = "SELECT * FROM class_inspections WHERE classBookId = ? ORDER BY createdAtEpoch DESC"
    // The false argument means the query is not wrapped in a transaction. The table list tells
    // Room to re-run this block and emit a fresh list after any write to class_inspections.
    return createFlow(__db, false, arrayOf("class_inspections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        // Indexes are resolved by name rather than by position, so the mapping survives column
        // reordering. A missing column throws here instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfInspectorName: Int = getColumnIndexOrThrow(_stmt, "inspectorName")
        val _columnIndexOfChecklistJson: Int = getColumnIndexOrThrow(_stmt, "checklistJson")
        val _columnIndexOfTeachingStyle: Int = getColumnIndexOrThrow(_stmt, "teachingStyle")
        val _columnIndexOfTeachingFeedback: Int = getColumnIndexOrThrow(_stmt, "teachingFeedback")
        val _columnIndexOfParticipationNote: Int = getColumnIndexOrThrow(_stmt, "participationNote")
        val _columnIndexOfOverallFeedback: Int = getColumnIndexOrThrow(_stmt, "overallFeedback")
        val _columnIndexOfFormApproved: Int = getColumnIndexOrThrow(_stmt, "formApproved")
        val _columnIndexOfSummaryJson: Int = getColumnIndexOrThrow(_stmt, "summaryJson")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfFinalizedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "finalizedAtEpoch")
        val _result: MutableList<InspectionEntity> = mutableListOf()
        // step() returns true while a row is available and false after the last one. A query with
        // no matches therefore leaves the list empty.
        while (_stmt.step()) {
          val _item: InspectionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpInspectorName: String
          _tmpInspectorName = _stmt.getText(_columnIndexOfInspectorName)
          val _tmpChecklistJson: String
          _tmpChecklistJson = _stmt.getText(_columnIndexOfChecklistJson)
          // Nullable columns are checked with isNull before getText, so a stored NULL becomes a
          // Kotlin null rather than being read as text.
          val _tmpTeachingStyle: String?
          if (_stmt.isNull(_columnIndexOfTeachingStyle)) {
            _tmpTeachingStyle = null
          } else {
            _tmpTeachingStyle = _stmt.getText(_columnIndexOfTeachingStyle)
          }
          val _tmpTeachingFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeachingFeedback)) {
            _tmpTeachingFeedback = null
          } else {
            _tmpTeachingFeedback = _stmt.getText(_columnIndexOfTeachingFeedback)
          }
          val _tmpParticipationNote: String?
          if (_stmt.isNull(_columnIndexOfParticipationNote)) {
            _tmpParticipationNote = null
          } else {
            _tmpParticipationNote = _stmt.getText(_columnIndexOfParticipationNote)
          }
          val _tmpOverallFeedback: String?
          if (_stmt.isNull(_columnIndexOfOverallFeedback)) {
            _tmpOverallFeedback = null
          } else {
            _tmpOverallFeedback = _stmt.getText(_columnIndexOfOverallFeedback)
          }
          val _tmpFormApproved: Boolean
          val _tmp: Int
          // Read as a long and then compared with zero. For example, stored 1 gives true, 0 gives
          // false, and any other nonzero value such as 2 also gives true.
          _tmp = _stmt.getLong(_columnIndexOfFormApproved).toInt()
          _tmpFormApproved = _tmp != 0
          val _tmpSummaryJson: String
          _tmpSummaryJson = _stmt.getText(_columnIndexOfSummaryJson)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpFinalizedAtEpoch: Long
          _tmpFinalizedAtEpoch = _stmt.getLong(_columnIndexOfFinalizedAtEpoch)
          // Constructor arguments are positional and must follow the entity's parameter order; two
          // swapped String fields would still compile.
          _item =
              InspectionEntity(_tmpId,_tmpClassBookId,_tmpPeriodType,_tmpPeriodLabel,_tmpStartDateIso,_tmpEndDateIso,_tmpInspectorName,_tmpChecklistJson,_tmpTeachingStyle,_tmpTeachingFeedback,_tmpParticipationNote,_tmpOverallFeedback,_tmpFormApproved,_tmpSummaryJson,_tmpCreatedAtEpoch,_tmpFinalizedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether mapping succeeds or throws, so the statement is released on every path.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching inspection, or null when no row has this id, and re-emits after any change
   * to class_inspections. LIMIT 1 caps the result at one row.
   */
  public override fun observeById(id: String): Flow<InspectionEntity?> {
    val _sql: String = "SELECT * FROM class_inspections WHERE id = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("class_inspections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfInspectorName: Int = getColumnIndexOrThrow(_stmt, "inspectorName")
        val _columnIndexOfChecklistJson: Int = getColumnIndexOrThrow(_stmt, "checklistJson")
        val _columnIndexOfTeachingStyle: Int = getColumnIndexOrThrow(_stmt, "teachingStyle")
        val _columnIndexOfTeachingFeedback: Int = getColumnIndexOrThrow(_stmt, "teachingFeedback")
        val _columnIndexOfParticipationNote: Int = getColumnIndexOrThrow(_stmt, "participationNote")
        val _columnIndexOfOverallFeedback: Int = getColumnIndexOrThrow(_stmt, "overallFeedback")
        val _columnIndexOfFormApproved: Int = getColumnIndexOrThrow(_stmt, "formApproved")
        val _columnIndexOfSummaryJson: Int = getColumnIndexOrThrow(_stmt, "summaryJson")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfFinalizedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "finalizedAtEpoch")
        val _result: InspectionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpInspectorName: String
          _tmpInspectorName = _stmt.getText(_columnIndexOfInspectorName)
          val _tmpChecklistJson: String
          _tmpChecklistJson = _stmt.getText(_columnIndexOfChecklistJson)
          val _tmpTeachingStyle: String?
          if (_stmt.isNull(_columnIndexOfTeachingStyle)) {
            _tmpTeachingStyle = null
          } else {
            _tmpTeachingStyle = _stmt.getText(_columnIndexOfTeachingStyle)
          }
          val _tmpTeachingFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeachingFeedback)) {
            _tmpTeachingFeedback = null
          } else {
            _tmpTeachingFeedback = _stmt.getText(_columnIndexOfTeachingFeedback)
          }
          val _tmpParticipationNote: String?
          if (_stmt.isNull(_columnIndexOfParticipationNote)) {
            _tmpParticipationNote = null
          } else {
            _tmpParticipationNote = _stmt.getText(_columnIndexOfParticipationNote)
          }
          val _tmpOverallFeedback: String?
          if (_stmt.isNull(_columnIndexOfOverallFeedback)) {
            _tmpOverallFeedback = null
          } else {
            _tmpOverallFeedback = _stmt.getText(_columnIndexOfOverallFeedback)
          }
          val _tmpFormApproved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFormApproved).toInt()
          _tmpFormApproved = _tmp != 0
          val _tmpSummaryJson: String
          _tmpSummaryJson = _stmt.getText(_columnIndexOfSummaryJson)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpFinalizedAtEpoch: Long
          _tmpFinalizedAtEpoch = _stmt.getLong(_columnIndexOfFinalizedAtEpoch)
          _result =
              InspectionEntity(_tmpId,_tmpClassBookId,_tmpPeriodType,_tmpPeriodLabel,_tmpStartDateIso,_tmpEndDateIso,_tmpInspectorName,_tmpChecklistJson,_tmpTeachingStyle,_tmpTeachingFeedback,_tmpParticipationNote,_tmpOverallFeedback,_tmpFormApproved,_tmpSummaryJson,_tmpCreatedAtEpoch,_tmpFinalizedAtEpoch)
        } else {
          // The caller sees null for an unknown id rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same SQL and row mapping as observeById, but it reads once. The flags true and false ask for a
   * read-only connection with no transaction.
   */
  public override suspend fun getById(id: String): InspectionEntity? {
    val _sql: String = "SELECT * FROM class_inspections WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfInspectorName: Int = getColumnIndexOrThrow(_stmt, "inspectorName")
        val _columnIndexOfChecklistJson: Int = getColumnIndexOrThrow(_stmt, "checklistJson")
        val _columnIndexOfTeachingStyle: Int = getColumnIndexOrThrow(_stmt, "teachingStyle")
        val _columnIndexOfTeachingFeedback: Int = getColumnIndexOrThrow(_stmt, "teachingFeedback")
        val _columnIndexOfParticipationNote: Int = getColumnIndexOrThrow(_stmt, "participationNote")
        val _columnIndexOfOverallFeedback: Int = getColumnIndexOrThrow(_stmt, "overallFeedback")
        val _columnIndexOfFormApproved: Int = getColumnIndexOrThrow(_stmt, "formApproved")
        val _columnIndexOfSummaryJson: Int = getColumnIndexOrThrow(_stmt, "summaryJson")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfFinalizedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "finalizedAtEpoch")
        val _result: InspectionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpInspectorName: String
          _tmpInspectorName = _stmt.getText(_columnIndexOfInspectorName)
          val _tmpChecklistJson: String
          _tmpChecklistJson = _stmt.getText(_columnIndexOfChecklistJson)
          val _tmpTeachingStyle: String?
          if (_stmt.isNull(_columnIndexOfTeachingStyle)) {
            _tmpTeachingStyle = null
          } else {
            _tmpTeachingStyle = _stmt.getText(_columnIndexOfTeachingStyle)
          }
          val _tmpTeachingFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeachingFeedback)) {
            _tmpTeachingFeedback = null
          } else {
            _tmpTeachingFeedback = _stmt.getText(_columnIndexOfTeachingFeedback)
          }
          val _tmpParticipationNote: String?
          if (_stmt.isNull(_columnIndexOfParticipationNote)) {
            _tmpParticipationNote = null
          } else {
            _tmpParticipationNote = _stmt.getText(_columnIndexOfParticipationNote)
          }
          val _tmpOverallFeedback: String?
          if (_stmt.isNull(_columnIndexOfOverallFeedback)) {
            _tmpOverallFeedback = null
          } else {
            _tmpOverallFeedback = _stmt.getText(_columnIndexOfOverallFeedback)
          }
          val _tmpFormApproved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFormApproved).toInt()
          _tmpFormApproved = _tmp != 0
          val _tmpSummaryJson: String
          _tmpSummaryJson = _stmt.getText(_columnIndexOfSummaryJson)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpFinalizedAtEpoch: Long
          _tmpFinalizedAtEpoch = _stmt.getLong(_columnIndexOfFinalizedAtEpoch)
          _result =
              InspectionEntity(_tmpId,_tmpClassBookId,_tmpPeriodType,_tmpPeriodLabel,_tmpStartDateIso,_tmpEndDateIso,_tmpInspectorName,_tmpChecklistJson,_tmpTeachingStyle,_tmpTeachingFeedback,_tmpParticipationNote,_tmpOverallFeedback,_tmpFormApproved,_tmpSummaryJson,_tmpCreatedAtEpoch,_tmpFinalizedAtEpoch)
        } else {
          _result = null
        }
        // The value of the try expression becomes the result of performSuspending.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the inspection with this id. An unknown id deletes nothing and does not fail.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM class_inspections WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // One step executes the DELETE. It returns no rows, so the returned value is not needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every inspection for the class book in a single statement inside a transaction; no
   * match leaves the table unchanged.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM class_inspections WHERE classBookId = ?"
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
     * Returns an empty list because every column maps directly to text, a long or an int, so no
     * type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
