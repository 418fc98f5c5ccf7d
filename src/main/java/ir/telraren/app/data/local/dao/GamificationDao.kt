/*
 * Declares Room queries for student points, warnings and football players, filtered by class book
 * or student. Points and warnings are listed newest first by createdAtEpoch. Points and warnings
 * created for a homework are removed by an id pattern rather than by a homework column. Each table
 * also has a delete with no filter, which clears it for all class books.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.FootballPlayerEntity
import ir.telraren.app.data.local.entity.StudentPointEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GamificationDao {

    // Points
    @Query("SELECT * FROM student_points WHERE classBookId = :classBookId ORDER BY createdAtEpoch DESC")
    fun observePoints(classBookId: String): Flow<List<StudentPointEntity>>

    @Upsert suspend fun upsertPoint(entity: StudentPointEntity)

    @Query("DELETE FROM student_points WHERE id = :id")
    suspend fun deletePointById(id: String)

    @Query("DELETE FROM student_points WHERE studentId = :studentId")
    suspend fun deletePointsByStudent(studentId: String)

    @Query("DELETE FROM student_points WHERE classBookId = :classBookId")
    suspend fun deletePointsByClassBook(classBookId: String)

    /**
     * Matches ids starting with hw-pt-, then the homework id, then a dash. For homework id 7 that
     * removes hw-pt-7-a but not hw-pt-71-a, thanks to the trailing dash. LIKE treats % and _ in
     * homeworkId as wildcards.
     */
    @Query("DELETE FROM student_points WHERE id LIKE 'hw-pt-' || :homeworkId || '-%'")
    suspend fun deletePointsByHomework(homeworkId: String)

    /**
     * No WHERE clause: removes every point row in every class book.
     */
    @Query("DELETE FROM student_points")
    suspend fun deleteAllPoints()

    // Warnings
    @Query("SELECT * FROM student_warnings WHERE classBookId = :classBookId ORDER BY createdAtEpoch DESC")
    fun observeWarnings(classBookId: String): Flow<List<StudentWarningEntity>>

    @Query("SELECT * FROM student_warnings WHERE studentId = :studentId ORDER BY createdAtEpoch DESC")
    fun observeWarningsByStudent(studentId: String): Flow<List<StudentWarningEntity>>

    @Upsert suspend fun upsertWarning(entity: StudentWarningEntity)

    @Query("DELETE FROM student_warnings WHERE id = :id")
    suspend fun deleteWarningById(id: String)

    @Query("DELETE FROM student_warnings WHERE studentId = :studentId")
    suspend fun deleteWarningsByStudent(studentId: String)

    @Query("DELETE FROM student_warnings WHERE classBookId = :classBookId")
    suspend fun deleteWarningsByClassBook(classBookId: String)

    /**
     * Same prefix rule as deletePointsByHomework, using hw-wn- for warnings.
     */
    @Query("DELETE FROM student_warnings WHERE id LIKE 'hw-wn-' || :homeworkId || '-%'")
    suspend fun deleteWarningsByHomework(homeworkId: String)

    /**
     * No WHERE clause: clears warnings in every class book.
     */
    @Query("DELETE FROM student_warnings")
    suspend fun deleteAllWarnings()

    // Football players
    @Query("SELECT * FROM football_players WHERE classBookId = :classBookId")
    fun observeFootballPlayers(classBookId: String): Flow<List<FootballPlayerEntity>>

    @Upsert suspend fun upsertFootballPlayer(entity: FootballPlayerEntity)

    /**
     * Removes the student's football player rows in any class book.
     */
    @Query("DELETE FROM football_players WHERE studentId = :studentId")
    suspend fun deleteFootballByStudent(studentId: String)

    @Query("DELETE FROM football_players WHERE classBookId = :classBookId")
    suspend fun deleteFootballByClassBook(classBookId: String)
}
