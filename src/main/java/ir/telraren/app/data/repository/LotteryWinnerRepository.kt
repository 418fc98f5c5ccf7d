package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.LotteryWinnerDao
import ir.telraren.app.data.local.entity.LotteryWinnerEntity
import ir.telraren.app.domain.model.LotteryWinner

import java.time.LocalDate
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class LotteryWinnerRepository @Inject constructor(
    private val lotteryWinnerDao: LotteryWinnerDao,
) {
    fun observeWinners(classBookId: String): Flow<List<LotteryWinner>> =
        lotteryWinnerDao.observeByClassBook(classBookId).map { it.map { entity -> entity.toDomain() } }

    /**
     * Returns the new id. dateIso defaults to today's local date in ISO form, and createdAtEpoch
     * is the current time in milliseconds.
     */
    suspend fun createWinner(
        classBookId: String,
        studentId: String,
        studentName: String,
        title: String,
        dateIso: String = LocalDate.now().toString(),
    ): String {
        // A fresh random id per call, so a second call with the same student and title is written
        // under its own id.
        val id = UUID.randomUUID().toString()
        lotteryWinnerDao.upsert(
            LotteryWinnerEntity(
                id = id,
                classBookId = classBookId,
                studentId = studentId,
                studentName = studentName.trim(),
                title = title.trim(),
                dateIso = dateIso,
                createdAtEpoch = System.currentTimeMillis(),
            )
        )
        return id
    }

    /**
     * Only the name and title change; the id, class book, student, date and creation time come
     * from the given winner, so the upsert is keyed by the existing id.
     */
    suspend fun updateWinner(winner: LotteryWinner, studentName: String, title: String) {
        lotteryWinnerDao.upsert(
            LotteryWinnerEntity(
                id = winner.id,
                classBookId = winner.classBookId,
                studentId = winner.studentId,
                studentName = studentName.trim(),
                title = title.trim(),
                dateIso = winner.dateIso,
                createdAtEpoch = winner.createdAtEpoch,
            )
        )
    }

    suspend fun deleteWinner(id: String) {
        lotteryWinnerDao.delete(id)
    }

    /**
     * Copies the fields one to one with no trimming or checks.
     */
    private fun LotteryWinnerEntity.toDomain() = LotteryWinner(
        id = id,
        classBookId = classBookId,
        studentId = studentId,
        studentName = studentName,
        title = title,
        dateIso = dateIso,
        createdAtEpoch = createdAtEpoch,
    )
}
