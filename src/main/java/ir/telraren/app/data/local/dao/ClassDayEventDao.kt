/*
 * Room DAO over class_day_events: reads return Flows re-run when the table changes, and suspend
 * writes replace or delete rows by classBookId, optionally narrowed by dateIso.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.ClassDayEventEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClassDayEventDao {
    /**
     * Emits null while no row matches this class book and date.
     */
    @Query("SELECT * FROM class_day_events WHERE classBookId = :classBookId AND dateIso = :dateIso")
    fun observeByDate(classBookId: String, dateIso: String): Flow<ClassDayEventEntity?>

    @Query("SELECT * FROM class_day_events WHERE classBookId = :classBookId")
    fun observeByClassBook(classBookId: String): Flow<List<ClassDayEventEntity>>

    /**
     * REPLACE removes any row clashing on a key before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ClassDayEventEntity)

    @Query("DELETE FROM class_day_events WHERE classBookId = :classBookId AND dateIso = :dateIso")
    suspend fun deleteByDate(classBookId: String, dateIso: String)

    @Query("DELETE FROM class_day_events WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
