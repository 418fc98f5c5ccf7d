/*
 * Declares the Room queries for budget items that belong to a class book. Items are written one at
 * a time and deleted by id or as a whole class book. They are read back in sortOrder, either once
 * or as a flow that updates on change.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.TeacherBudgetItemEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room access for per-class Teacher Budget entries.
 */
@Dao
interface TeacherBudgetItemDao {

    /**
     * Inserts the entity, or updates the existing row when its primary key is already present.
     */
    @Upsert
    suspend fun upsert(entity: TeacherBudgetItemEntity)

    @Query("DELETE FROM teacher_budget_items WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Ascending sortOrder; items with equal sortOrder come back in no set order.
     */
    @Query("SELECT * FROM teacher_budget_items WHERE classBookId = :classBookId ORDER BY sortOrder")
    fun observeByClassBook(classBookId: String): Flow<List<TeacherBudgetItemEntity>>

    @Query("SELECT * FROM teacher_budget_items WHERE classBookId = :classBookId ORDER BY sortOrder")
    suspend fun getByClassBook(classBookId: String): List<TeacherBudgetItemEntity>

    /**
     * Removes all of a class book's items in one statement.
     */
    @Query("DELETE FROM teacher_budget_items WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
