/*
 * Declares the Room queries over the students table: live flows for lists, counts and single
 * students, one-shot suspend reads, and writes that replace a whole row or change only the active
 * flag, honors or special notes. Each partial update also stamps updatedAtEpoch with the time the
 * caller passes. Active status is the isActive column compared with 1, which is how Room stores a
 * true Boolean.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.StudentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentDao {
    @Query(
        """
        SELECT * FROM students
        WHERE classBookId = :classBookId
        ORDER BY lastName, firstName
        """
    )
    /**
     * Includes inactive students; sorts by last name, with equal last names falling back to first
     * name.
     */
    fun observeByClassBook(classBookId: String): Flow<List<StudentEntity>>

    @Query("SELECT * FROM students WHERE isActive = 1")
    fun observeAllActive(): Flow<List<StudentEntity>>

    @Query(
        """
        SELECT classBookId, COUNT(*) as count 
        FROM students 
        WHERE isActive = 1 
        GROUP BY classBookId
        """
    )
    /**
     * Class books with no active students produce no row rather than a count of 0: three active
     * students in one book and one inactive student in another yield a single entry with count 3.
     * The column names classBookId and count must match ClassBookStudentCount's fields for Room to
     * map them.
     */
    fun observeActiveCounts(): Flow<List<ClassBookStudentCount>>

    @Query("SELECT * FROM students WHERE id = :id")
    fun observeById(id: String): Flow<StudentEntity?>

    @Query("SELECT * FROM students WHERE id = :id")
    suspend fun getById(id: String): StudentEntity?

    @Query("SELECT * FROM students WHERE classBookId = :classBookId AND isActive = 1")
    suspend fun listActiveByClassBook(classBookId: String): List<StudentEntity>

    @Query("SELECT * FROM students WHERE classBookId = :classBookId")
    suspend fun listByClassBook(classBookId: String): List<StudentEntity>

    @Query("SELECT * FROM students WHERE isActive = 1")
    suspend fun listAllActive(): List<StudentEntity>

    /**
     * REPLACE deletes the clashing row and inserts this one, so every column, including honors and
     * notes, is overwritten from entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: StudentEntity)

    @Query("UPDATE students SET isActive = :active, updatedAtEpoch = :updatedAt WHERE id = :id")
    suspend fun setActive(id: String, active: Boolean, updatedAt: Long)

    @Query(
        """
        UPDATE students
        SET honorAcademic = :honorAcademic,
            honorSports = :honorSports,
            honorOther = :honorOther,
            honorAcademicNote = :honorAcademicNote,
            honorSportsNote = :honorSportsNote,
            honorOtherNote = :honorOtherNote,
            updatedAtEpoch = :updatedAt
        WHERE id = :id
        """
    )
    /**
     * Overwrites all three flags and all three notes together, so a caller changing one honor must
     * pass the current values of the rest; an unknown id updates nothing and raises no error.
     */
    suspend fun updateHonors(
        id: String,
        honorAcademic: Boolean,
        honorSports: Boolean,
        honorOther: Boolean,
        honorAcademicNote: String,
        honorSportsNote: String,
        honorOtherNote: String,
        updatedAt: Long
    )

    @Query("UPDATE students SET teacherSpecialNotes = :notes, updatedAtEpoch = :updatedAt WHERE id = :id")
    suspend fun updateTeacherSpecialNotes(id: String, notes: String, updatedAt: Long)

    @Query("DELETE FROM students WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM students WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    /**
     * COUNT(*) always returns one row, so the flow emits 0 rather than nothing for a class book
     * with no active students.
     */
    @Query("SELECT COUNT(*) FROM students WHERE classBookId = :classBookId AND isActive = 1")
    fun observeActiveCount(classBookId: String): Flow<Int>
}
