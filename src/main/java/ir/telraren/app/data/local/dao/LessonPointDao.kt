/*
 * Declares the queries for lesson point activities and their per-student entries. Room generates
 * the implementation. Both tables are keyed by classBookId and can be observed as Flows, which
 * re-emit when their table changes. Entries also link to an activity and a student. Each bulk
 * delete clears only its own table, so removing a class book or an activity requires separate
 * calls for activities and for entries.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface LessonPointDao {
  /**
   * Newest date first. createdAtEpoch DESC breaks ties between activities on the same date.
   */
  @Query("SELECT * FROM lesson_point_activities WHERE classBookId = :classBookId ORDER BY dateIso DESC, createdAtEpoch DESC")
  fun observeActivities(classBookId: String): Flow<List<LessonPointActivityEntity>>

  @Upsert
  suspend fun upsertActivity(entity: LessonPointActivityEntity)

  @Query("DELETE FROM lesson_point_activities WHERE id = :id")
  suspend fun deleteActivity(id: String)

  @Query("DELETE FROM lesson_point_activities WHERE classBookId = :classBookId")
  suspend fun deleteActivitiesByClassBook(classBookId: String)

  /**
   * There is no ORDER BY, so the order of the entries is not defined by the query.
   */
  @Query("SELECT * FROM lesson_point_entries WHERE classBookId = :classBookId")
  fun observeEntries(classBookId: String): Flow<List<LessonPointEntryEntity>>

  @Query("SELECT * FROM lesson_point_entries WHERE activityId = :activityId")
  fun observeEntriesForActivity(activityId: String): Flow<List<LessonPointEntryEntity>>

  /**
   * Returns a one-time snapshot with the same filter as observeEntriesForActivity. It does not
   * emit again when the table changes.
   */
  @Query("SELECT * FROM lesson_point_entries WHERE activityId = :activityId")
  suspend fun listEntriesForActivity(activityId: String): List<LessonPointEntryEntity>

  @Upsert
  suspend fun upsertEntries(items: List<LessonPointEntryEntity>)

  /**
   * Deletes only the entries. The activity row itself needs a separate call to deleteActivity.
   */
  @Query("DELETE FROM lesson_point_entries WHERE activityId = :activityId")
  suspend fun deleteEntriesForActivity(activityId: String)

  @Query("DELETE FROM lesson_point_entries WHERE classBookId = :classBookId")
  suspend fun deleteEntriesByClassBook(classBookId: String)

  @Query("DELETE FROM lesson_point_entries WHERE studentId = :studentId")
  suspend fun deleteEntriesByStudent(studentId: String)

  /**
   * Returns null when no activity has this id.
   */
  @Query("SELECT * FROM lesson_point_activities WHERE id = :id")
  suspend fun getActivity(id: String): LessonPointActivityEntity?
}
