/*
 * Moves a student's work records between the stored rows and the StudentWorkItem objects the app
 * uses. Reads take the DAO's per-student flow and map each row through toItem, which unpacks the
 * stored media string into a list of URIs. Writes pack the URIs with WorkMediaUris.encode, trim
 * the text fields, drop blank feedback and clamp the score to the range 1..4 before calling
 * upsert. Filtering by subject happens in memory after the rows are read.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.StudentWorkDao
import ir.telraren.app.data.local.entity.StudentWorkEntity
import ir.telraren.app.domain.curriculum.PortfolioSubjects
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.util.WorkMediaUris
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class StudentWorkRepository @Inject constructor(
    private val studentWorkDao: StudentWorkDao
) {
    fun observeByStudent(studentId: String): Flow<List<StudentWorkItem>> =
        studentWorkDao.observeByStudent(studentId).map { rows -> rows.map { it.toItem() } }

    /**
     * کارهای یک درس با نام یکسان (بعد از نرمال‌سازی)؛ نام درس هر مورد با نام نرمال‌شده جایگزین می‌شود.
     */
    fun observeByStudentAndSubject(studentId: String, subjectName: String): Flow<List<StudentWorkItem>> {
        val target = PortfolioSubjects.normalizeSubjectName(subjectName)
        // The DAO is queried only by student, so every row for that student is read and normalized
        // on each emission before filtering.
        return studentWorkDao.observeByStudent(studentId).map { rows ->
            rows.filter { PortfolioSubjects.normalizeSubjectName(it.subjectName) == target }
                .map { it.toItem().copy(subjectName = target) }
        }
    }

    suspend fun addWork(
        studentId: String,
        subjectName: String,
        title: String,
        photoUri: String,
        feedback: String?,
        score: Int,
        mediaType: LessonPlanMediaType = LessonPlanMediaType.IMAGE
    ) {
        // Wraps the single URI in a one-element list and hands off to the list overload, so the
        // same blank check and cleanup apply.
        addWork(
            studentId = studentId,
            subjectName = subjectName,
            title = title,
            mediaUris = listOf(photoUri),
            feedback = feedback,
            score = score,
            mediaType = mediaType
        )
    }

    suspend fun addWork(
        studentId: String,
        subjectName: String,
        title: String,
        mediaUris: List<String>,
        feedback: String?,
        score: Int,
        mediaType: LessonPlanMediaType = LessonPlanMediaType.IMAGE
    ) {
        val encoded = WorkMediaUris.encode(mediaUris)
        // If the encoded media is blank, for example for an empty list, nothing is saved and the
        // call returns without an error.
        if (encoded.isBlank()) return
        // Each call gets a fresh random id, so calling it twice stores two rows. The score is
        // clamped, so 0 is stored as 1 and 7 as 4.
        studentWorkDao.upsert(
            StudentWorkEntity(
                id = UUID.randomUUID().toString(),
                studentId = studentId,
                subjectName = subjectName.trim(),
                title = title.trim(),
                photoUri = encoded,
                feedback = feedback?.trim()?.takeIf { it.isNotBlank() },
                score = score.coerceIn(1, 4),
                mediaType = mediaType.name,
                createdAtEpoch = System.currentTimeMillis()
            )
        )
    }

    suspend fun updateWork(item: StudentWorkItem) {
        // Prefers the full URI list and falls back to the single photoUri only when that is
        // non-blank. Unlike addWork, an empty list is still written.
        val mediaList = if (item.photoUris.isNotEmpty()) item.photoUris else listOfNotNull(item.photoUri?.takeIf { it.isNotBlank() })
        // Keeping the item's id and createdAtEpoch makes upsert replace the existing row rather
        // than add a new one.
        studentWorkDao.upsert(
            StudentWorkEntity(
                id = item.id,
                studentId = item.studentId,
                subjectName = item.subjectName.trim(),
                title = item.title.trim(),
                photoUri = WorkMediaUris.encode(mediaList),
                feedback = item.feedback?.trim()?.takeIf { it.isNotBlank() },
                score = item.score.coerceIn(1, 4),
                mediaType = item.mediaType.name,
                createdAtEpoch = item.createdAtEpoch
            )
        )
    }

    suspend fun deleteWork(id: String) {
        studentWorkDao.delete(id)
    }

    /**
     * photoUri becomes the first decoded URI, or an empty string when there is none, while
     * photoUris keeps the whole list.
     */
    private fun StudentWorkEntity.toItem(): StudentWorkItem {
        val uris = WorkMediaUris.decode(photoUri)
        return StudentWorkItem(
            id = id,
            studentId = studentId,
            subjectName = subjectName,
            title = title,
            photoUri = uris.firstOrNull().orEmpty(),
            photoUris = uris,
            feedback = feedback,
            score = score,
            mediaType = LessonPlanMediaType.fromStored(mediaType),
            createdAtEpoch = createdAtEpoch
        )
    }
}
