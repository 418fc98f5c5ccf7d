/*
 * Declares Room queries over the homework_reviews table: one write that replaces a row with the
 * same primary key, reads by homework, student or class book, and deletes along the same keys.
 * Flow-returning reads re-emit whenever the tables they touch change, while listByHomework returns
 * a single snapshot. Queries by class book reach through the homeworks table, and
 * deleteByClassBook also reaches through students, so they depend on those tables' classBookId
 * columns.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HomeworkReviewDao {

    /**
     * REPLACE means an insert whose primary key already exists deletes the old row and inserts the
     * new one, so every column takes the new entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: HomeworkReviewEntity)

    @Query("SELECT * FROM homework_reviews WHERE homeworkId = :homeworkId")
    fun observeByHomework(homeworkId: String): Flow<List<HomeworkReviewEntity>>

    @Query("SELECT * FROM homework_reviews WHERE homeworkId = :homeworkId")
    suspend fun listByHomework(homeworkId: String): List<HomeworkReviewEntity>

    @Query("SELECT * FROM homework_reviews WHERE studentId = :studentId")
    fun observeByStudent(studentId: String): Flow<List<HomeworkReviewEntity>>

    /**
     * The inner join leaves out any review whose homeworkId has no matching row in homeworks.
     */
    @Query(
        """
        SELECT hr.* FROM homework_reviews hr
        INNER JOIN homeworks h ON hr.homeworkId = h.id
        WHERE h.classBookId = :classBookId
        """
    )
    fun observeByClassBook(classBookId: String): Flow<List<HomeworkReviewEntity>>

    @Query("DELETE FROM homework_reviews WHERE homeworkId = :homeworkId")
    suspend fun deleteByHomework(homeworkId: String)

    @Query("DELETE FROM homework_reviews WHERE studentId = :studentId")
    suspend fun deleteByStudent(studentId: String)

    /**
     * A review is removed if either its homework or its student belongs to the class book, so this
     * also removes reviews that link to another class book's homework.
     */
    @Query(
        """
        DELETE FROM homework_reviews
        WHERE homeworkId IN (SELECT id FROM homeworks WHERE classBookId = :classBookId)
           OR studentId IN (SELECT id FROM students WHERE classBookId = :classBookId)
        """
    )
    suspend fun deleteByClassBook(classBookId: String)
}
