/*
 * Declares Room access to budget progress rows scoped by class book: one write path, one observed
 * read, and two deletes of different width.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.AnnualBudgetProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AnnualBudgetDao {
    /**
     * REPLACE deletes any row whose primary key or unique constraint conflicts and inserts the new
     * one, so repeated calls act as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: AnnualBudgetProgressEntity)

    @Query("SELECT * FROM annual_budget_progress WHERE classBookId = :classBookId")
    fun observeByClassBook(classBookId: String): Flow<List<AnnualBudgetProgressEntity>>

    @Query("DELETE FROM annual_budget_progress WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    @Query("DELETE FROM annual_budget_progress WHERE classBookId = :classBookId AND itemKey = :itemKey")
    suspend fun deleteByItemKey(classBookId: String, itemKey: String)
}
