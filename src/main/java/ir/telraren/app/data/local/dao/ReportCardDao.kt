/*
 * Reads and writes report cards and their subject rows, which point to a card through
 * reportCardId. Cards and subjects are written and deleted by separate calls, so code that
 * replaces or removes a card must handle both tables itself. The class-book subject queries reach
 * subjects only through a join on the owning card's classBookId.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReportCardDao {
    @Query("SELECT * FROM report_cards WHERE classBookId = :classBookId ORDER BY createdAtEpoch DESC")
    fun observeByClassBook(classBookId: String): Flow<List<ReportCardEntity>>

    @Query("SELECT * FROM report_cards WHERE studentId = :studentId ORDER BY createdAtEpoch DESC")
    fun observeByStudent(studentId: String): Flow<List<ReportCardEntity>>

    /**
     * Emits null while no card has this id.
     */
    @Query("SELECT * FROM report_cards WHERE id = :id LIMIT 1")
    fun observeById(id: String): Flow<ReportCardEntity?>

    @Query("SELECT * FROM report_card_subjects WHERE reportCardId = :reportCardId ORDER BY subjectName ASC")
    fun observeSubjects(reportCardId: String): Flow<List<ReportCardSubjectEntity>>

    /**
     * Being an inner join, it leaves out subjects whose reportCardId matches no card, and with no
     * ORDER BY the row order is unspecified.
     */
    @Query("SELECT rcs.* FROM report_card_subjects rcs INNER JOIN report_cards rc ON rcs.reportCardId = rc.id WHERE rc.classBookId = :classBookId")
    fun observeSubjectsByClassBook(classBookId: String): Flow<List<ReportCardSubjectEntity>>

    @Query("SELECT rcs.* FROM report_card_subjects rcs INNER JOIN report_cards rc ON rcs.reportCardId = rc.id WHERE rc.classBookId = :classBookId")
    suspend fun getSubjectsByClassBook(classBookId: String): List<ReportCardSubjectEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCard(entity: ReportCardEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSubjects(items: List<ReportCardSubjectEntity>)

    @Query("DELETE FROM report_cards WHERE id = :id")
    suspend fun deleteCard(id: String)

    @Query("DELETE FROM report_card_subjects WHERE reportCardId = :reportCardId")
    suspend fun deleteSubjects(reportCardId: String)

    @Query("DELETE FROM report_cards WHERE classBookId = :classBookId")
    suspend fun deleteByClassBook(classBookId: String)

    /**
     * Run this before deleteByClassBook: the subquery finds subjects through their cards, so once
     * the cards are gone nothing matches and the subjects stay behind.
     */
    @Query("DELETE FROM report_card_subjects WHERE reportCardId IN (SELECT id FROM report_cards WHERE classBookId = :classBookId)")
    suspend fun deleteSubjectsByClassBook(classBookId: String)

    /**
     * Removes only cards, so call getCardIdsByStudent first and delete each card's subjects,
     * because the ids cannot be found afterwards.
     */
    @Query("DELETE FROM report_cards WHERE studentId = :studentId")
    suspend fun deleteByStudent(studentId: String)

    @Query("SELECT id FROM report_cards WHERE studentId = :studentId")
    suspend fun getCardIdsByStudent(studentId: String): List<String>
}
