package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface WeeklyScheduleDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun upsertAll(items: List<WeeklyScheduleEntryEntity>)

  @Query("""
        SELECT * FROM weekly_schedule_entries
        WHERE classBookId = :classBookId AND gradeCode = :gradeCode
        ORDER BY dayIndex, periodIndex
        """)
  fun observeByClassBookAndGrade(classBookId: String, gradeCode: Int): Flow<List<WeeklyScheduleEntryEntity>>

  @Query("SELECT * FROM weekly_schedule_entries WHERE classBookId = :classBookId ORDER BY dayIndex, periodIndex")
  fun observeByClassBook(classBookId: String): Flow<List<WeeklyScheduleEntryEntity>>

  @Query("""
        SELECT * FROM weekly_schedule_entries
        WHERE classBookId = :classBookId AND gradeCode = :gradeCode
        """)
  suspend fun getByClassBookAndGrade(classBookId: String, gradeCode: Int): List<WeeklyScheduleEntryEntity>

  @Query("SELECT * FROM weekly_schedule_entries WHERE classBookId = :classBookId")
  suspend fun getByClassBook(classBookId: String): List<WeeklyScheduleEntryEntity>

  @Query("""
        SELECT EXISTS(
            SELECT 1 FROM weekly_schedule_entries
            WHERE classBookId = :classBookId AND gradeCode = :gradeCode AND TRIM(subjectName) != ''
            LIMIT 1
        )
        """)
  fun hasAnyEntryForGrade(classBookId: String, gradeCode: Int): Flow<Boolean>

  @Query("""
        SELECT EXISTS(
            SELECT 1 FROM weekly_schedule_entries
            WHERE classBookId = :classBookId AND TRIM(subjectName) != ''
            LIMIT 1
        )
        """)
  fun hasAnyEntry(classBookId: String): Flow<Boolean>

  @Query("""
        SELECT DISTINCT gradeLevelCode FROM students
        WHERE classBookId = :classBookId AND isActive = 1
        ORDER BY gradeLevelCode
        """)
  fun observeDistinctGradeCodes(classBookId: String): Flow<List<Int>>

  @Query("DELETE FROM weekly_schedule_entries WHERE classBookId = :classBookId")
  suspend fun deleteByClassBook(classBookId: String)

  @Query("DELETE FROM weekly_schedule_entries WHERE classBookId = :classBookId AND gradeCode = :gradeCode")
  suspend fun deleteByClassBookAndGrade(classBookId: String, gradeCode: Int)

  @Query("UPDATE weekly_schedule_entries SET subjectName = :subject WHERE id = :id")
  suspend fun updateSubject(id: String, subject: String)
}
