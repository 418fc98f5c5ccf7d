package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.ClassBookEntity
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ClassBookDao_Impl(
  __db: RoomDatabase,
) : ClassBookDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfClassBookEntity: EntityInsertAdapter<ClassBookEntity>
init {
    this.__db = __db
    this.__insertAdapterOfClassBookEntity = object : EntityInsertAdapter<ClassBookEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `class_books` (`id`,`teacherFullName`,`academicYear`,`gradeCode`,`province`,`city`,`district`,`className`,`schoolName`,`isArchived`,`createdAtEpoch`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassBookEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.teacherFullName)
        statement.bindText(3, entity.academicYear)
        statement.bindLong(4, entity.gradeCode.toLong())
        statement.bindText(5, entity.province)
        statement.bindText(6, entity.city)
        statement.bindText(7, entity.district)
        statement.bindText(8, entity.className)
        statement.bindText(9, entity.schoolName)
        val _tmp: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.createdAtEpoch)
        statement.bindLong(12, entity.updatedAtEpoch)
      }
    }
  }

  public override suspend fun upsert(entity: ClassBookEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfClassBookEntity.insert(_connection, entity)
  }

  public override fun observeAll(): Flow<List<ClassBookEntity>> {
    val _sql: String = "SELECT * FROM class_books ORDER BY isArchived ASC, updatedAtEpoch DESC"
    return createFlow(__db, false, arrayOf("class_books")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTeacherFullName: Int = getColumnIndexOrThrow(_stmt, "teacherFullName")
        val _columnIndexOfAcademicYear: Int = getColumnIndexOrThrow(_stmt, "academicYear")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfProvince: Int = getColumnIndexOrThrow(_stmt, "province")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfDistrict: Int = getColumnIndexOrThrow(_stmt, "district")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: MutableList<ClassBookEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassBookEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTeacherFullName: String
          _tmpTeacherFullName = _stmt.getText(_columnIndexOfTeacherFullName)
          val _tmpAcademicYear: String
          _tmpAcademicYear = _stmt.getText(_columnIndexOfAcademicYear)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpProvince: String
          _tmpProvince = _stmt.getText(_columnIndexOfProvince)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpDistrict: String
          _tmpDistrict = _stmt.getText(_columnIndexOfDistrict)
          val _tmpClassName: String
          _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          val _tmpSchoolName: String
          _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          val _tmpIsArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item = ClassBookEntity(_tmpId,_tmpTeacherFullName,_tmpAcademicYear,_tmpGradeCode,_tmpProvince,_tmpCity,_tmpDistrict,_tmpClassName,_tmpSchoolName,_tmpIsArchived,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeById(id: String): Flow<ClassBookEntity?> {
    val _sql: String = "SELECT * FROM class_books WHERE id = ?"
    return createFlow(__db, false, arrayOf("class_books")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTeacherFullName: Int = getColumnIndexOrThrow(_stmt, "teacherFullName")
        val _columnIndexOfAcademicYear: Int = getColumnIndexOrThrow(_stmt, "academicYear")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfProvince: Int = getColumnIndexOrThrow(_stmt, "province")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfDistrict: Int = getColumnIndexOrThrow(_stmt, "district")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: ClassBookEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTeacherFullName: String
          _tmpTeacherFullName = _stmt.getText(_columnIndexOfTeacherFullName)
          val _tmpAcademicYear: String
          _tmpAcademicYear = _stmt.getText(_columnIndexOfAcademicYear)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpProvince: String
          _tmpProvince = _stmt.getText(_columnIndexOfProvince)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpDistrict: String
          _tmpDistrict = _stmt.getText(_columnIndexOfDistrict)
          val _tmpClassName: String
          _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          val _tmpSchoolName: String
          _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          val _tmpIsArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _result = ClassBookEntity(_tmpId,_tmpTeacherFullName,_tmpAcademicYear,_tmpGradeCode,_tmpProvince,_tmpCity,_tmpDistrict,_tmpClassName,_tmpSchoolName,_tmpIsArchived,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: String): ClassBookEntity? {
    val _sql: String = "SELECT * FROM class_books WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTeacherFullName: Int = getColumnIndexOrThrow(_stmt, "teacherFullName")
        val _columnIndexOfAcademicYear: Int = getColumnIndexOrThrow(_stmt, "academicYear")
        val _columnIndexOfGradeCode: Int = getColumnIndexOrThrow(_stmt, "gradeCode")
        val _columnIndexOfProvince: Int = getColumnIndexOrThrow(_stmt, "province")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfDistrict: Int = getColumnIndexOrThrow(_stmt, "district")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        val _result: ClassBookEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTeacherFullName: String
          _tmpTeacherFullName = _stmt.getText(_columnIndexOfTeacherFullName)
          val _tmpAcademicYear: String
          _tmpAcademicYear = _stmt.getText(_columnIndexOfAcademicYear)
          val _tmpGradeCode: Int
          _tmpGradeCode = _stmt.getLong(_columnIndexOfGradeCode).toInt()
          val _tmpProvince: String
          _tmpProvince = _stmt.getText(_columnIndexOfProvince)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpDistrict: String
          _tmpDistrict = _stmt.getText(_columnIndexOfDistrict)
          val _tmpClassName: String
          _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          val _tmpSchoolName: String
          _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          val _tmpIsArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp != 0
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _result = ClassBookEntity(_tmpId,_tmpTeacherFullName,_tmpAcademicYear,_tmpGradeCode,_tmpProvince,_tmpCity,_tmpDistrict,_tmpClassName,_tmpSchoolName,_tmpIsArchived,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM class_books WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun setArchived(
    id: String,
    archived: Boolean,
    updatedAt: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE class_books SET isArchived = ?, updatedAtEpoch = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (archived) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
