package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.entity.MeetingEntity
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingStatus
import ir.telraren.app.domain.model.MeetingType
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Single shared instance, so every caller writes through the same DAO and reminder store pair.
 */
@Singleton
class MeetingRepository @Inject constructor(
    private val meetingDao: MeetingDao,
    private val remindersStore: RemindersStore,
) {
    fun observeMeetings(classBookId: String): Flow<List<Meeting>> =
        meetingDao.observeByClassBook(classBookId).map { list -> list.map { it.toDomain() } }

    fun observeMeetingsByStudent(classBookId: String, studentId: String): Flow<List<Meeting>> =
        meetingDao.observeByStudent(classBookId, studentId).map { list -> list.map { it.toDomain() } }

    fun observeStats(classBookId: String): Flow<MeetingStats> =
        observeMeetings(classBookId).map { list ->
            val today = LocalDate.now()
            // The window runs from six days back to seven days ahead, inclusive; if today is day
            // 10 of a month, days 4 through 17 count.
            val weekStart = today.minusDays(6)
            // Compares raw strings, so only dateIso values in LocalDate's ISO yyyy-MM-dd form can
            // match today.
            val todayCount = list.count { it.dateIso == today.toString() }
            val weekCount = list.count {
                // Rows whose dateIso does not parse are left out of the week count rather than
                // failing the whole emission.
                val date = runCatching { LocalDate.parse(it.dateIso) }.getOrNull() ?: return@count false
                !date.isBefore(weekStart) && !date.isAfter(today.plusDays(7))
            }
            val pending = list.count { it.status != MeetingStatus.DONE }
            MeetingStats(todayCount, weekCount, pending)
        }

    /**
     * Returns the new random id, which is also the suffix of the reminder key.
     */
    suspend fun createMeeting(classBookId: String, draft: MeetingDraft): String {
        val id = UUID.randomUUID().toString()
        val status = if (draft.isHeld) MeetingStatus.DONE else MeetingStatus.UPCOMING
        // A blank topic gives the type's display name as title, while the stored topic itself
        // becomes null.
        val title = draft.topic.ifBlank { draft.type.displayName }
        meetingDao.upsert(
            MeetingEntity(
                id = id,
                classBookId = classBookId,
                type = draft.type.name,
                title = title,
                description = draft.description?.ifBlank { null },
                dateIso = draft.dateIso,
                timeLabel = draft.timeLabel,
                status = status.name,
                topic = draft.topic.ifBlank { null },
                attendeeCount = null,
                studentId = draft.studentId,
                studentName = draft.studentName?.ifBlank { null },
                parentName = draft.parentName?.ifBlank { null },
                guardianType = draft.guardianType,
                followUpPerson = draft.followUpPerson?.ifBlank { null },
                agenda = draft.agenda?.ifBlank { null },
                resolutions = draft.resolutions?.ifBlank { null },
                absentParents = draft.absentParents?.ifBlank { null },
                attendeesText = draft.attendeesText?.ifBlank { null },
                note = draft.note?.ifBlank { null },
                createdAtEpoch = System.currentTimeMillis(),
            ),
        )
        // Not-yet-held meetings get a reminder to fill in details later; held ones have any
        // reminder under this key removed.
        if (!draft.isHeld) upsertPendingReminder(id, classBookId, draft.type, title, draft.dateIso, draft.timeLabel)
        else remindersStore.delete("meeting-$id")
        return id
    }

    /**
     * Silently does nothing for an unknown id. The copy keeps id, classBookId and createdAtEpoch
     * from the stored row, and blank draft fields clear the stored values.
     */
    suspend fun updateMeeting(id: String, draft: MeetingDraft) {
        val existing = meetingDao.getById(id) ?: return
        val status = if (draft.isHeld) MeetingStatus.DONE else MeetingStatus.UPCOMING
        val title = draft.topic.ifBlank { draft.type.displayName }
        meetingDao.upsert(
            existing.copy(
                title = title,
                type = draft.type.name,
                description = draft.description?.ifBlank { null },
                dateIso = draft.dateIso,
                timeLabel = draft.timeLabel,
                status = status.name,
                topic = draft.topic.ifBlank { null },
                attendeeCount = null,
                studentId = draft.studentId,
                studentName = draft.studentName?.ifBlank { null },
                parentName = draft.parentName?.ifBlank { null },
                guardianType = draft.guardianType,
                followUpPerson = draft.followUpPerson?.ifBlank { null },
                agenda = draft.agenda?.ifBlank { null },
                resolutions = draft.resolutions?.ifBlank { null },
                absentParents = draft.absentParents?.ifBlank { null },
                attendeesText = draft.attendeesText?.ifBlank { null },
                note = draft.note?.ifBlank { null },
            ),
        )
        // The stored classBookId is used, so an update cannot move the reminder to another class
        // book.
        if (!draft.isHeld) upsertPendingReminder(id, existing.classBookId, draft.type, title, draft.dateIso, draft.timeLabel)
        else remindersStore.delete("meeting-$id")
    }

    /**
     * Unlike updateMeeting, null or blank fields here keep the stored value instead of clearing
     * it. Type, date and title stay unchanged.
     */
    suspend fun completeMeeting(id: String, draft: MeetingCompletionDraft) {
        val existing = meetingDao.getById(id) ?: return
        meetingDao.upsert(
            existing.copy(
                status = MeetingStatus.DONE.name,
                description = draft.description?.takeIf { it.isNotBlank() } ?: existing.description,
                agenda = draft.agenda?.takeIf { it.isNotBlank() } ?: existing.agenda,
                resolutions = draft.resolutions?.takeIf { it.isNotBlank() } ?: existing.resolutions,
                absentParents = draft.absentParents?.takeIf { it.isNotBlank() } ?: existing.absentParents,
                attendeesText = draft.attendeesText?.takeIf { it.isNotBlank() } ?: existing.attendeesText,
                followUpPerson = draft.followUpPerson?.takeIf { it.isNotBlank() } ?: existing.followUpPerson,
                note = draft.note?.takeIf { it.isNotBlank() } ?: existing.note,
            ),
        )
        // Once marked DONE, the pending-details reminder has no further use and is dropped.
        remindersStore.delete("meeting-$id")
    }

    /**
     * Deletes the row, then the reminder under the same key, so no reminder is left pointing at a
     * missing meeting.
     */
    suspend fun deleteMeeting(id: String) {
        meetingDao.delete(id)
        remindersStore.delete("meeting-$id")
    }

    /**
     * Upsert under the fixed key means a later call for the same meeting replaces its earlier
     * reminder instead of adding a second one. The reminder carries the class book, date, time and
     * the "meetings" route key.
     */
    private suspend fun upsertPendingReminder(id: String, classBookId: String, type: MeetingType, title: String, dateIso: String, timeLabel: String) {
        val date = runCatching { PersianDateFormatter.formatIsoDateWithDay(dateIso) }.getOrDefault(dateIso)
        remindersStore.upsert(ReminderItem(id = "meeting-$id", title = "ثبت جزئیات جلسه ${type.displayName} پس از برگزاری: $title", actionDescription = "پس از برگزاری جلسه «$title»، جزئیات، مصوبات و پیگیری‌های لازم را در بخش جلسات تکمیل کنید.", time = timeLabel, colorHex = meetingReminderColor(type), bookId = classBookId, dateIso = dateIso, routeKey = "meetings"))
    }

    /**
     * An exhaustive when over MeetingType, so adding a type fails compilation until it gets a
     * colour here.
     */
    private fun meetingReminderColor(type: MeetingType): Long = when (type) {
        MeetingType.GENERAL_PARENT -> 0xFF7E57C2
        MeetingType.INDIVIDUAL -> 0xFF43A047
        MeetingType.SCHOOL_STAFF -> 0xFF1E88E5
        MeetingType.OTHER -> 0xFFF9A825
    }

    /**
     * Unrecognised stored enum names fall back to OTHER and UPCOMING, so bad rows map instead of
     * throwing.
     */
    fun MeetingEntity.toDomain(): Meeting = Meeting(
        id = id,
        classBookId = classBookId,
        type = runCatching { MeetingType.valueOf(type) }.getOrDefault(MeetingType.OTHER),
        title = title,
        description = description,
        dateIso = dateIso,
        timeLabel = timeLabel,
        status = runCatching { MeetingStatus.valueOf(status) }.getOrDefault(MeetingStatus.UPCOMING),
        topic = topic,
        attendeeCount = attendeeCount,
        studentId = studentId,
        studentName = studentName,
        parentName = parentName,
        guardianType = guardianType,
        followUpPerson = followUpPerson,
        agenda = agenda,
        resolutions = resolutions,
        absentParents = absentParents,
        attendeesText = attendeesText,
        note = note,
        createdAtEpoch = createdAtEpoch,
    )
}
