/*
 * Stores and reads StudentEntity rows in the students table of a RoomDatabase, copying each field
 * to and from its column by hand. Whole-entity saves go through one INSERT OR REPLACE adapter,
 * built once in init and reused by upsert. The narrower UPDATE and DELETE methods each prepare
 * their own statement, and all writes run through performSuspending on a writable connection
 * inside a transaction. Reads come in two kinds. Suspend queries run once on a read-only
 * connection, while Flow queries built with createFlow run again whenever the students table is
 * reported changed, so a write made here reaches any open observer. Every method except upsert
 * prepares a statement, binds its parameters from index 1, steps it and closes it in a finally
 * block.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.StudentEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The instance keeps the database it is given and an insert adapter. Both are assigned once in
 * init and never reassigned, so there is no per-call state between methods beyond what the
 * database itself holds.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class StudentDao_Impl(
  __db: RoomDatabase,
) : StudentDao {
  /**
   * This is the only route to a connection. Every method passes it to performSuspending,
   * createFlow or, through upsert, to the adapter's caller, and the connection the lambda receives
   * comes from there.
   */
  private val __db: RoomDatabase

  /**
   * The adapter holds both the INSERT text and the order in which values are bound. Adding or
   * renaming a column means changing createQuery and bind together, and also the readers further
   * down.
   */
  private val __insertAdapterOfStudentEntity: EntityInsertAdapter<StudentEntity>
  init {
    // The constructor parameter has the same name as the field. On the left, this.__db is the
    // field; the bare __db on the right is the parameter.
    this.__db = __db
    // The anonymous adapter pairs the SQL text with a bind routine. The insert call in upsert
    // prepares that text on the given connection, binds the entity through bind and executes it.
    this.__insertAdapterOfStudentEntity = object : EntityInsertAdapter<StudentEntity>() {
      // INSERT OR REPLACE turns a save into an upsert. When the new row would break a uniqueness
      // constraint, such as one on id, SQLite removes the clashing row and inserts the new one.
      // Every column is then overwritten, createdAtEpoch included. The 29 column names and 29
      // placeholders must stay in the same order as the bind indices.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `students` (`id`,`classBookId`,`firstName`,`lastName`,`nationalId`,`birthDate`,`gender`,`gradeLevelCode`,`isActive`,`photoUri`,`healthNotes`,`allergies`,`medicalConditions`,`vaccinationInfo`,`physicalStatus`,`teacherSpecialNotes`,`isLeftHanded`,`heightCm`,`wearsGlasses`,`nationality`,`confidentialTrait`,`honorAcademic`,`honorSports`,`honorOther`,`honorAcademicNote`,`honorSportsNote`,`honorOtherNote`,`createdAtEpoch`,`updatedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1. Index 1 is id, 16 is teacherSpecialNotes and 29 is
      // updatedAtEpoch. Nullable properties take an explicit bindNull so the column stores SQL
      // NULL, while non-null properties are bound straight away.
      protected override fun bind(statement: SQLiteStatement, entity: StudentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.firstName)
        statement.bindText(4, entity.lastName)
        // The nullable value is copied into a local once. The null test and the bind then see the
        // same value, and Kotlin can smart-cast it to String in the else branch.
        val _tmpNationalId: String? = entity.nationalId
        if (_tmpNationalId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNationalId)
        }
        // birthDate is kept as plain text. The string is stored exactly as the entity holds it,
        // with no parsing or format check, so any comparison in SQL would be a text comparison.
        val _tmpBirthDate: String? = entity.birthDate
        if (_tmpBirthDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBirthDate)
        }
        // gender is free text too, with SQL NULL standing for a null property. Nothing in this
        // code limits which strings it may hold.
        val _tmpGender: String? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpGender)
        }
        // gradeLevelCode is an Int widened to Long for bindLong. Widening never changes the value,
        // so 7 is bound as 7L.
        statement.bindLong(8, entity.gradeLevelCode.toLong())
        // Booleans are stored as integers, with true as 1 and false as 0. The readers turn any
        // non-zero value back into true. The isActive = 1 filters in the queries only match rows
        // written with exactly 1, which this encoding provides.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // photoUri is stored as text only. This code never opens or checks the location it names.
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPhotoUri)
        }
        // NULL and an empty string are different stored values, and the readers map them back
        // separately. A null note and an empty note therefore both survive a save and a read
        // unchanged.
        val _tmpHealthNotes: String? = entity.healthNotes
        if (_tmpHealthNotes == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpHealthNotes)
        }
        val _tmpAllergies: String? = entity.allergies
        if (_tmpAllergies == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAllergies)
        }
        val _tmpMedicalConditions: String? = entity.medicalConditions
        if (_tmpMedicalConditions == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMedicalConditions)
        }
        val _tmpVaccinationInfo: String? = entity.vaccinationInfo
        if (_tmpVaccinationInfo == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpVaccinationInfo)
        }
        val _tmpPhysicalStatus: String? = entity.physicalStatus
        if (_tmpPhysicalStatus == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPhysicalStatus)
        }
        // teacherSpecialNotes has no null branch because the property is non-null. The same holds
        // for nationality, confidentialTrait and the three honor notes, so those columns always
        // receive a string, which may be empty.
        statement.bindText(16, entity.teacherSpecialNotes)
        val _tmp_1: Int = if (entity.isLeftHanded) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        // heightCm is the only nullable number. Null binds SQL NULL, and a value such as 152 is
        // bound as 152L.
        val _tmpHeightCm: Int? = entity.heightCm
        if (_tmpHeightCm == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpHeightCm.toLong())
        }
        // wearsGlasses and isLeftHanded use the same 1 or 0 encoding as isActive, so every boolean
        // column in the row reads back the same way.
        val _tmp_2: Int = if (entity.wearsGlasses) 1 else 0
        statement.bindLong(19, _tmp_2.toLong())
        statement.bindText(20, entity.nationality)
        statement.bindText(21, entity.confidentialTrait)
        // The three honor flags take positions 22 to 24 and their notes 25 to 27. updateHonors
        // later rewrites exactly these six columns plus updatedAtEpoch.
        val _tmp_3: Int = if (entity.honorAcademic) 1 else 0
        statement.bindLong(22, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.honorSports) 1 else 0
        statement.bindLong(23, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.honorOther) 1 else 0
        statement.bindLong(24, _tmp_5.toLong())
        statement.bindText(25, entity.honorAcademicNote)
        statement.bindText(26, entity.honorSportsNote)
        statement.bindText(27, entity.honorOtherNote)
        // Both timestamps are bound exactly as the entity holds them. upsert does not stamp any
        // time itself, so the caller decides both values, and a replace can overwrite an older
        // createdAtEpoch.
        statement.bindLong(28, entity.createdAtEpoch)
        statement.bindLong(29, entity.updatedAtEpoch)
      }
    }
  }

  /**
   * The false and true arguments ask for a writable connection and a transaction, so the row
   * change commits as one unit before Flow observers of students are told. An error raised inside
   * the insert comes back as an exception from this suspend call.
   */
  public override suspend fun upsert(entity: StudentEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfStudentEntity.insert(_connection, entity)
  }

  /**
   * Emits the students of one class book, sorted by lastName and then firstName. It emits again
   * after any write to the students table, even one that touched another class book. Each emission
   * is a new list, and an unknown classBookId gives an empty list rather than an error.
   */
  public override fun observeByClassBook(classBookId: String): Flow<List<StudentEntity>> {
    // Unless the table declares a collation for these columns, SQLite compares them with BINARY.
    // Names then sort by their encoded bytes rather than by any language rule, and uppercase comes
    // before lowercase, so 'Zand' sorts ahead of 'adel'.
    val _sql: String = "SELECT * FROM students WHERE classBookId = ? ORDER BY lastName, firstName"
    // createFlow's false means the query runs outside a transaction. The array lists the tables
    // whose change makes the lambda run again. A query that also read another table would need
    // that table named here to stay current.
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement whether mapping completes or throws, for
      // example when a column lookup fails.
      try {
        // The parameter is bound before the column lookups. The lookups depend only on the shape
        // of the result, which the bound value does not change.
        _stmt.bindText(1, classBookId)
        // Column positions are looked up by name once per run, not once per row. SELECT * returns
        // the table's column order, which need not match the entity's field order.
        // getColumnIndexOrThrow throws when a name is missing, so a renamed column stops the query
        // instead of silently reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // Rows are added in the order step returns them, which here follows the ORDER BY. With no
        // matching rows the loop never runs, and an empty list is emitted.
        val _result: MutableList<StudentEntity> = mutableListOf()
        // step moves to the next row and returns false once no rows are left.
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: String
          // id, classBookId, firstName and lastName are read without an isNull check because the
          // entity declares them non-null. This mapping relies on those columns never holding
          // NULL.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          // Each nullable column is tested with isNull first, so SQL NULL becomes Kotlin null
          // rather than text from getText.
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          // Integer columns come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits. A stored 5 reads as 5, but 4294967301 would also read as 5, so stored
          // values must stay within Int range.
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          // isActive is read as a number and compared with 0. A stored 1 gives true and 0 gives
          // false; any other non-zero value, such as 2, also gives true.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          // heightCm mirrors how it was bound: NULL gives null, and any stored number is narrowed
          // to Int.
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          // Timestamps are read as full Long values without narrowing. They come back exactly as
          // upsert or an update method stored them.
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          // The arguments are positional and follow StudentEntity's constructor order, which also
          // matches the INSERT column order. Swapping two String arguments would still compile but
          // would put data in the wrong property.
          _item =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        // The list is the lambda's value, and createFlow emits it. The finally block still closes
        // the statement after the value is produced.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the active students of a class book once. Unlike observeByClassBook there is no ORDER
   * BY, so row order is left to SQLite, and callers that need sorting must sort the list
   * themselves.
   */
  public override suspend fun listActiveByClassBook(classBookId: String): List<StudentEntity> {
    // isActive = 1 matches only rows stored with exactly 1, which is what the insert adapter and
    // setActive write for true.
    val _sql: String = "SELECT * FROM students WHERE classBookId = ? AND isActive = 1"
    // The true and false arguments ask for a read-only connection and no transaction, because this
    // method only reads. The lambda's list becomes the suspend function's return value.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, classBookId)
        // Each read method repeats its own name-based lookup instead of sharing one. Adding an
        // entity field therefore means updating the lookup, the null handling and the constructor
        // call in every reader, plus the insert adapter.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // An empty list, never null, comes back when the class book has no active students or does
        // not exist.
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: String
          // From here on, each row is mapped field for field exactly as in observeByClassBook. The
          // same non-null columns are read without a NULL check, and the same nullable ones are
          // tested first.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          // isActive is still read from the row rather than assumed. The WHERE clause means it can
          // only be true here, but the entity is built the same way as in the other readers.
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          // Each row becomes a new StudentEntity. Changing a returned entity has no effect on the
          // database until it is passed back to upsert.
          _item =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits how many active students one class book has, counted again after every change to
   * students. The count covers exactly the rows that listActiveByClassBook would return for the
   * same id.
   */
  public override fun observeActiveCount(classBookId: String): Flow<Int> {
    // COUNT(*) with no GROUP BY always yields exactly one row. An unknown classBookId therefore
    // gives a count of 0, not an empty result.
    val _sql: String = "SELECT COUNT(*) FROM students WHERE classBookId = ? AND isActive = 1"
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, classBookId)
        val _result: Int
        // The else branch applies only if no row comes back, and in that case it keeps the result
        // at 0.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only column of this result, the count itself. Its Long value is
          // narrowed to Int, so a count of 32 arrives as 32.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches one student by id and emits null while no row has that id. The Flow can start at null,
   * switch to an entity after upsert, and go back to null after delete.
   */
  public override fun observeById(id: String): Flow<StudentEntity?> {
    // Only the first row is read. If the id matched more than one row, the rest would be ignored,
    // and without ORDER BY which row comes first is not fixed.
    val _sql: String = "SELECT * FROM students WHERE id = ?"
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        // The same lookup by name is used even though at most one row is read. A missing column
        // throws before any row is looked at.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // _result is a val assigned in exactly one branch. Kotlin checks that both the found and
        // the not-found paths set it before it is returned.
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          // The field reads below are the same as in the list readers. The difference is only
          // where the finished entity goes.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          // The entity becomes the result directly instead of being added to a list.
          _result =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
        } else {
          // A missing row is reported as null rather than an exception. Collectors of observeById
          // must handle a null emission, including the very first one.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Does the same lookup as observeById, but only once on a read-only connection. It returns null
   * when no student has the id and does not watch for later changes.
   */
  public override suspend fun getById(id: String): StudentEntity? {
    val _sql: String = "SELECT * FROM students WHERE id = ?"
    // The entity or null that the lambda produces becomes this suspend function's return value
    // once the connection work finishes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // The result is either null or one entity, following the same not-found rule as
        // observeById.
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _result =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
        } else {
          // No row for the id leads here. getById then returns null, and it never throws for a
          // missing student.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every student in the class book, active and inactive alike, in no fixed order. It
   * reads the same rows as listActiveByClassBook without the isActive filter.
   */
  public override suspend fun listByClassBook(classBookId: String): List<StudentEntity> {
    // There is no isActive filter and no ORDER BY. The result includes deactivated students, and
    // its order is left to SQLite.
    val _sql: String = "SELECT * FROM students WHERE classBookId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, classBookId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // With an unknown classBookId the loop body never runs, and an empty list comes back.
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          // isActive differs between rows here. This read is what lets callers tell active
          // students from inactive ones in the returned list.
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every active student across all class books and emits again on any change to students.
   * Rows arrive in no fixed order, so callers group them by each entity's classBookId if needed.
   */
  public override fun observeAllActive(): Flow<List<StudentEntity>> {
    // The query has no placeholder, so nothing is bound and the statement is stepped as prepared.
    val _sql: String = "SELECT * FROM students WHERE isActive = 1"
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column lookups start straight away because there is no parameter to bind first.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // The whole result is collected in memory before it is emitted. The list grows with the
        // number of active students in all class books together.
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the same rows as observeAllActive, but once, on a read-only connection, and also without
   * an order.
   */
  public override suspend fun listAllActive(): List<StudentEntity> {
    val _sql: String = "SELECT * FROM students WHERE isActive = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfGradeLevelCode: Int = getColumnIndexOrThrow(_stmt, "gradeLevelCode")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfHealthNotes: Int = getColumnIndexOrThrow(_stmt, "healthNotes")
        val _columnIndexOfAllergies: Int = getColumnIndexOrThrow(_stmt, "allergies")
        val _columnIndexOfMedicalConditions: Int = getColumnIndexOrThrow(_stmt, "medicalConditions")
        val _columnIndexOfVaccinationInfo: Int = getColumnIndexOrThrow(_stmt, "vaccinationInfo")
        val _columnIndexOfPhysicalStatus: Int = getColumnIndexOrThrow(_stmt, "physicalStatus")
        val _columnIndexOfTeacherSpecialNotes: Int = getColumnIndexOrThrow(_stmt,
            "teacherSpecialNotes")
        val _columnIndexOfIsLeftHanded: Int = getColumnIndexOrThrow(_stmt, "isLeftHanded")
        val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "heightCm")
        val _columnIndexOfWearsGlasses: Int = getColumnIndexOrThrow(_stmt, "wearsGlasses")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfConfidentialTrait: Int = getColumnIndexOrThrow(_stmt,
            "confidentialTrait")
        val _columnIndexOfHonorAcademic: Int = getColumnIndexOrThrow(_stmt, "honorAcademic")
        val _columnIndexOfHonorSports: Int = getColumnIndexOrThrow(_stmt, "honorSports")
        val _columnIndexOfHonorOther: Int = getColumnIndexOrThrow(_stmt, "honorOther")
        val _columnIndexOfHonorAcademicNote: Int = getColumnIndexOrThrow(_stmt,
            "honorAcademicNote")
        val _columnIndexOfHonorSportsNote: Int = getColumnIndexOrThrow(_stmt, "honorSportsNote")
        val _columnIndexOfHonorOtherNote: Int = getColumnIndexOrThrow(_stmt, "honorOtherNote")
        val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
        val _columnIndexOfUpdatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpoch")
        // With no active students anywhere, the loop never runs and an empty list is returned.
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpGradeLevelCode: Int
          _tmpGradeLevelCode = _stmt.getLong(_columnIndexOfGradeLevelCode).toInt()
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpHealthNotes: String?
          if (_stmt.isNull(_columnIndexOfHealthNotes)) {
            _tmpHealthNotes = null
          } else {
            _tmpHealthNotes = _stmt.getText(_columnIndexOfHealthNotes)
          }
          val _tmpAllergies: String?
          if (_stmt.isNull(_columnIndexOfAllergies)) {
            _tmpAllergies = null
          } else {
            _tmpAllergies = _stmt.getText(_columnIndexOfAllergies)
          }
          val _tmpMedicalConditions: String?
          if (_stmt.isNull(_columnIndexOfMedicalConditions)) {
            _tmpMedicalConditions = null
          } else {
            _tmpMedicalConditions = _stmt.getText(_columnIndexOfMedicalConditions)
          }
          val _tmpVaccinationInfo: String?
          if (_stmt.isNull(_columnIndexOfVaccinationInfo)) {
            _tmpVaccinationInfo = null
          } else {
            _tmpVaccinationInfo = _stmt.getText(_columnIndexOfVaccinationInfo)
          }
          val _tmpPhysicalStatus: String?
          if (_stmt.isNull(_columnIndexOfPhysicalStatus)) {
            _tmpPhysicalStatus = null
          } else {
            _tmpPhysicalStatus = _stmt.getText(_columnIndexOfPhysicalStatus)
          }
          val _tmpTeacherSpecialNotes: String
          _tmpTeacherSpecialNotes = _stmt.getText(_columnIndexOfTeacherSpecialNotes)
          val _tmpIsLeftHanded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLeftHanded).toInt()
          _tmpIsLeftHanded = _tmp_1 != 0
          val _tmpHeightCm: Int?
          if (_stmt.isNull(_columnIndexOfHeightCm)) {
            _tmpHeightCm = null
          } else {
            _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
          }
          val _tmpWearsGlasses: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWearsGlasses).toInt()
          _tmpWearsGlasses = _tmp_2 != 0
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpConfidentialTrait: String
          _tmpConfidentialTrait = _stmt.getText(_columnIndexOfConfidentialTrait)
          val _tmpHonorAcademic: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHonorAcademic).toInt()
          _tmpHonorAcademic = _tmp_3 != 0
          val _tmpHonorSports: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHonorSports).toInt()
          _tmpHonorSports = _tmp_4 != 0
          val _tmpHonorOther: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHonorOther).toInt()
          _tmpHonorOther = _tmp_5 != 0
          val _tmpHonorAcademicNote: String
          _tmpHonorAcademicNote = _stmt.getText(_columnIndexOfHonorAcademicNote)
          val _tmpHonorSportsNote: String
          _tmpHonorSportsNote = _stmt.getText(_columnIndexOfHonorSportsNote)
          val _tmpHonorOtherNote: String
          _tmpHonorOtherNote = _stmt.getText(_columnIndexOfHonorOtherNote)
          val _tmpCreatedAtEpoch: Long
          _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
          val _tmpUpdatedAtEpoch: Long
          _tmpUpdatedAtEpoch = _stmt.getLong(_columnIndexOfUpdatedAtEpoch)
          _item =
              StudentEntity(_tmpId,_tmpClassBookId,_tmpFirstName,_tmpLastName,_tmpNationalId,_tmpBirthDate,_tmpGender,_tmpGradeLevelCode,_tmpIsActive,_tmpPhotoUri,_tmpHealthNotes,_tmpAllergies,_tmpMedicalConditions,_tmpVaccinationInfo,_tmpPhysicalStatus,_tmpTeacherSpecialNotes,_tmpIsLeftHanded,_tmpHeightCm,_tmpWearsGlasses,_tmpNationality,_tmpConfidentialTrait,_tmpHonorAcademic,_tmpHonorSports,_tmpHonorOther,_tmpHonorAcademicNote,_tmpHonorSportsNote,_tmpHonorOtherNote,_tmpCreatedAtEpoch,_tmpUpdatedAtEpoch)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one entry for each class book that has at least one active student, together with that
   * book's active count. A book with no students, or only inactive ones, gets no entry at all, so
   * callers should read a missing book as zero.
   */
  public override fun observeActiveCounts(): Flow<List<ClassBookStudentCount>> {
    // GROUP BY classBookId folds the active rows of each book into one result row, and the alias
    // count names the second column. For example, three active rows in book A and one in book B
    // give (A, 3) and (B, 1).
    val _sql: String = "SELECT classBookId, COUNT(*) as count FROM students WHERE isActive = 1 GROUP BY classBookId"
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // These indices are fixed rather than looked up because the select list names exactly two
        // columns in a known order. classBookId is at 0 and the count is at 1. Reordering the
        // SELECT would require changing these numbers.
        val _columnIndexOfClassBookId: Int = 0
        val _columnIndexOfCount: Int = 1
        val _result: MutableList<ClassBookStudentCount> = mutableListOf()
        // step returns one row per group. If there are no active students at all, the loop never
        // runs and an empty list is emitted.
        while (_stmt.step()) {
          val _item: ClassBookStudentCount
          val _tmpClassBookId: String
          _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
          val _tmpCount: Int
          // Each count here is at least 1, since GROUP BY forms groups only from rows that exist.
          // The Long is narrowed with toInt.
          _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
          // ClassBookStudentCount is built positionally, with the book id first and its count
          // second.
          _item = ClassBookStudentCount(_tmpClassBookId,_tmpCount)
          _result.add(_item)
        }
        // No ORDER BY is given, so the order of the entries is whatever SQLite's grouping
        // produces.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isActive and updatedAtEpoch for one student inside a write transaction. An unknown id
   * updates nothing and still completes without error, since the number of changed rows is not
   * returned.
   */
  public override suspend fun setActive(
    id: String,
    active: Boolean,
    updatedAt: Long,
  ): Unit {
    // Only these two columns change, and everything else stays as stored, createdAtEpoch included.
    // upsert, by contrast, rewrites the whole row.
    val _sql: String = "UPDATE students SET isActive = ?, updatedAtEpoch = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The Boolean is encoded exactly as in the insert adapter, 1 or 0, so the isActive = 1
        // queries and counts pick up the change.
        val _tmp: Int = if (active) 1 else 0
        _stmt.bindLong(1, _tmp.toLong())
        // The placeholder order in the SQL is isActive, then updatedAtEpoch, then id. Bind indices
        // 1, 2 and 3 must follow that text.
        _stmt.bindLong(2, updatedAt)
        _stmt.bindText(3, id)
        // A single step runs the UPDATE. Its Boolean result is ignored because an UPDATE returns
        // no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces one student's teacherSpecialNotes and sets updatedAtEpoch, leaving every other column
   * as stored. notes cannot be null, so clearing the notes means passing an empty string.
   */
  public override suspend fun updateTeacherSpecialNotes(
    id: String,
    notes: String,
    updatedAt: Long,
  ): Unit {
    val _sql: String =
        "UPDATE students SET teacherSpecialNotes = ?, updatedAtEpoch = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The notes go to position 1 and the timestamp to position 2. The id goes last because its
        // placeholder sits in the WHERE clause at the end of the text.
        _stmt.bindText(1, notes)
        _stmt.bindLong(2, updatedAt)
        _stmt.bindText(3, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes all three honor flags and their notes for one student in a single statement, so the
   * seven values change together inside the write transaction. Callers must pass every flag and
   * note, because this method cannot change one honor while keeping the others.
   */
  public override suspend fun updateHonors(
    id: String,
    honorAcademic: Boolean,
    honorSports: Boolean,
    honorOther: Boolean,
    honorAcademicNote: String,
    honorSportsNote: String,
    honorOtherNote: String,
    updatedAt: Long,
  ): Unit {
    // The newlines and indentation in this text are whitespace to SQLite and do not affect the
    // statement or the order of its eight placeholders.
    val _sql: String =
        "\n        UPDATE students SET\n          honorAcademic = ?,\n          honorSports = ?,\n          honorOther = ?,\n          honorAcademicNote = ?,\n          honorSportsNote = ?,\n          honorOtherNote = ?,\n          updatedAtEpoch = ?\n        WHERE id = ?\n        "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // _argIndex takes the literal positions 1 to 8, in the order the placeholders appear in
        // the SQL text. Each value is bound right after its index is set.
        var _argIndex: Int = 1
        // Each honor flag is stored as 1 or 0, the same encoding the insert adapter writes and the
        // readers expect.
        val _tmp: Int = if (honorAcademic) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        val _tmp_1: Int = if (honorSports) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _argIndex = 3
        val _tmp_2: Int = if (honorOther) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_2.toLong())
        _argIndex = 4
        // The three notes take positions 4 to 6, following the flags, and each must be non-null.
        _stmt.bindText(_argIndex, honorAcademicNote)
        _argIndex = 5
        _stmt.bindText(_argIndex, honorSportsNote)
        _argIndex = 6
        _stmt.bindText(_argIndex, honorOtherNote)
        _argIndex = 7
        // updatedAtEpoch is position 7. The WHERE id placeholder comes last in the text, so id is
        // bound at 8.
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 8
        _stmt.bindText(_argIndex, id)
        // step runs the UPDATE once. A missing id changes no row and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every student row of the class book, active or inactive, inside a write transaction.
   * An unknown id removes nothing. Observers of students then run again, and the list and count
   * queries for that book emit empty or zero.
   */
  public override suspend fun deleteByClassBook(classBookId: String): Unit {
    val _sql: String = "DELETE FROM students WHERE classBookId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, classBookId)
        // step runs the DELETE. The number of deleted rows is not read, so the caller cannot tell
        // how many students were removed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes a single student by id. An observeById Flow for that id then emits null, and a missing
   * id is not an error.
   */
  public override suspend fun delete(id: String): Unit {
    val _sql: String = "DELETE FROM students WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        // The statement runs once and is closed in the finally block below, whether or not a row
        // matched.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column here maps to a String, Int, Long or Boolean
     * handled directly by the bind and get calls. This DAO therefore needs no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
