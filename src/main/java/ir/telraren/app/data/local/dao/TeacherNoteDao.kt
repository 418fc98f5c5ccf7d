/*
 * Declares Room access to teacher_notes: notes are written by replace-on-conflict, watched as
 * Flows scoped to one class book, and removed by id or for a whole class book.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.TeacherNoteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TeacherNoteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TeacherNoteEntity)

    @Query("SELECT * FROM teacher_notes WHERE classBookId = :classBookId AND dateIso = :dateIso ORDER BY updatedAtEpoch DESC")
    fun observeByDate(classBookId: String, dateIso: String): Flow<List<TeacherNoteEntity>>

    /**
     * dateIso is compared as text, so this order is chronological only while every value uses the
     * same fixed-width ISO layout. Within one date, the most recently updated note comes first.
     */
    @Query("SELECT * FROM teacher_notes WHERE classBookId = :classBookId ORDER BY dateIso ASC, updatedAtEpoch DESC")
    fun observeAll(classBookId: String): Flow<List<TeacherNoteEntity>>

    @Query("DELETE FROM teacher_notes WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM teacher_notes WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
