/*
 * Declares Room queries for the class_books table: lookups and flows by id, a flow of all books, a
 * combined archive-flag and timestamp update, and a replacing insert.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ir.telraren.app.data.local.entity.ClassBookEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ClassBookDao {

    @Query("DELETE FROM class_books WHERE id = :id")
    suspend fun delete(id: String)

    @Query("SELECT * FROM class_books WHERE id = :id")
    suspend fun getById(id: String): ClassBookEntity?

    @Query("SELECT * FROM class_books ORDER BY isArchived ASC")
    fun observeAll(): Flow<List<ClassBookEntity>>

    @Query("SELECT * FROM class_books WHERE id = :id")
    fun observeById(id: String): Flow<ClassBookEntity?>

    /**
     * Writes the flag and timestamp in one statement; an unknown id changes no row.
     */
    @Query("UPDATE class_books SET isArchived = :archived, updatedAtEpoch = :updatedAt WHERE id = :id")
    suspend fun setArchived(id: String, archived: Boolean, updatedAt: Long)

    /**
     * REPLACE overwrites any row with a conflicting key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ClassBookEntity)
}
