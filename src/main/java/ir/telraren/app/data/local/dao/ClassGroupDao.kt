/*
 * Declares the Room queries for class_group_snapshots: a replacing insert, a Flow of the snapshot
 * for one class book, a one-shot read of all rows and a delete by class book.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.ClassGroupSnapshotEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClassGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ClassGroupSnapshotEntity)

    /**
     * Emits null while no row matches.
     */
    @Query("SELECT * FROM class_group_snapshots WHERE classBookId = :classBookId LIMIT 1")
    fun observe(classBookId: String): Flow<ClassGroupSnapshotEntity?>

    @Query("SELECT * FROM class_group_snapshots")
    suspend fun listAll(): List<ClassGroupSnapshotEntity>

    @Query("DELETE FROM class_group_snapshots WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
