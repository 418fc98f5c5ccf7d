/*
 * Joins a class book's students with their attendance records for one day into rows, and writes
 * one status per student per day. observeDayDetailed combines two DAO flows, so a change to either
 * re-emits the whole list. observeDay trims those rows to student and status pairs. setStatus
 * replaces every record for a student-day with a single record. pickLatestRecord chooses among
 * duplicate records when reading.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.Student
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

@Singleton
class AttendanceRepository @Inject constructor(
    private val attendanceDao: AttendanceDao,
    private val studentDao: StudentDao
) {
    /**
     * Gives the same rows as observeDayDetailed, without the note and event time.
     */
    fun observeDay(classBookId: String, dateIso: String): Flow<List<Pair<Student, AttendanceStatus?>>> =
        observeDayDetailed(classBookId, dateIso).map { list -> list.map { it.student to it.status } }

    fun observeDayDetailed(
        classBookId: String,
        dateIso: String
    ): Flow<List<StudentAttendanceRow>> {
        val studentsFlow = studentDao.observeByClassBook(classBookId)
        val attendanceFlow = attendanceDao.observeDay(classBookId, dateIso)
        // Only active students are kept, and a student with no record still gets a row whose
        // status, note and time are null.
        return combine(studentsFlow, attendanceFlow) { studentList, attendance ->
            val attendanceMap = attendance.groupBy { it.studentId }
            studentList.filter { it.isActive }.map { student ->
                val candidates = attendanceMap[student.id].orEmpty()
                val record = pickLatestRecord(candidates, classBookId, student.id, dateIso)
                // A stored status string that matches no AttendanceStatus name becomes null
                // instead of throwing.
                val status = record?.status?.let { runCatching { AttendanceStatus.valueOf(it) }.getOrNull() }
                StudentAttendanceRow(
                    student = student.toDomain(),
                    status = status,
                    note = record?.note,
                    eventTime = record?.eventTime
                )
            }
        }
    }

    suspend fun setStatus(
        classBookId: String,
        studentId: String,
        dateIso: String,
        status: AttendanceStatus,
        note: String? = null,
        eventTime: String? = null
    ) {
        // Reuse the id of an existing record for this day, otherwise build the canonical one.
        val keepId = attendanceDao.getForStudentDay(classBookId, studentId, dateIso).firstOrNull()?.id
            ?: "$classBookId-$studentId-$dateIso"
        // Deleting before the upsert clears duplicate rows for that student-day, so the reused id
        // ends up on the only record.
        attendanceDao.deleteForStudentDay(classBookId, studentId, dateIso)
        // A blank note or event time is stored as null.
        attendanceDao.upsert(
            AttendanceRecordEntity(
                id = keepId,
                classBookId = classBookId,
                studentId = studentId,
                dateIso = dateIso,
                status = status.name,
                note = note?.takeUnless { it.isBlank() },
                eventTime = eventTime?.takeUnless { it.isBlank() }
            )
        )
    }

    // Prefers the last record with the canonical id, falling back to the last record overall.
    private fun pickLatestRecord(
        records: List<AttendanceRecordEntity>,
        classBookId: String,
        studentId: String,
        dateIso: String
    ): AttendanceRecordEntity? {
        if (records.isEmpty()) return null
        val preferredId = "$classBookId-$studentId-$dateIso"
        // Example: for class "c", student "s" and day "d", a record with id "c-s-d" wins over any
        // later record with another id.
        return records.lastOrNull { it.id == preferredId } ?: records.last()
    }
}
