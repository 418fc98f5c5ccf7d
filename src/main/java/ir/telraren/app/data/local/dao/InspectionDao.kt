/*
 * Declares Room access to class_inspections: rows are written by id, read per class book or singly
 * by id, and deleted by id or by class book. The single-row reads return null when no row has that
 * id, both as a one-shot call and as a Flow.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.InspectionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface InspectionDao {

    @Upsert
    suspend fun upsert(entity: InspectionEntity)

    @Query("SELECT * FROM class_inspections WHERE classBookId = :classBookId")
    fun observeByClassBook(classBookId: String): Flow<List<InspectionEntity>>

    @Query("SELECT * FROM class_inspections WHERE id = :id")
    suspend fun getById(id: String): InspectionEntity?

    @Query("SELECT * FROM class_inspections WHERE id = :id")
    fun observeById(id: String): Flow<InspectionEntity?>

    @Query("DELETE FROM class_inspections WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM class_inspections WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
