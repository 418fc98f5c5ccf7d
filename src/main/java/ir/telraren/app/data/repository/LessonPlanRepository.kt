/*
 * Reads and writes teacher notes and per-period daily lesson plans for one class book, backed by
 * two DAOs and the schedule repository. observeDayPlan merges the class schedule with the plans
 * stored for a date, so each scheduled period carries its saved texts and decoded media, or empty
 * values when nothing is stored. All writes go through DAO upserts. Media additions and removals
 * rebuild the whole period and save it through savePeriodPlan, so every field of the passed period
 * is written, not just its media.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.DailyLessonPlanDao
import ir.telraren.app.data.local.dao.TeacherNoteDao
import ir.telraren.app.data.local.entity.DailyLessonPlanEntity
import ir.telraren.app.data.local.entity.TeacherNoteEntity
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.curriculum.ScheduleLayout
import ir.telraren.app.domain.model.LessonPlanMediaCodec
import ir.telraren.app.domain.model.LessonPlanMediaItem
import ir.telraren.app.util.MediaStorageHelper
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class LessonPlanRepository @Inject constructor(
    private val teacherNoteDao: TeacherNoteDao,
    private val dailyLessonPlanDao: DailyLessonPlanDao,
    private val scheduleRepository: ScheduleRepository,
) {

    fun observeNotesForDate(classBookId: String, dateIso: String): Flow<List<TeacherNote>> {
        return teacherNoteDao.observeByDate(classBookId, dateIso).map { entities ->
            entities.toNotes()
        }
    }

    fun observeAllNotes(classBookId: String): Flow<List<TeacherNote>> {
        return teacherNoteDao.observeAll(classBookId).map { entities ->
            entities.toNotes()
        }
    }

    /**
     * Emits a DailyLessonPlanDay for one date, rebuilt whenever the class schedule or the stored
     * plans for that date change.
     */
    fun observeDayPlan(
        classBookId: String,
        date: LocalDate,
        settings: BookClassSettings,
        gradeCode: Int,
    ): Flow<DailyLessonPlanDay> {
        val dateIso = date.toString()
        // The weekday index and school-day count are computed once per call, so a different date
        // or settings needs a new call.
        val weekdayIndex = ScheduleLayout.dayIndex(date, settings)
        val schoolDays = ScheduleLayout.schoolDayCount(settings)
        // Only columns below the configured school-day count are teaching days. With 5 school
        // days and no Thursday or Friday, those days give no periods even if the schedule has
        // entries for them.
        val isSchoolDay = weekdayIndex in 0 until schoolDays

        val scheduleFlow = scheduleRepository.observeSchedule(classBookId, gradeCode)
        val plansFlow = dailyLessonPlanDao.observeByDate(classBookId, dateIso)

        // combine emits only after both the schedule and the plans flow have emitted at least
        // once.
        return combine(scheduleFlow, plansFlow) { schedule, plans ->
            val dayName = ScheduleLayout.dayNames(settings).getOrNull(weekdayIndex).orEmpty()
            val periods = if (!isSchoolDay) {
                emptyList()
            } else {
                schedule
                    .filter { it.dayIndex == weekdayIndex }
                    .sortedBy { it.periodIndex }
                    .map { entry ->
                        val plan = plans.find { it.periodIndex == entry.periodIndex }
                        DailyLessonPeriodPlan(
                            periodIndex = entry.periodIndex,
                            subjectName = entry.subjectName,
                            activitiesText = plan?.activitiesText.orEmpty(),
                            homeworkText = plan?.homeworkText.orEmpty(),
                            reminderText = plan?.reminderText.orEmpty(),
                            mediaItems = LessonPlanMediaCodec.decode(plan?.mediaJson),
                        )
                    }
            }
            DailyLessonPlanDay(
                dateIso = dateIso,
                dayName = dayName,
                isSchoolDay = isSchoolDay,
                scheduleNotConfigured = schedule.isEmpty(),
                periods = periods,
            )
        }
    }

    suspend fun saveNote(
        classBookId: String,
        id: String?,
        dateIso: String,
        content: String,
    ) {
        val now = System.currentTimeMillis()
        val noteId = id ?: UUID.randomUUID().toString()
        // An edited note keeps its original creation time.
        val createdAt = if (id == null) now else {
            // When editing, it takes one snapshot of all notes to find the stored creation time.
            // If no note has that id, the current time is used instead.
            teacherNoteDao.observeAll(classBookId).first()
                .find { it.id == id }?.createdAtEpoch ?: now
        }
        teacherNoteDao.upsert(
            TeacherNoteEntity(
                id = noteId,
                classBookId = classBookId,
                dateIso = dateIso,
                content = content.trim(),
                createdAtEpoch = createdAt,
                updatedAtEpoch = now,
            ),
        )
    }

    suspend fun deleteNote(id: String) {
        teacherNoteDao.deleteById(id)
    }

    suspend fun savePeriodPlan(classBookId: String, dateIso: String, period: DailyLessonPeriodPlan) {
        // The id is built from class book, date and period, for example "b1-<dateIso>-3", so
        // saving the same period again replaces the previous row.
        val id = "$classBookId-$dateIso-${period.periodIndex}"
        dailyLessonPlanDao.upsert(
            DailyLessonPlanEntity(
                id = id,
                classBookId = classBookId,
                dateIso = dateIso,
                periodIndex = period.periodIndex,
                subjectName = period.subjectName,
                activitiesText = period.activitiesText,
                homeworkText = period.homeworkText,
                reminderText = period.reminderText,
                mediaJson = LessonPlanMediaCodec.encode(period.mediaItems),
                updatedAtEpoch = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun addPeriodMedia(
        classBookId: String,
        dateIso: String,
        period: DailyLessonPeriodPlan,
        mediaItem: LessonPlanMediaItem,
    ) {
        // The new item is appended at the end without checking for an existing item with the same
        // id.
        val updated = period.copy(mediaItems = period.mediaItems + mediaItem)
        savePeriodPlan(classBookId, dateIso, updated)
    }

    suspend fun removePeriodMedia(
        classBookId: String,
        dateIso: String,
        period: DailyLessonPeriodPlan,
        mediaId: String,
    ) {
        val item = period.mediaItems.find { it.id == mediaId }
        // The item's local file is deleted before the updated plan is saved. Items without a local
        // URI leave storage untouched.
        item?.localUri?.let { MediaStorageHelper.deleteMedia(it) }
        // Every item carrying this id is dropped, and the remaining order is kept.
        val updated = period.copy(mediaItems = period.mediaItems.filter { it.id != mediaId })
        savePeriodPlan(classBookId, dateIso, updated)
    }

    /**
     * Copies each entity field one to one into the domain note, keeping list order.
     */
    private fun List<TeacherNoteEntity>.toNotes(): List<TeacherNote> = map { entity ->
        TeacherNote(
            id = entity.id,
            dateIso = entity.dateIso,
            content = entity.content,
            createdAtEpoch = entity.createdAtEpoch,
            updatedAtEpoch = entity.updatedAtEpoch,
        )
    }
}
