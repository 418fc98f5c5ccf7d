package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ReportCardDao_Impl(
  private val db: RoomDatabase,
) : ReportCardDao {
  private val insertAdapterOfReportCardEntity: EntityInsertAdapter<ReportCardEntity>

  private val insertAdapterOfReportCardSubjectEntity: EntityInsertAdapter<ReportCardSubjectEntity>
  init {
    this.insertAdapterOfReportCardEntity = object : EntityInsertAdapter<ReportCardEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `report_cards` (`id`,`classBookId`,`studentId`,`periodType`,`title`,`startDateIso`,`endDateIso`,`monthKeysCsv`,`teacherNote`,`isFinalized`,`createdAtEpoch`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReportCardEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.studentId)
        statement.bindText(4, entity.periodType)
        statement.bindText(5, entity.title)
        statement.bindText(6, entity.startDateIso)
        statement.bindText(7, entity.endDateIso)
        statement.bindText(8, entity.monthKeysCsv)
        val _tmpTeacherNote: String? = entity.teacherNote
        if (_tmpTeacherNote == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTeacherNote)
        }
        val _tmp: Int = if (entity.isFinalized) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.createdAtEpoch)
        statement.bindLong(12, entity.updatedAtEpoch)
      }
    }
    this.insertAdapterOfReportCardSubjectEntity = object :
        EntityInsertAdapter<ReportCardSubjectEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `report_card_subjects` (`id`,`reportCardId`,`subjectName`,`autoLevel`,`overrideLevel`,`sortOrder`,`teacherFeedback`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReportCardSubjectEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.reportCardId)
        statement.bindText(3, entity.subjectName)
        statement.bindText(4, entity.autoLevel)
        val _tmpOverrideLevel: String? = entity.overrideLevel
        if (_tmpOverrideLevel == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpOverrideLevel)
        }
        statement.bindLong(6, entity.sortOrder.toLong())
        val _tmpTeacherFeedback: String? = entity.teacherFeedback
        if (_tmpTeacherFeedback == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTeacherFeedback)
        }
      }
    }
  }

  public override suspend fun upsertCard(entity: ReportCardEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    insertAdapterOfReportCardEntity.insert(_connection, entity)
  }

  public override suspend fun upsertSubjects(items: List<ReportCardSubjectEntity>): Unit =
      performSuspending(db, false, true) { _connection ->
    insertAdapterOfReportCardSubjectEntity.insert(_connection, items)
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<ReportCardEntity>> {
    val _sql: String = """
        |
        |        SELECT r.* FROM report_cards r
        |        INNER JOIN students s ON s.id = r.studentId
        |        WHERE s.classBookId = ?
        |        ORDER BY r.createdAtEpoch DESC
        |        
        """.trimMargin()
    return createFlow(db, false, arrayOf("report_cards", "students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfMonthKeysCsv: Int = getColumnIndexOrThrow(_stmt, "monthKeysCsv")
        val _columnIndexOfTeacherNote: Int = getColumnIndexOrThrow(_stmt, "teacherNote")
        val _columnIndexOfIsFinalized: Int = getColumnIndexOrThrow(_stmt, "isFinalized")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<ReportCardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReportCardEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpMonthKeysCsv: String
          _tmpMonthKeysCsv = _stmt.getText(_columnIndexOfMonthKeysCsv)
          val _tmpTeacherNote: String?
          if (_stmt.isNull(_columnIndexOfTeacherNote)) {
            _tmpTeacherNote = null
          } else {
            _tmpTeacherNote = _stmt.getText(_columnIndexOfTeacherNote)
          }
          val _tmpIsFinalized: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFinalized).toInt()
          _tmpIsFinalized = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item =
              ReportCardEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpPeriodType,_tmpTitle,_tmpStartDateIso,_tmpEndDateIso,_tmpMonthKeysCsv,_tmpTeacherNote,_tmpIsFinalized,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByStudent(studentId: String): Flow<List<ReportCardEntity>> {
    val _sql: String = "SELECT * FROM report_cards WHERE studentId = ? ORDER BY createdAtEpoch DESC"
    return createFlow(db, false, arrayOf("report_cards")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfMonthKeysCsv: Int = getColumnIndexOrThrow(_stmt, "monthKeysCsv")
        val _columnIndexOfTeacherNote: Int = getColumnIndexOrThrow(_stmt, "teacherNote")
        val _columnIndexOfIsFinalized: Int = getColumnIndexOrThrow(_stmt, "isFinalized")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<ReportCardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReportCardEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpMonthKeysCsv: String
          _tmpMonthKeysCsv = _stmt.getText(_columnIndexOfMonthKeysCsv)
          val _tmpTeacherNote: String?
          if (_stmt.isNull(_columnIndexOfTeacherNote)) {
            _tmpTeacherNote = null
          } else {
            _tmpTeacherNote = _stmt.getText(_columnIndexOfTeacherNote)
          }
          val _tmpIsFinalized: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFinalized).toInt()
          _tmpIsFinalized = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item =
              ReportCardEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpPeriodType,_tmpTitle,_tmpStartDateIso,_tmpEndDateIso,_tmpMonthKeysCsv,_tmpTeacherNote,_tmpIsFinalized,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeById(id: String): Flow<ReportCardEntity?> {
    val _sql: String = "SELECT * FROM report_cards WHERE id = ?"
    return createFlow(db, false, arrayOf("report_cards")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "periodType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfStartDateIso: Int = getColumnIndexOrThrow(_stmt, "startDateIso")
        val _columnIndexOfEndDateIso: Int = getColumnIndexOrThrow(_stmt, "endDateIso")
        val _columnIndexOfMonthKeysCsv: Int = getColumnIndexOrThrow(_stmt, "monthKeysCsv")
        val _columnIndexOfTeacherNote: Int = getColumnIndexOrThrow(_stmt, "teacherNote")
        val _columnIndexOfIsFinalized: Int = getColumnIndexOrThrow(_stmt, "isFinalized")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: ReportCardEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpPeriodType: String
          _tmpPeriodType = _stmt.getText(_columnIndexOfPeriodType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpStartDateIso: String
          _tmpStartDateIso = _stmt.getText(_columnIndexOfStartDateIso)
          val _tmpEndDateIso: String
          _tmpEndDateIso = _stmt.getText(_columnIndexOfEndDateIso)
          val _tmpMonthKeysCsv: String
          _tmpMonthKeysCsv = _stmt.getText(_columnIndexOfMonthKeysCsv)
          val _tmpTeacherNote: String?
          if (_stmt.isNull(_columnIndexOfTeacherNote)) {
            _tmpTeacherNote = null
          } else {
            _tmpTeacherNote = _stmt.getText(_columnIndexOfTeacherNote)
          }
          val _tmpIsFinalized: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFinalized).toInt()
          _tmpIsFinalized = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _result =
              ReportCardEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpPeriodType,_tmpTitle,_tmpStartDateIso,_tmpEndDateIso,_tmpMonthKeysCsv,_tmpTeacherNote,_tmpIsFinalized,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeSubjects(reportCardId: String): Flow<List<ReportCardSubjectEntity>> {
    val _sql: String = "SELECT * FROM report_card_subjects WHERE reportCardId = ? ORDER BY sortOrder"
    return createFlow(db, false, arrayOf("report_card_subjects")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reportCardId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReportCardId: Int = getColumnIndexOrThrow(_stmt, "reportCardId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfAutoLevel: Int = getColumnIndexOrThrow(_stmt, "autoLevel")
        val _columnIndexOfOverrideLevel: Int = getColumnIndexOrThrow(_stmt, "overrideLevel")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfTeacherFeedback: Int = getColumnIndexOrThrow(_stmt, "teacherFeedback")
        val _result: MutableList<ReportCardSubjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReportCardSubjectEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReportCardId: String
          _tmpReportCardId = _stmt.getText(_columnIndexOfReportCardId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpAutoLevel: String
          _tmpAutoLevel = _stmt.getText(_columnIndexOfAutoLevel)
          val _tmpOverrideLevel: String?
          if (_stmt.isNull(_columnIndexOfOverrideLevel)) {
            _tmpOverrideLevel = null
          } else {
            _tmpOverrideLevel = _stmt.getText(_columnIndexOfOverrideLevel)
          }
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpTeacherFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeacherFeedback)) {
            _tmpTeacherFeedback = null
          } else {
            _tmpTeacherFeedback = _stmt.getText(_columnIndexOfTeacherFeedback)
          }
          _item =
              ReportCardSubjectEntity(_tmpId,_tmpReportCardId,_tmpSubjectName,_tmpAutoLevel,_tmpOverrideLevel,_tmpSortOrder,_tmpTeacherFeedback)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeSubjectsByClassBook(classBookId: String):
      Flow<List<ReportCardSubjectEntity>> {
    val _sql: String = """
        |
        |        SELECT rs.* FROM report_card_subjects rs
        |        INNER JOIN report_cards rc ON rs.reportCardId = rc.id
        |        WHERE rc.classBookId = ?
        |        ORDER BY rs.sortOrder
        |        
        """.trimMargin()
    return createFlow(db, false, arrayOf("report_card_subjects", "report_cards")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReportCardId: Int = getColumnIndexOrThrow(_stmt, "reportCardId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfAutoLevel: Int = getColumnIndexOrThrow(_stmt, "autoLevel")
        val _columnIndexOfOverrideLevel: Int = getColumnIndexOrThrow(_stmt, "overrideLevel")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfTeacherFeedback: Int = getColumnIndexOrThrow(_stmt, "teacherFeedback")
        val _result: MutableList<ReportCardSubjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReportCardSubjectEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReportCardId: String
          _tmpReportCardId = _stmt.getText(_columnIndexOfReportCardId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpAutoLevel: String
          _tmpAutoLevel = _stmt.getText(_columnIndexOfAutoLevel)
          val _tmpOverrideLevel: String?
          if (_stmt.isNull(_columnIndexOfOverrideLevel)) {
            _tmpOverrideLevel = null
          } else {
            _tmpOverrideLevel = _stmt.getText(_columnIndexOfOverrideLevel)
          }
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpTeacherFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeacherFeedback)) {
            _tmpTeacherFeedback = null
          } else {
            _tmpTeacherFeedback = _stmt.getText(_columnIndexOfTeacherFeedback)
          }
          _item =
              ReportCardSubjectEntity(_tmpId,_tmpReportCardId,_tmpSubjectName,_tmpAutoLevel,_tmpOverrideLevel,_tmpSortOrder,_tmpTeacherFeedback)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSubjectsByClassBook(classBookId: String):
      List<ReportCardSubjectEntity> {
    val _sql: String = """
        |
        |        SELECT rs.* FROM report_card_subjects rs
        |        INNER JOIN report_cards rc ON rs.reportCardId = rc.id
        |        INNER JOIN students s ON s.id = rc.studentId
        |        WHERE s.classBookId = ?
        |        ORDER BY rs.sortOrder
        |        
        """.trimMargin()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReportCardId: Int = getColumnIndexOrThrow(_stmt, "reportCardId")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfAutoLevel: Int = getColumnIndexOrThrow(_stmt, "autoLevel")
        val _columnIndexOfOverrideLevel: Int = getColumnIndexOrThrow(_stmt, "overrideLevel")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfTeacherFeedback: Int = getColumnIndexOrThrow(_stmt, "teacherFeedback")
        val _result: MutableList<ReportCardSubjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReportCardSubjectEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReportCardId: String
          _tmpReportCardId = _stmt.getText(_columnIndexOfReportCardId)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpAutoLevel: String
          _tmpAutoLevel = _stmt.getText(_columnIndexOfAutoLevel)
          val _tmpOverrideLevel: String?
          if (_stmt.isNull(_columnIndexOfOverrideLevel)) {
            _tmpOverrideLevel = null
          } else {
            _tmpOverrideLevel = _stmt.getText(_columnIndexOfOverrideLevel)
          }
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpTeacherFeedback: String?
          if (_stmt.isNull(_columnIndexOfTeacherFeedback)) {
            _tmpTeacherFeedback = null
          } else {
            _tmpTeacherFeedback = _stmt.getText(_columnIndexOfTeacherFeedback)
          }
          _item =
              ReportCardSubjectEntity(_tmpId,_tmpReportCardId,_tmpSubjectName,_tmpAutoLevel,_tmpOverrideLevel,_tmpSortOrder,_tmpTeacherFeedback)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCardIdsByStudent(studentId: String): List<String> {
    val _sql: String = "SELECT id FROM report_cards WHERE studentId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSubjects(reportCardId: String): Unit = performSuspending(db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM report_card_subjects WHERE reportCardId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, reportCardId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteCard(id: String): Unit = performSuspending(db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM report_cards WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM report_cards WHERE studentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteSubjectsByClassBook(classBookId: String): Unit =
      performSuspending(db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM report_card_subjects
        |        WHERE reportCardId IN (SELECT id FROM report_cards WHERE classBookId = ?)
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

  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM report_cards WHERE classBookId = ?"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
