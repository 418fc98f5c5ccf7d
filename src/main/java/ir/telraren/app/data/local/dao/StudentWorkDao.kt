/*
 * Declares Room access to student_works rows keyed by student, with the class-book read and delete
 * reaching works through the students table.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.StudentWorkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentWorkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: StudentWorkEntity)

    @Query(
        """
        SELECT * FROM student_works
        WHERE studentId = :studentId AND subjectName = :subjectName
        ORDER BY createdAtEpoch DESC, id DESC
        """
    )
    /**
     * id DESC breaks ties between works created at the same epoch, so their order stays the same
     * between emissions.
     */
    fun observeByStudentAndSubject(studentId: String, subjectName: String): Flow<List<StudentWorkEntity>>

    @Query("SELECT * FROM student_works WHERE studentId = :studentId ORDER BY createdAtEpoch DESC, id DESC")
    fun observeByStudent(studentId: String): Flow<List<StudentWorkEntity>>

    /**
     * The inner join leaves out works whose studentId matches no students row.
     */
    @Query("SELECT w.* FROM student_works w INNER JOIN students s ON w.studentId = s.id WHERE s.classBookId = :classBookId ORDER BY w.createdAtEpoch DESC")
    suspend fun getByClassBook(classBookId: String): List<StudentWorkEntity>

    @Query("DELETE FROM student_works WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM student_works WHERE studentId = :studentId")
    suspend fun deleteByStudent(studentId: String)

    /**
     * Finds the class book's students through a subquery, so this must run before those students
     * are deleted, or their works are left behind.
     */
    @Query("DELETE FROM student_works WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId)")
    suspend fun deleteByClassBook(classBookId: String)
}
