/*
 * Stores per-student point records, football player stats and warnings in three SQLite tables
 * through Room, and hands them out as lists that refresh themselves. The three insert adapters are
 * built once in init, and each upsert method passes its entity to one of them. The observe methods
 * wrap a filtered SELECT in a Room flow that watches one table. Any write to that table re-runs
 * the query and emits a new list, so the upserts and deletes here feed the observers directly. The
 * only shared state is the database handle and the adapters, and no call order is required.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.FootballPlayerEntity
import ir.telraren.app.data.local.entity.StudentPointEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "LocalVariableName",
	"REDUNDANT_PROJECTION", "DEPRECATION", "UNREACHABLE_CODE", "ClassName")
/**
 * Every method gets its connections from the RoomDatabase passed in here, and the class holds no
 * row data of its own.
 */
public class GamificationDao_Impl(
	__db: RoomDatabase,
) : GamificationDao {
	/**
	 * The single database handle used for every read, write and table-change notification in this
	 * class.
	 */
	private val __db: RoomDatabase

	/**
	 * Built once and reused for every upsertPoint call. It holds the SQL text and the mapping from
	 * entity fields to parameters.
	 */
	private val __insertAdapterOfStudentPointEntity: EntityInsertAdapter<StudentPointEntity>

	private val __insertAdapterOfFootballPlayerEntity: EntityInsertAdapter<FootballPlayerEntity>

	private val __insertAdapterOfStudentWarningEntity: EntityInsertAdapter<StudentWarningEntity>
	init {
		this.__db = __db
		// INSERT OR REPLACE means a new row that clashes with an existing row on a unique key
		// deletes the old row and inserts this one. As a result, saving an entity whose id already
		// exists overwrites it in full.
		this.__insertAdapterOfStudentPointEntity = object : EntityInsertAdapter<StudentPointEntity>() {
			protected override fun createQuery(): String = "INSERT OR REPLACE INTO `student_points` (`id`,`classBookId`,`studentId`,`title`,`points`,`createdAtEpoch`) VALUES (?,?,?,?,?,?)"

			protected override fun bind(statement: SQLiteStatement, entity: StudentPointEntity) {
				statement.bindText(1, entity.id)
				statement.bindText(2, entity.classBookId)
				statement.bindText(3, entity.studentId)
				statement.bindText(4, entity.title)
				// SQLite stores integers as 64-bit values, so the Int is widened before it is
				// bound and read back with toInt in observePoints.
				statement.bindLong(5, entity.points.toLong())
				statement.bindLong(6, entity.createdAtEpoch)
			}
		}
		this.__insertAdapterOfFootballPlayerEntity = object : EntityInsertAdapter<FootballPlayerEntity>() {
			protected override fun createQuery(): String = "INSERT OR REPLACE INTO `football_players` (`id`,`classBookId`,`studentId`,`position`,`goals`,`assists`) VALUES (?,?,?,?,?,?)"

			protected override fun bind(statement: SQLiteStatement, entity: FootballPlayerEntity) {
				statement.bindText(1, entity.id)
				statement.bindText(2, entity.classBookId)
				statement.bindText(3, entity.studentId)
				val _tmpPosition: String? = entity.position
				// position is nullable, so a null is bound as SQL NULL, and observeFootballPlayers
				// turns that NULL back into null.
				if (_tmpPosition == null) {
					statement.bindNull(4)
				} else {
					statement.bindText(4, _tmpPosition)
				}
				statement.bindLong(5, entity.goals.toLong())
				statement.bindLong(6, entity.assists.toLong())
			}
		}
		this.__insertAdapterOfStudentWarningEntity = object : EntityInsertAdapter<StudentWarningEntity>() {
			protected override fun createQuery(): String = "INSERT OR REPLACE INTO `student_warnings` (`id`,`classBookId`,`studentId`,`title`,`note`,`warningCount`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?)"

			protected override fun bind(statement: SQLiteStatement, entity: StudentWarningEntity) {
				statement.bindText(1, entity.id)
				statement.bindText(2, entity.classBookId)
				statement.bindText(3, entity.studentId)
				statement.bindText(4, entity.title)
				val _tmpNote: String? = entity.note
				// A missing note is stored as SQL NULL instead of text, so the read paths can tell
				// it apart from any text value.
				if (_tmpNote == null) {
					statement.bindNull(5)
				} else {
					statement.bindText(5, _tmpNote)
				}
				statement.bindLong(6, entity.warningCount.toLong())
				statement.bindLong(7, entity.createdAtEpoch)
			}
		}
	}

	/**
	 * performSuspending with false then true runs the insert as a write inside a transaction.
	 * Because student_points is written, observers of that table get a new emission.
	 */
	public override suspend fun upsertPoint(entity: StudentPointEntity): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfStudentPointEntity.insert(_connection, entity)
	}

	public override suspend fun upsertFootballPlayer(entity: FootballPlayerEntity): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfFootballPlayerEntity.insert(_connection, entity)
	}

	public override suspend fun upsertWarning(entity: StudentWarningEntity): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfStudentWarningEntity.insert(_connection, entity)
	}

	public override fun observePoints(classBookId: String): Flow<List<StudentPointEntity>> {
		// Rows come back newest first by createdAtEpoch. A tie on the timestamp has no defined
		// order.
		val _sql: String = "SELECT * FROM student_points WHERE classBookId = ? ORDER BY createdAtEpoch DESC"
		// The array names the only table this flow watches. A write to student_points re-runs the
		// block below, and writes to the other tables do not.
		return createFlow(__db, false, arrayOf("student_points")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			// The finally block closes the prepared statement even when a column lookup or row
			// read throws, so the statement is released on every path.
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, classBookId)
				// Column positions are found once, before the loop, by name. If a column is
				// missing from the result, the call throws instead of reading the wrong field.
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
				val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
				val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
				val _result: MutableList<StudentPointEntity> = mutableListOf()
				// step returns false once the rows run out. When no row matches classBookId, the
				// loop never runs and the flow emits an empty list.
				while (_stmt.step()) {
					val _item: StudentPointEntity
					val _tmpId: String
					_tmpId = _stmt.getText(_columnIndexOfId)
					val _tmpClassBookId: String
					_tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
					val _tmpStudentId: String
					_tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
					val _tmpTitle: String
					_tmpTitle = _stmt.getText(_columnIndexOfTitle)
					val _tmpPoints: Int
					// Long.toInt keeps only the low 32 bits, so a stored value outside the Int
					// range comes back changed. Values written through upsertPoint always fit,
					// because they started as Int.
					_tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
					val _tmpCreatedAtEpoch: Long
					_tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
					_item = StudentPointEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpTitle,_tmpPoints,_tmpCreatedAtEpoch)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	public override fun observeFootballPlayers(classBookId: String): Flow<List<FootballPlayerEntity>> {
		// This query has no ORDER BY, so the order of players in the list is whatever SQLite
		// returns. Callers that need a stable order must sort the list themselves.
		val _sql: String = "SELECT * FROM football_players WHERE classBookId = ?"
		return createFlow(__db, false, arrayOf("football_players")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, classBookId)
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
				val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
				val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
				val _columnIndexOfGoals: Int = getColumnIndexOrThrow(_stmt, "goals")
				val _columnIndexOfAssists: Int = getColumnIndexOrThrow(_stmt, "assists")
				val _result: MutableList<FootballPlayerEntity> = mutableListOf()
				while (_stmt.step()) {
					val _item: FootballPlayerEntity
					val _tmpId: String
					_tmpId = _stmt.getText(_columnIndexOfId)
					val _tmpClassBookId: String
					_tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
					val _tmpStudentId: String
					_tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
					val _tmpPosition: String?
					if (_stmt.isNull(_columnIndexOfPosition)) {
						_tmpPosition = null
					} else {
						_tmpPosition = _stmt.getText(_columnIndexOfPosition)
					}
					val _tmpGoals: Int
					_tmpGoals = _stmt.getLong(_columnIndexOfGoals).toInt()
					val _tmpAssists: Int
					_tmpAssists = _stmt.getLong(_columnIndexOfAssists).toInt()
					_item = FootballPlayerEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpPosition,_tmpGoals,_tmpAssists)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	public override fun observeWarnings(classBookId: String): Flow<List<StudentWarningEntity>> {
		// Same row mapping and newest-first ordering as observePoints, applied to the warnings
		// table. The extra nullable note column is handled with the same NULL check used for
		// position.
		val _sql: String = "SELECT * FROM student_warnings WHERE classBookId = ? ORDER BY createdAtEpoch DESC"
		return createFlow(__db, false, arrayOf("student_warnings")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, classBookId)
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
				val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
				val _columnIndexOfWarningCount: Int = getColumnIndexOrThrow(_stmt, "warningCount")
				val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
				val _result: MutableList<StudentWarningEntity> = mutableListOf()
				while (_stmt.step()) {
					val _item: StudentWarningEntity
					val _tmpId: String
					_tmpId = _stmt.getText(_columnIndexOfId)
					val _tmpClassBookId: String
					_tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
					val _tmpStudentId: String
					_tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
					val _tmpTitle: String
					_tmpTitle = _stmt.getText(_columnIndexOfTitle)
					val _tmpNote: String?
					if (_stmt.isNull(_columnIndexOfNote)) {
						_tmpNote = null
					} else {
						_tmpNote = _stmt.getText(_columnIndexOfNote)
					}
					val _tmpWarningCount: Int
					_tmpWarningCount = _stmt.getLong(_columnIndexOfWarningCount).toInt()
					val _tmpCreatedAtEpoch: Long
					_tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
					_item = StudentWarningEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpTitle,_tmpNote,_tmpWarningCount,_tmpCreatedAtEpoch)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * Filters on studentId alone, so a student's warnings from every class book arrive in one
	 * list, newest first.
	 */
	public override fun observeWarningsByStudent(studentId: String): Flow<List<StudentWarningEntity>> {
		val _sql: String = "SELECT * FROM student_warnings WHERE studentId = ? ORDER BY createdAtEpoch DESC"
		// The flow still watches the whole student_warnings table. A warning written for a
		// different student also re-runs the query and emits a list that may be unchanged.
		return createFlow(__db, false, arrayOf("student_warnings")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, studentId)
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
				val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
				val _columnIndexOfWarningCount: Int = getColumnIndexOrThrow(_stmt, "warningCount")
				val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
				val _result: MutableList<StudentWarningEntity> = mutableListOf()
				while (_stmt.step()) {
					val _item: StudentWarningEntity
					val _tmpId: String
					_tmpId = _stmt.getText(_columnIndexOfId)
					val _tmpClassBookId: String
					_tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
					val _tmpStudentId: String
					_tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
					val _tmpTitle: String
					_tmpTitle = _stmt.getText(_columnIndexOfTitle)
					val _tmpNote: String?
					if (_stmt.isNull(_columnIndexOfNote)) {
						_tmpNote = null
					} else {
						_tmpNote = _stmt.getText(_columnIndexOfNote)
					}
					val _tmpWarningCount: Int
					_tmpWarningCount = _stmt.getLong(_columnIndexOfWarningCount).toInt()
					val _tmpCreatedAtEpoch: Long
					_tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
					_item = StudentWarningEntity(_tmpId,_tmpClassBookId,_tmpStudentId,_tmpTitle,_tmpNote,_tmpWarningCount,_tmpCreatedAtEpoch)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * use closes the statement after step runs the DELETE once. If no row matches, nothing is
	 * removed and no error is raised, and watchers of student_points are notified through Room's
	 * table tracking.
	 */
	public override suspend fun deletePointsByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_points WHERE classBookId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, classBookId)
			_stmt.step()
		}
	}

	public override suspend fun deleteFootballByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM football_players WHERE classBookId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, classBookId)
			_stmt.step()
		}
	}

	public override suspend fun deleteWarningsByClassBook(classBookId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_warnings WHERE classBookId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, classBookId)
			_stmt.step()
		}
	}

	/**
	 * Removes a student's points across all class books, because the filter is studentId only.
	 */
	public override suspend fun deletePointsByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_points WHERE studentId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, studentId)
			_stmt.step()
		}
	}

	public override suspend fun deleteWarningsByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_warnings WHERE studentId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, studentId)
			_stmt.step()
		}
	}

	public override suspend fun deleteFootballByStudent(studentId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM football_players WHERE studentId = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, studentId)
			_stmt.step()
		}
	}

	/**
	 * Deletes at most one row, assuming id is the table's primary key. An unknown id is a silent
	 * no-op.
	 */
	public override suspend fun deletePointById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_points WHERE id = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, id)
			_stmt.step()
		}
	}

	public override suspend fun deleteWarningById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_warnings WHERE id = ?"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, id)
			_stmt.step()
		}
	}

	/**
	 * Matches point ids built as the prefix, the homework id and a hyphen. For homeworkId "42" the
	 * pattern is hw-pt-42-%, which matches hw-pt-42-s1 but not hw-pt-420-s1, because the hyphen
	 * must follow directly. Any % or _ inside homeworkId also acts as a LIKE wildcard.
	 */
	public override suspend fun deletePointsByHomework(homeworkId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_points WHERE id LIKE 'hw-pt-' || ? || '-%'"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, homeworkId)
			_stmt.step()
		}
	}

	/**
	 * Same id-pattern rule as deletePointsByHomework, with the hw-wn- prefix for warnings. For
	 * homeworkId "7" the pattern is hw-wn-7-%.
	 */
	public override suspend fun deleteWarningsByHomework(homeworkId: String): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_warnings WHERE id LIKE 'hw-wn-' || ? || '-%'"
		_connection.prepare(_sql).use { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindText(_argIndex, homeworkId)
			_stmt.step()
		}
	}

	/**
	 * With no WHERE clause, every point row for every class book and student is removed in one
	 * statement.
	 */
	public override suspend fun deleteAllPoints(): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_points"
		_connection.prepare(_sql).use { _stmt ->
			_stmt.step()
		}
	}

	/**
	 * Clears the whole warnings table, and each open warnings flow then emits an empty list.
	 */
	public override suspend fun deleteAllWarnings(): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM student_warnings"
		_connection.prepare(_sql).use { _stmt ->
			_stmt.step()
		}
	}

	/**
	 * Returns an empty list because every column maps straight to SQLite text or integer, so the
	 * database needs no type converters for this class.
	 */
	public companion object {
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
