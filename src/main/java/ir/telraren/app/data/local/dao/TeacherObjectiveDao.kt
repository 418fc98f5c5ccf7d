package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TeacherObjectiveDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TeacherObjectiveEntity)

    /**
     * Only rows with isDeleted = 0 are returned. Ties on sortOrder are broken by createdAt.
     */
    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId AND subjectName = :subject AND isDeleted = 0 ORDER BY sortOrder ASC, createdAt ASC")
    fun observeBySubject(classBookId: String, subject: String): Flow<List<TeacherObjectiveEntity>>

    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId AND isDeleted = 0 ORDER BY sortOrder ASC, createdAt ASC")
    fun observeByClassBook(classBookId: String): Flow<List<TeacherObjectiveEntity>>

    /**
     * Returns every row of every class book, including soft-deleted ones.
     */
    @Query("SELECT * FROM teacher_objectives")
    suspend fun getAll(): List<TeacherObjectiveEntity>

    /**
     * Returns null when no row has this id. Soft-deleted rows are still returned.
     */
    @Query("SELECT * FROM teacher_objectives WHERE id = :id")
    suspend fun getById(id: String): TeacherObjectiveEntity?

    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId AND subjectName = :subjectName AND topicName = :topicName AND title = :title AND isDeleted = 0 LIMIT 1")
    suspend fun findActiveByTitle(classBookId: String, subjectName: String, topicName: String, title: String): TeacherObjectiveEntity?

    @Query("UPDATE teacher_objectives SET id = :newId WHERE id = :oldId")
    suspend fun remapBaseObjectiveId(oldId: String, newId: String)

    /**
     * This is a physical delete, not the isDeleted flag, so the observe queries lose the row
     * either way.
     */
    @Query("DELETE FROM teacher_objectives WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM teacher_objectives WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
