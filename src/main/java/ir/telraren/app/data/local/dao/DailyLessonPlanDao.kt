package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.DailyLessonPlanEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DailyLessonPlanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: DailyLessonPlanEntity)

    /**
     * A class book can have several plans on one date; the newest createdAtEpoch comes first.
     */
    @Query(
        "SELECT * FROM daily_lesson_plans " +
                "WHERE classBookId = :classBookId AND dateIso = :dateIso " +
                "ORDER BY createdAtEpoch DESC"
    )
    fun observeByDate(
        classBookId: String,
        dateIso: String
    ): Flow<List<DailyLessonPlanEntity>>

    /**
     * Dates sort as text, newest first, and plans on the same date are ordered by createdAtEpoch.
     */
    @Query(
        "SELECT * FROM daily_lesson_plans " +
                "WHERE classBookId = :classBookId " +
                "ORDER BY dateIso DESC, createdAtEpoch DESC"
    )
    fun observeByClassBook(classBookId: String): Flow<List<DailyLessonPlanEntity>>

    @Query("DELETE FROM daily_lesson_plans WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
