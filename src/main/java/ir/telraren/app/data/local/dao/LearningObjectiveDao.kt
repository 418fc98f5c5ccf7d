/*
 * Declares the Room queries for the learning_objectives table. The grade and subject queries skip
 * rows with isRetired set, while observeAll and getAll return every row. Inserts replace rows that
 * conflict on a key, and markRetired flags a row rather than deleting it.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LearningObjectiveDao {

    /**
     * Objectives are keyed by id. A missing id returns null.
     */
    @Query("SELECT * FROM learning_objectives WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): LearningObjectiveEntity?

    @Query(
        "SELECT * FROM learning_objectives WHERE gradeCode = :gradeCode AND subjectName = :subject AND isRetired = 0 ORDER BY sortOrder"
    )
    /**
     * Both gradeCode and subjectName must match exactly. Retired rows are excluded, and the result
     * is ordered by sortOrder.
     */
    fun observeBySubject(gradeCode: Int, subject: String): Flow<List<LearningObjectiveEntity>>

    @Query("SELECT * FROM learning_objectives WHERE gradeCode = :gradeCode AND isRetired = 0 ORDER BY sortOrder")
    fun observeByGrade(gradeCode: Int): Flow<List<LearningObjectiveEntity>>

    /**
     * gradeCode and sortOrder both sort ascending by default.
     */
    @Query("SELECT * FROM learning_objectives ORDER BY gradeCode, sortOrder")
    fun observeAll(): Flow<List<LearningObjectiveEntity>>

    /**
     * There is no ORDER BY, so the row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM learning_objectives")
    suspend fun getAll(): List<LearningObjectiveEntity>

    /**
     * DISTINCT lists each subject once, however many objectives it has, in alphabetical order.
     */
    @Query("SELECT DISTINCT subjectName FROM learning_objectives WHERE gradeCode = :gradeCode AND isRetired = 0 ORDER BY subjectName")
    fun observeSubjects(gradeCode: Int): Flow<List<String>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: LearningObjectiveEntity)

    /**
     * REPLACE applies to each item, so re-inserting a row with an existing key overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<LearningObjectiveEntity>)

    @Query("DELETE FROM learning_objectives")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM learning_objectives")
    suspend fun countAll(): Int

    @Query("DELETE FROM learning_objectives WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Sets isRetired. An unknown id changes nothing.
     */
    @Query("UPDATE learning_objectives SET isRetired = 1 WHERE id = :id")
    suspend fun markRetired(id: String)
}
