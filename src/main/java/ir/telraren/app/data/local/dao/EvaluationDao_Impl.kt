package ir.telraren.app.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EvaluationDao_Impl(
  __db: RoomDatabase,
) : EvaluationDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfStudentEvaluationEntity: EntityUpsertAdapter<StudentEvaluationEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfStudentEvaluationEntity = EntityUpsertAdapter<StudentEvaluationEntity>(object : EntityInsertAdapter<StudentEvaluationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `student_evaluations` (`id`,`studentId`,`objectiveId`,`monthKey`,`level`,`score`,`note`,`recordedAtEpoch`,`subjectSnapshot`,`titleSnapshot`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEvaluationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.studentId)
        statement.bindText(3, entity.objectiveId)
        statement.bindText(4, entity.monthKey)
        statement.bindText(5, entity.level)
        statement.bindLong(6, entity.score.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNote)
        }
        statement.bindLong(8, entity.recordedAtEpoch)
        statement.bindText(9, entity.subjectSnapshot)
        statement.bindText(10, entity.titleSnapshot)
      }
    }, object : EntityDeleteOrUpdateAdapter<StudentEvaluationEntity>() {
      protected override fun createQuery(): String = "UPDATE `student_evaluations` SET `id` = ?,`studentId` = ?,`objectiveId` = ?,`monthKey` = ?,`level` = ?,`score` = ?,`note` = ?,`recordedAtEpoch` = ?,`subjectSnapshot` = ?,`titleSnapshot` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEvaluationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.studentId)
        statement.bindText(3, entity.objectiveId)
        statement.bindText(4, entity.monthKey)
        statement.bindText(5, entity.level)
        statement.bindLong(6, entity.score.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNote)
        }
        statement.bindLong(8, entity.recordedAtEpoch)
        statement.bindText(9, entity.subjectSnapshot)
        statement.bindText(10, entity.titleSnapshot)
        statement.bindText(11, entity.id)
      }
    })
  }

  public override suspend fun upsert(entity: StudentEvaluationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStudentEvaluationEntity.upsert(_connection, entity)
  }

  public override suspend fun upsertAll(items: List<StudentEvaluationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStudentEvaluationEntity.upsert(_connection, items)
  }

  public override fun observeByStudent(studentId: String): Flow<List<StudentEvaluationEntity>> {
    val _sql: String = "SELECT * FROM student_evaluations WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("student_evaluations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeMonth(studentId: String, monthKey: String): Flow<List<StudentEvaluationEntity>> {
    val _sql: String = "SELECT * FROM student_evaluations WHERE studentId = ? AND monthKey = ?"
    return createFlow(__db, false, arrayOf("student_evaluations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        _argIndex = 2
        _stmt.bindText(_argIndex, monthKey)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByClassBook(classBookId: String): Flow<List<StudentEvaluationEntity>> {
    val _sql: String = """
        |
        |        SELECT e.* FROM student_evaluations e
        |        INNER JOIN students s ON s.id = e.studentId
        |        WHERE s.classBookId = ?
        |        ORDER BY e.monthKey DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("student_evaluations", "students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun existsForMonth(classBookId: String, monthKey: String): Flow<Boolean> {
    val _sql: String = """
        |
        |        SELECT EXISTS(
        |            SELECT 1 FROM student_evaluations e
        |            INNER JOIN students s ON s.id = e.studentId
        |            WHERE s.classBookId = ? AND e.monthKey = ?
        |            LIMIT 1
        |        )
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("student_evaluations", "students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, monthKey)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun existsBatch(
    classBookId: String,
    monthKey: String,
    studentIds: List<String>,
    objectiveIds: List<String>,
  ): Boolean {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT EXISTS(\n")
    _stringBuilder.append("            SELECT 1 FROM student_evaluations e\n")
    _stringBuilder.append("            INNER JOIN students s ON s.id = e.studentId\n")
    _stringBuilder.append("            WHERE s.classBookId = ?\n")
    _stringBuilder.append("              AND e.monthKey = ?\n")
    _stringBuilder.append("              AND e.studentId IN (")
    val _inputSize: Int = studentIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND e.objectiveId IN (")
    val _inputSize_1: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("            LIMIT 1")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, monthKey)
        _argIndex = 3
        for (_item: String in studentIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 3 + _inputSize
        for (_item_1: String in objectiveIds) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findBatchSample(
    classBookId: String,
    monthKey: String,
    studentIds: List<String>,
    objectiveIds: List<String>,
  ): StudentEvaluationEntity? {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT e.* FROM student_evaluations e\n")
    _stringBuilder.append("        INNER JOIN students s ON s.id = e.studentId\n")
    _stringBuilder.append("        WHERE s.classBookId = ?\n")
    _stringBuilder.append("          AND e.monthKey = ?\n")
    _stringBuilder.append("          AND e.studentId IN (")
    val _inputSize: Int = studentIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND e.objectiveId IN (")
    val _inputSize_1: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        LIMIT 1")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, monthKey)
        _argIndex = 3
        for (_item: String in studentIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 3 + _inputSize
        for (_item_1: String in objectiveIds) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: StudentEvaluationEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _result = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<StudentEvaluationEntity> {
    val _sql: String = "SELECT * FROM student_evaluations"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countByObjectiveIds(objectiveIds: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM student_evaluations WHERE objectiveId IN (")
    val _inputSize: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in objectiveIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countByClassBookAndSubjectSnapshot(classBookId: String, subjectName: String): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM student_evaluations WHERE studentId IN (
        |            SELECT id FROM students WHERE classBookId = ?
        |        ) AND subjectSnapshot = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        _stmt.bindText(_argIndex, subjectName)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findExistingInBatch(
    classBookId: String,
    studentIds: List<String>,
    objectiveIds: List<String>,
  ): List<StudentEvaluationEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT e.* FROM student_evaluations e\n")
    _stringBuilder.append("        INNER JOIN students s ON s.id = e.studentId\n")
    _stringBuilder.append("        WHERE s.classBookId = ?\n")
    _stringBuilder.append("          AND e.studentId IN (")
    val _inputSize: Int = studentIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND e.objectiveId IN (")
    val _inputSize_1: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, classBookId)
        _argIndex = 2
        for (_item: String in studentIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 2 + _inputSize
        for (_item_1: String in objectiveIds) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_2: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item_2 = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item_2)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByStudentAndObjectives(studentId: String,
      objectiveIds: List<String>): List<StudentEvaluationEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM student_evaluations\n")
    _stringBuilder.append("        WHERE studentId = ? AND objectiveId IN (")
    val _inputSize: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, studentId)
        _argIndex = 2
        for (_item: String in objectiveIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfObjectiveId: Int = getColumnIndexOrThrow(_stmt, "objectiveId")
        val _columnIndexOfMonthKey: Int = getColumnIndexOrThrow(_stmt, "monthKey")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRecordedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "recordedAtEpoch")
        val _columnIndexOfSubjectSnapshot: Int = getColumnIndexOrThrow(_stmt, "subjectSnapshot")
        val _columnIndexOfTitleSnapshot: Int = getColumnIndexOrThrow(_stmt, "titleSnapshot")
        val _result: MutableList<StudentEvaluationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: StudentEvaluationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStudentId: String
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
          val _tmpObjectiveId: String
          _tmpObjectiveId = _stmt.getText(_columnIndexOfObjectiveId)
          val _tmpMonthKey: String
          _tmpMonthKey = _stmt.getText(_columnIndexOfMonthKey)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpRecordedAtEpoch: Long
          _tmpRecordedAtEpoch = _stmt.getLong(_columnIndexOfRecordedAtEpoch)
          val _tmpSubjectSnapshot: String
          _tmpSubjectSnapshot = _stmt.getText(_columnIndexOfSubjectSnapshot)
          val _tmpTitleSnapshot: String
          _tmpTitleSnapshot = _stmt.getText(_columnIndexOfTitleSnapshot)
          _item_1 = StudentEvaluationEntity(_tmpId,_tmpStudentId,_tmpObjectiveId,_tmpMonthKey,_tmpLevel,_tmpScore,_tmpNote,_tmpRecordedAtEpoch,_tmpSubjectSnapshot,_tmpTitleSnapshot)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM student_evaluations WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByObjectiveIds(objectiveIds: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM student_evaluations WHERE objectiveId IN (")
    val _inputSize: Int = objectiveIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in objectiveIds) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByClassBookAndSubjectSnapshot(classBookId: String,
      subjectName: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM student_evaluations WHERE studentId IN (
        |            SELECT id FROM students WHERE classBookId = ?
        |        ) AND subjectSnapshot = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _argIndex = 2
      _stmt.bindText(_argIndex, subjectName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun renameSubjectSnapshot(
    classBookId: String,
    oldName: String,
    newName: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE student_evaluations SET subjectSnapshot = ?
        |        WHERE studentId IN (SELECT id FROM students WHERE classBookId = ?)
        |          AND subjectSnapshot = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newName)
      _argIndex = 2
      _stmt.bindText(_argIndex, classBookId)
      _argIndex = 3
      _stmt.bindText(_argIndex, oldName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM student_evaluations WHERE studentId IN (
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

  public override suspend fun deleteByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM student_evaluations WHERE studentId = ?"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
