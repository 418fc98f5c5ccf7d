/*
 * Keeps pairs that map an old objective id to a new one; upsert replaces any conflicting row, and
 * the whole table can be read once or watched as a Flow.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ObjectiveIdAliasDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ObjectiveIdAliasEntity)

    @Query("SELECT * FROM objective_id_aliases")
    fun observeAll(): Flow<List<ObjectiveIdAliasEntity>>

    @Query("SELECT * FROM objective_id_aliases")
    suspend fun getAll(): List<ObjectiveIdAliasEntity>
}
