/*
 * Declares Room queries for the lottery_winners table. Winners are read per class book as a Flow,
 * newest createdAtEpoch first, and can be saved one at a time or deleted by id or by class book.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import ir.telraren.app.data.local.entity.LotteryWinnerEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface LotteryWinnerDao {
  @Query("SELECT * FROM lottery_winners WHERE classBookId = :classBookId ORDER BY createdAtEpoch DESC")
  fun observeByClassBook(classBookId: String): Flow<List<LotteryWinnerEntity>>

  /**
   * Inserts the winner, or updates the stored row when its primary key already exists.
   */
  @Upsert
  suspend fun upsert(entity: LotteryWinnerEntity)

  @Query("DELETE FROM lottery_winners WHERE id = :id")
  suspend fun delete(id: String)

  @Query("DELETE FROM lottery_winners WHERE classBookId = :classBookId")
  suspend fun deleteByClassBook(classBookId: String)
}
