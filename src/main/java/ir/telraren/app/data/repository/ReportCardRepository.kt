/*
 * Reads and writes descriptive report cards and their per-subject rows through ReportCardDao, and
 * turns stored subject entities into ReportCardSubjectRow values for the UI. createFromAverages
 * writes a new card and one subject row per subject name. The update methods rebuild a subject
 * entity from a row the caller already holds, so each one keeps the fields it does not change.
 * Level fields are stored as enum names: toEntity writes them and toRow reads them back. Feedback
 * that isRealReportCardFeedback rejects is stored as null on every update path, but not when a
 * card is created.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.ReportPeriodType
import ir.telraren.app.domain.model.SubjectOverallAverage
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * مدیریت CRUD کارنامه‌های توصیفی.
 *
 * نکات مهم:
 *  - سطح پایه و نظر آموزگار داخل جدول [ReportCardSubjectEntity] ذخیره می‌شوند
 *    تا قابل ویرایش و حذف باشند.
 */
@Singleton
class ReportCardRepository @Inject constructor(
    private val reportCardDao: ReportCardDao
) {

    fun observeByStudent(studentId: String): Flow<List<ReportCardEntity>> =
        reportCardDao.observeByStudent(studentId)

    /** Subject rows of every card in the book, grouped by card id. */
    fun observeSubjectsByCard(classBookId: String): Flow<Map<String, List<ReportCardSubjectRow>>> =
        reportCardDao.observeSubjectsByClassBook(classBookId).map { rows -> rows.groupBy({ it.reportCardId }, ::toRow) }

    /**
     * combine emits whenever either the card or its subjects change. The result is null while the
     * card row is missing, even if subject rows still exist.
     */
    fun observeDetail(reportCardId: String): Flow<ReportCardDetail?> =
        combine(
            reportCardDao.observeById(reportCardId),
            reportCardDao.observeSubjects(reportCardId)
        ) { card, subjects ->
            card?.let { ReportCardDetail(it, subjects.map(::toRow)) }
        }

    /**
     * ایجاد کارنامهٔ جدید از روی میانگین‌ها.
     * برای هر درس، سطح پایه + پیام پیش‌فرض آموزگار را در جدول درس ذخیره می‌کند.
     */
    suspend fun createFromAverages(
        classBookId: String,
        studentId: String,
        periodType: ReportPeriodType,
        title: String,
        startDateIso: String,
        endDateIso: String,
        monthKeys: List<String>,
        averages: List<SubjectOverallAverage>,
        allSubjectNames: List<String>,
        feedbackFor: (String, DescriptiveLevel) -> String? = { _, _ -> null }
    ): String {
        // A random id means each call creates a new card, never an update of an existing one. The
        // single timestamp makes createdAt and updatedAt equal at first.
        val cardId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()

        // If two averages share a subject name, associateBy keeps the last one.
        val averageBySubject = averages.associateBy { it.subjectName }

        // The card is written before its subject rows, so the rows never refer to a card that is
        // not yet stored.
        reportCardDao.upsertCard(
            ReportCardEntity(
                id = cardId,
                classBookId = classBookId,
                studentId = studentId,
                periodType = periodType.name,
                title = title,
                startDateIso = startDateIso,
                endDateIso = endDateIso,
                monthKeysCsv = monthKeys.joinToString(","),
                teacherNote = null,
                isFinalized = false,
                createdAtEpoch = now,
                updatedAtEpoch = now
            )
        )

        // Subjects come from allSubjectNames, not from averages. Averages for names not in that
        // list are dropped. A subject with no average gets an empty autoLevel and null feedback,
        // and feedbackFor is not called for it.
        val subjectEntities = allSubjectNames.mapIndexed { idx, name ->
            val avg = averageBySubject[name]
            // The index keeps ids unique even if a name repeats, e.g. card "c1" with "Math" at
            // index 0 gives "c1-Math-0".
            ReportCardSubjectEntity(
                id = "${cardId}-$name-$idx",
                reportCardId = cardId,
                subjectName = name,
                autoLevel = avg?.level?.name.orEmpty(),
                overrideLevel = null,
                sortOrder = idx,
                teacherFeedback = avg?.level?.let { feedbackFor(name, it) }
            )
        }
        // These entities skip toEntity, so feedbackFor's text is stored without the
        // isRealReportCardFeedback filter.
        reportCardDao.upsertSubjects(subjectEntities)

        return cardId
    }

    /** ذخیرهٔ سطح انتخابی آموزگار همراه با نظر او برای یک درس. */
    suspend fun updateSubjectLevelAndFeedback(
        row: ReportCardSubjectRow,
        reportCardId: String,
        level: DescriptiveLevel,
        feedback: String?
    ) {
        // The chosen level goes into overrideLevel. autoLevel and sortOrder are carried over from
        // the row.
        reportCardDao.upsertSubjects(listOf(toEntity(row, reportCardId, level.name, feedback)))
    }

    /**
     * Passing null clears the override. The existing feedback is re-saved, but it still goes
     * through the feedback filter.
     */
    suspend fun updateSubjectOverride(
        row: ReportCardSubjectRow,
        reportCardId: String,
        level: DescriptiveLevel?
    ) {
        reportCardDao.upsertSubjects(
            listOf(toEntity(row, reportCardId, level?.name, row.teacherFeedback))
        )
    }

    /**
     * Keeps the row's current override and replaces only the feedback.
     */
    suspend fun updateSubjectFeedback(
        row: ReportCardSubjectRow,
        reportCardId: String,
        feedback: String?
    ) {
        reportCardDao.upsertSubjects(
            listOf(toEntity(row, reportCardId, row.overrideLevel?.name, feedback))
        )
    }

    /**
     * A blank note is stored as null, and updatedAtEpoch is refreshed.
     */
    suspend fun updateNote(card: ReportCardEntity, note: String?) {
        reportCardDao.upsertCard(
            card.copy(teacherNote = note?.takeIf { it.isNotBlank() }, updatedAtEpoch = System.currentTimeMillis())
        )
    }

    suspend fun finalize(card: ReportCardEntity, finalized: Boolean) {
        // The same call both finalizes and un-finalizes, depending on the flag.
        reportCardDao.upsertCard(card.copy(isFinalized = finalized, updatedAtEpoch = System.currentTimeMillis()))
    }

    suspend fun delete(id: String) {
        // Subject rows are removed first, so no rows are left pointing at a deleted card.
        reportCardDao.deleteSubjects(id)
        reportCardDao.deleteCard(id)
    }

    /**
     * A null autoLevel becomes an empty string, which toRow maps back to null. Feedback that fails
     * isRealReportCardFeedback is saved as null.
     */
    private fun toEntity(
        row: ReportCardSubjectRow,
        reportCardId: String,
        overrideLevel: String?,
        feedback: String?
    ): ReportCardSubjectEntity = ReportCardSubjectEntity(
        id = row.id,
        reportCardId = reportCardId,
        subjectName = row.subjectName,
        autoLevel = row.autoLevel?.name.orEmpty(),
        overrideLevel = overrideLevel,
        sortOrder = row.sortOrder,
        teacherFeedback = feedback?.takeIf { isRealReportCardFeedback(it) }
    )

    /**
     * A blank autoLevel means no suggested level and becomes null. Stored names are parsed with
     * DescriptiveLevel.fromAny.
     */
    private fun toRow(entity: ReportCardSubjectEntity): ReportCardSubjectRow =
        ReportCardSubjectRow(
            id = entity.id,
            subjectName = entity.subjectName,
            autoLevel = entity.autoLevel.takeIf { it.isNotBlank() }?.let(DescriptiveLevel::fromAny),
            overrideLevel = entity.overrideLevel?.let(DescriptiveLevel::fromAny),
            sortOrder = entity.sortOrder,
            teacherFeedback = entity.teacherFeedback
        )
}
