/*
 * Declares Room access to teacher_objectives. Rows are replaced whole on conflict, watched per
 * class book or per subject, fetched singly or all at once, re-keyed by id, and removed by id or
 * by class book. Of these queries, only findActiveByTitle filters on isDeleted.
 */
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
     * Soft-deleted rows are returned too. Ties on sortOrder come in no defined order.
     */
    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId AND subjectName = :subject ORDER BY sortOrder")
    fun observeBySubject(classBookId: String, subject: String): Flow<List<TeacherObjectiveEntity>>

    /**
     * There is no subject filter, so objectives of all subjects merge into one list ordered by
     * sortOrder alone.
     */
    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId ORDER BY sortOrder")
    fun observeByClassBook(classBookId: String): Flow<List<TeacherObjectiveEntity>>

    /**
     * Returns rows of every class book, with no ordering.
     */
    @Query("SELECT * FROM teacher_objectives")
    suspend fun getAll(): List<TeacherObjectiveEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM teacher_objectives WHERE id = :id")
    suspend fun getById(id: String): TeacherObjectiveEntity?

    @Query("SELECT * FROM teacher_objectives WHERE classBookId = :classBookId AND subjectName = :subjectName AND topicName = :topicName AND title = :title AND isDeleted = 0 LIMIT 1")
    suspend fun findActiveByTitle(classBookId: String, subjectName: String, topicName: String, title: String): TeacherObjectiveEntity?

    @Query("UPDATE teacher_objectives SET id = :newId WHERE id = :oldId")
    suspend fun remapBaseObjectiveId(oldId: String, newId: String)

    /**
     * This is a physical delete, not the isDeleted flag, so the observe queries lose the row.
     */
    @Query("DELETE FROM teacher_objectives WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Removes every objective of the class book, whether active or flagged deleted.
     */
    @Query("DELETE FROM teacher_objectives WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
