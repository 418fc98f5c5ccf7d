/*
 * Declares Room access to attendance records, keyed by class book, student and dateIso. Reads come
 * as flows over one day of a class book, over a student or over a class book, or as a one-shot
 * lookup of one student's day. The deletes mirror those scopes.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AttendanceDao {
    @Upsert
    suspend fun upsertAll(items: List<AttendanceRecordEntity>)

    @Upsert
    suspend fun upsert(entity: AttendanceRecordEntity)

    @Query("SELECT * FROM attendance_records WHERE classBookId=:classBookId AND dateIso=:dateIso ORDER BY studentId")
    fun observeDay(classBookId: String, dateIso: String): Flow<List<AttendanceRecordEntity>>

    @Query("SELECT * FROM attendance_records WHERE studentId=:studentId")
    fun observeByStudent(studentId: String): Flow<List<AttendanceRecordEntity>>

    @Query("SELECT * FROM attendance_records WHERE classBookId=:classBookId")
    fun observeByClassBook(classBookId: String): Flow<List<AttendanceRecordEntity>>

    /**
     * Returns a list, so zero rows or several rows for the same student and day are both possible
     * results.
     */
    @Query("SELECT * FROM attendance_records WHERE classBookId=:classBookId AND studentId=:studentId AND dateIso=:dateIso")
    suspend fun getForStudentDay(classBookId: String, studentId: String, dateIso: String): List<AttendanceRecordEntity>

    @Query("DELETE FROM attendance_records WHERE classBookId=:classBookId AND studentId=:studentId AND dateIso=:dateIso")
    suspend fun deleteForStudentDay(classBookId: String, studentId: String, dateIso: String)

    @Query("DELETE FROM attendance_records WHERE studentId=:studentId")
    suspend fun deleteByStudent(studentId: String)

    @Query("DELETE FROM attendance_records WHERE classBookId=:classBookId")
    suspend fun deleteByClassBook(classBookId: String)
}
