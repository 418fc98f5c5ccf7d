/*
 * Declares the queries for the `homeworks` table: lookup and live observation by id, a live list
 * per class book, lookup by subject and assigned date, a per-subject list, and deletes by id or by
 * class book. Suspend methods run once per call, while the Flow methods emit again after the table
 * changes.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.HomeworkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HomeworkDao {

    /**
     * Inserts the entity, or updates the row that already has its primary key.
     */
    @Upsert
    suspend fun upsert(entity: HomeworkEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM homeworks WHERE id = :id")
    suspend fun getById(id: String): HomeworkEntity?

    /** All homework for a class, newest `dueDateIso` first. */
    @Query("SELECT * FROM homeworks WHERE classBookId = :classBookId ORDER BY dueDateIso DESC")
    fun observeByClassBook(classBookId: String): Flow<List<HomeworkEntity>>

    /**
     * Without ORDER BY, LIMIT 1 gives any one of several matching rows. It returns null if there
     * is none.
     */
    @Query(
        "SELECT * FROM homeworks " +
            "WHERE classBookId = :classBookId " +
            "AND subjectName = :subjectName " +
            "AND assignedDateIso = :assignedDateIso LIMIT 1",
    )
    suspend fun findBySubjectAndAssignedDate(
        classBookId: String,
        subjectName: String,
        assignedDateIso: String,
    ): HomeworkEntity?

    /** List for a single subject, in no defined order. */
    @Query(
        "SELECT * FROM homeworks " +
            "WHERE classBookId = :classBookId AND subjectName = :subjectName",
    )
    suspend fun listBySubject(classBookId: String, subjectName: String): List<HomeworkEntity>

    /**
     * Deleting an id that does not exist changes nothing.
     */
    @Query("DELETE FROM homeworks WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Removes all homework of the class book in one statement.
     */
    @Query("DELETE FROM homeworks WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    // Live single-homework flow.
    @Query("SELECT * FROM homeworks WHERE id = :id")
    fun observeById(id: String): Flow<HomeworkEntity?>
}
