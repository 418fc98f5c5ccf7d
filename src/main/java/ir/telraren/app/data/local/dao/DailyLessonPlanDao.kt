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
     * A class book can have several plans on one date, one per period; they come in period order.
     */
    @Query(
        "SELECT * FROM daily_lesson_plans " +
                "WHERE classBookId = :classBookId AND dateIso = :dateIso " +
                "ORDER BY periodIndex"
    )
    fun observeByDate(
        classBookId: String,
        dateIso: String
    ): Flow<List<DailyLessonPlanEntity>>

    /**
     * Dates sort as text, oldest first, and plans on the same date are ordered by period.
     */
    @Query(
        "SELECT * FROM daily_lesson_plans " +
                "WHERE classBookId = :classBookId " +
                "ORDER BY dateIso, periodIndex"
    )
    fun observeByClassBook(classBookId: String): Flow<List<DailyLessonPlanEntity>>

    @Query("DELETE FROM daily_lesson_plans WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
