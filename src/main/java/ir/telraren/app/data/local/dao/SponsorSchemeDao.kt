/*
 * Stores nominations for each subject, keyed by class book, student and subject name. Reads come
 * as Flows per class book or per student, or as a single lookup of one triple, and writes replace
 * conflicting rows.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.SponsorSchemeNominationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SponsorSchemeDao {
    /**
     * With no ORDER BY, the list comes back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM sponsor_scheme_nominations WHERE classBookId = :classBookId")
    fun observeByClassBook(classBookId: String): Flow<List<SponsorSchemeNominationEntity>>

    @Query("SELECT * FROM sponsor_scheme_nominations WHERE classBookId = :classBookId AND studentId = :studentId")
    fun observeByStudent(classBookId: String, studentId: String): Flow<List<SponsorSchemeNominationEntity>>

    /**
     * Returns null when no row matches the triple.
     */
    @Query("SELECT * FROM sponsor_scheme_nominations WHERE classBookId = :classBookId AND studentId = :studentId AND subjectName = :subjectName")
    suspend fun getNomination(classBookId: String, studentId: String, subjectName: String): SponsorSchemeNominationEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: SponsorSchemeNominationEntity)

    /**
     * Uses the same three keys as getNomination, so it removes exactly the rows that lookup
     * matches.
     */
    @Query("DELETE FROM sponsor_scheme_nominations WHERE classBookId = :classBookId AND studentId = :studentId AND subjectName = :subjectName")
    suspend fun delete(classBookId: String, studentId: String, subjectName: String)

    @Query("DELETE FROM sponsor_scheme_nominations WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    /**
     * Scoped to one class book, so the student's nominations in other class books remain.
     */
    @Query("DELETE FROM sponsor_scheme_nominations WHERE classBookId = :classBookId AND studentId = :studentId")
    suspend fun deleteByStudent(classBookId: String, studentId: String)
}
