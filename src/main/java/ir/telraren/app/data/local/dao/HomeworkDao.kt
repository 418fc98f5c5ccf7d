package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.HomeworkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HomeworkDao {

    @Upsert
    suspend fun upsert(entity: HomeworkEntity)

    @Query("SELECT * FROM homework WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): HomeworkEntity?

    /** All homework for a class, newest `assignedDate` first. */
    @Query("SELECT * FROM homework WHERE classBookId = :classBookId ORDER BY assignedDate DESC")
    fun observeByClassBook(classBookId: String): Flow<List<HomeworkEntity>>

    /**
     * The date is matched by exact string equality, so assignedDateIso must use the same format as
     * the stored value. With duplicates, LIMIT 1 returns any one of them.
     */
    @Query(
        "SELECT * FROM homework " +
            "WHERE classBookId = :classBookId " +
            "AND subjectName = :subjectName " +
            "AND assignedDate = :assignedDateIso LIMIT 1",
    )
    suspend fun findBySubjectAndAssignedDate(
        classBookId: String,
        subjectName: String,
        assignedDateIso: String,
    ): HomeworkEntity?

    /** List for a single subject, newest `assignedDate` first. */
    @Query(
        "SELECT * FROM homework " +
            "WHERE classBookId = :classBookId AND subjectName = :subjectName " +
            "ORDER BY assignedDate DESC",
    )
    suspend fun listBySubject(classBookId: String, subjectName: String): List<HomeworkEntity>

    @Query("DELETE FROM homework WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Clears every homework row for one class book.
     */
    @Query("DELETE FROM homework WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    // Live single-homework flow.
    @Query("SELECT * FROM homework WHERE id = :id LIMIT 1")
    fun observeById(id: String): Flow<HomeworkEntity?>
}
