/*
 * Declares the Room queries for the meetings table: Flow reads per class book or per student, a
 * one-off lookup by id, a replace-on-conflict insert, and deletes by id, class book or student.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.MeetingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MeetingDao {
    /**
     * Both keys sort as text, so the newest dateIso comes first, and meetings on the same date
     * fall back to descending timeLabel string order.
     */
    @Query("SELECT * FROM meetings WHERE classBookId = :classBookId ORDER BY dateIso DESC, timeLabel DESC")
    fun observeByClassBook(classBookId: String): Flow<List<MeetingEntity>>

    @Query("SELECT * FROM meetings WHERE classBookId = :classBookId AND studentId = :studentId ORDER BY dateIso DESC, timeLabel DESC")
    fun observeByStudent(classBookId: String, studentId: String): Flow<List<MeetingEntity>>

    @Query("SELECT * FROM meetings WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): MeetingEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: MeetingEntity)

    @Query("DELETE FROM meetings WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM meetings WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    /**
     * Unlike observeByStudent, this is not limited to one class book, so it removes the student's
     * meetings in every class book.
     */
    @Query("DELETE FROM meetings WHERE studentId = :studentId")
    suspend fun deleteByStudent(studentId: String)
}
