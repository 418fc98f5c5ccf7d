/*
 * Queries the guardians table, which is keyed by studentId. Class-book reads and deletes reach
 * guardians through the students table, so those student rows must still exist. The class-book
 * read runs once as a suspend call rather than as a Flow.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.GuardianEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for guardians. Each row carries a student id; its class book is reached through the student.
 */
@Dao
interface GuardianDao {
    @Query("SELECT * FROM guardians WHERE studentId = :studentId")
    fun observeByStudent(studentId: String): Flow<List<GuardianEntity>>

    /**
     * The inner join leaves out guardians whose studentId has no students row.
     */
    @Query("SELECT guardians.* FROM guardians INNER JOIN students ON guardians.studentId = students.id WHERE students.classBookId = :classBookId")
    suspend fun getByClassBook(classBookId: String): List<GuardianEntity>

    @Upsert suspend fun upsertAll(items: List<GuardianEntity>)

    @Query("DELETE FROM guardians WHERE studentId = :studentId") suspend fun deleteByStudent(
        studentId: String
    )

    /**
     * Matches through students, so it must run before that class book's students are deleted.
     */
    @Query("DELETE FROM guardians WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId)") suspend fun deleteByClassBook(
        classBookId: String
    )
}
