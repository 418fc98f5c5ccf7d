/*
 * Reads and writes student records for a class book and keeps each student's guardian rows in step
 * with them. The reads expose DAO flows mapped to domain Student objects. The write paths take one
 * snapshot with first(), build a changed entity copy, and upsert it with a fresh updatedAtEpoch.
 * In mergeFromIntake, updateStudent and addStudent, the guardian set is replaced wholesale: the
 * old rows for the student are deleted and a rebuilt list is written. mergeFromIntake fills or
 * overwrites fields from an interview draft, while updateStudent and addStudent take the draft as
 * given. deleteStudent clears dependent rows through every other injected DAO before removing the
 * student row itself.
 */
package ir.telraren.app.data.repository

import android.net.Uri
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.GamificationDao
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.LessonPointDao
import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.dao.StudentWorkDao
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.model.Student
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton, so callers share one instance; it holds no mutable state of its own beyond the
 * injected DAOs.
 */
@Singleton
class StudentRepository @Inject constructor(
    private val studentDao: StudentDao,
    private val guardianDao: GuardianDao,
    private val attendanceDao: AttendanceDao,
    private val evaluationDao: EvaluationDao,
    private val gamificationDao: GamificationDao,
    private val studentWorkDao: StudentWorkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val meetingDao: MeetingDao,
    private val reportCardDao: ReportCardDao,
    private val lessonPointDao: LessonPointDao
) {

    /**
     * Each list the DAO flow emits is mapped element by element to domain objects, so this flow
     * emits whenever the DAO flow does.
     */
    fun observeStudents(classBookId: String): Flow<List<Student>> =
        studentDao.observeByClassBook(classBookId).map { entities -> entities.map { it.toDomain() } }

    /**
     * A null from the DAO, meaning no row with that id, passes through as null rather than
     * failing.
     */
    fun observeStudent(studentId: String): Flow<Student?> =
        studentDao.observeById(studentId).map { it?.toDomain() }

    /**
     * Returns a one-shot snapshot instead of a flow, reduced to the seven entity fields that
     * IntakeRosterSeed carries.
     */
    suspend fun listActiveForIntake(classBookId: String): List<IntakeRosterSeed> =
        studentDao.listActiveByClassBook(classBookId).map { entity ->
            IntakeRosterSeed(
                id = entity.id,
                firstName = entity.firstName,
                lastName = entity.lastName,
                nationalId = entity.nationalId,
                gradeLevelCode = entity.gradeLevelCode,
                photoUri = entity.photoUri,
                updatedAtEpoch = entity.updatedAtEpoch
            )
        }

    /** ادغام نتایج مصاحبه؛ اگر [overwriteFilled] باشد مقدارهای جدید روی اطلاعات قبلی اعمال می‌شوند. */
    suspend fun mergeFromIntake(
        studentId: String,
        bookGrade: Grade,
        draft: StudentDraft,
        overwriteFilled: Boolean
    ) {
        // An unknown id ends the merge without any writes, including guardian writes.
        val existing = studentDao.observeById(studentId).first() ?: return
        // The guardian snapshot is taken before any write, and types are matched by their stored
        // string names.
        val guardians = guardianDao.observeByStudent(studentId).first()
        // If several rows share one of the three types, only the first is carried forward; the
        // others are not re-added after the delete at the end.
        val father = guardians.firstOrNull { it.type == "FATHER" }
        val mother = guardians.firstOrNull { it.type == "MOTHER" }
        val liaison = guardians.firstOrNull { it.type == "ACADEMIC_LIAISON" }

        // A null, empty or whitespace-only draft counts as absent and keeps the existing value.
        // Otherwise overwriteFilled wins, and without it the draft only fills a null or blank
        // field. Example: with existing "A" and draft " B ", the result is "B" when overwriting
        // and "A" when not; with existing null, the result is "B" either way.
        fun mergeText(existing: String?, draftValue: String?): String? {
            val incoming = draftValue?.trim()?.takeIf { it.isNotEmpty() }
            return when {
                incoming == null -> existing
                overwriteFilled -> incoming
                existing.isNullOrBlank() -> incoming
                else -> existing
            }
        }

        // Follows the same rules for non-null fields: a draft of "  " keeps the existing value,
        // and the draft is trimmed before use while the existing value is returned untrimmed.
        fun mergeRequired(existing: String, draftValue: String): String {
            val incoming = draftValue.trim()
            return when {
                incoming.isEmpty() -> existing
                overwriteFilled -> incoming
                existing.isNotBlank() -> existing
                else -> incoming
            }
        }

        val mergedFirst = mergeRequired(existing.firstName, draft.firstName)
        val mergedLast = mergeRequired(existing.lastName, draft.lastName)
        val mergedNationalId = mergeText(existing.nationalId, draft.nationalId)
        val mergedBirthDate = mergeText(existing.birthDate, draft.birthDate)
        // Gender is stored as the enum name. A null draft keeps the stored value, and a present
        // draft fills only an empty one unless overwriting.
        val mergedGender = when {
            draft.gender == null -> existing.gender
            overwriteFilled -> draft.gender.name
            !existing.gender.isNullOrBlank() -> existing.gender
            else -> draft.gender.name
        }
        // The grade code changes only when overwriting. Without overwriteFilled, a draft grade is
        // ignored even when the stored code is blank, unlike the text fields.
        val mergedGradeCode = when {
            draft.gradeLevel == null -> existing.gradeLevelCode
            overwriteFilled -> WeeklyCurriculumCatalog.resolveStudentGrade(bookGrade, draft.gradeLevel).code
            else -> existing.gradeLevelCode
        }
        // This fallback chain always yields a Grade: the merged code, then the stored code, then
        // the book grade if it is not multi-grade, else FIRST. Example: an unparseable stored code
        // with no draft grade in a multi-grade book ends at FIRST.
        val mergedGrade = Grade.fromCode(mergedGradeCode)
            ?: Grade.fromCode(existing.gradeLevelCode)
            ?: bookGrade.takeIf { !it.isMultiGrade }
            ?: Grade.FIRST
        val now = System.currentTimeMillis()

        val mergedHealth = mergeText(existing.healthNotes, draft.healthNotes)
        val mergedAllergies = mergeText(existing.allergies, draft.allergies)
        val mergedMedical = mergeText(existing.medicalConditions, draft.medicalConditions)
        val mergedVaccination = mergeText(existing.vaccinationInfo, draft.vaccinationInfo)
        val mergedPhysical = mergeText(existing.physicalStatus, draft.physicalStatus)
        // When not overwriting, a stored true is kept, so the draft can turn false into true but
        // never true into false; the glasses flag below works the same way.
        val mergedLeftHanded = when {
            draft.isLeftHanded == null -> existing.isLeftHanded
            overwriteFilled -> draft.isLeftHanded
            existing.isLeftHanded -> existing.isLeftHanded
            else -> draft.isLeftHanded
        }
        // Height fills only a null stored value unless overwriting, and a null draft never clears
        // it.
        val mergedHeight = when {
            draft.heightCm == null -> existing.heightCm
            overwriteFilled -> draft.heightCm
            existing.heightCm != null -> existing.heightCm
            else -> draft.heightCm
        }
        val mergedGlasses = when {
            draft.wearsGlasses == null -> existing.wearsGlasses
            overwriteFilled -> draft.wearsGlasses
            existing.wearsGlasses -> existing.wearsGlasses
            else -> draft.wearsGlasses
        }
        // A blank stored nationality is first replaced by the default literal, so it counts as
        // filled and a draft replaces it only when overwriting. A null draft becomes "", which
        // mergeRequired treats as absent.
        val mergedNationality = mergeRequired(
            existing.nationality.ifBlank { "ایران" },
            draft.nationality ?: ""
        )
        // A blank stored trait is turned into null so that mergeText lets the draft fill it;
        // orEmpty below turns a null result back into empty text.
        val mergedTrait = mergeText(existing.confidentialTrait.ifBlank { null }, draft.confidentialTrait)

        // The copy keeps every column not listed, such as id, classBookId, isActive, photoUri and
        // createdAtEpoch.
        studentDao.upsert(
            existing.copy(
                firstName = mergedFirst,
                lastName = mergedLast,
                nationalId = mergedNationalId,
                birthDate = mergedBirthDate,
                gender = mergedGender,
                gradeLevelCode = mergedGrade.code,
                healthNotes = mergedHealth,
                allergies = mergedAllergies,
                medicalConditions = mergedMedical,
                vaccinationInfo = mergedVaccination,
                physicalStatus = mergedPhysical,
                isLeftHanded = mergedLeftHanded,
                heightCm = mergedHeight,
                wearsGlasses = mergedGlasses,
                nationality = mergedNationality,
                confidentialTrait = mergedTrait.orEmpty(),
                updatedAtEpoch = now
            )
        )

        // Guardian names and phones follow the same fill-or-overwrite rule, and a missing guardian
        // row counts as null for both.
        val mergedFatherName = mergeText(father?.fullName, draft.fatherName)
        val mergedFatherPhone = mergeText(father?.phone, draft.fatherPhone)
        val mergedMotherName = mergeText(mother?.fullName, draft.motherName)
        val mergedMotherPhone = mergeText(mother?.phone, draft.motherPhone)
        val mergedLiaisonName = mergeText(liaison?.fullName, draft.liaisonName)
        val mergedLiaisonPhone = mergeText(liaison?.phone, draft.liaisonPhone)

        // For each fixed type, a non-blank merged name updates the existing row, keeping its id,
        // or creates a new row. Otherwise any old row is carried over unchanged. Rows of any other
        // type are appended as they were.
        val guardianRows = buildList {
            if (!mergedFatherName.isNullOrBlank()) {
                add(
                    (father ?: guardian(studentId, GuardianType.FATHER, mergedFatherName, mergedFatherPhone))
                        .copy(fullName = mergedFatherName, phone = mergedFatherPhone)
                )
            } else father?.let { add(it) }
            if (!mergedMotherName.isNullOrBlank()) {
                add(
                    (mother ?: guardian(studentId, GuardianType.MOTHER, mergedMotherName, mergedMotherPhone))
                        .copy(fullName = mergedMotherName, phone = mergedMotherPhone)
                )
            } else mother?.let { add(it) }
            if (!mergedLiaisonName.isNullOrBlank()) {
                add(
                    (liaison ?: guardian(
                        studentId,
                        GuardianType.ACADEMIC_LIAISON,
                        mergedLiaisonName,
                        mergedLiaisonPhone
                    )).copy(fullName = mergedLiaisonName, phone = mergedLiaisonPhone)
                )
            } else liaison?.let { add(it) }
            addAll(guardians.filter { it.type != "FATHER" && it.type != "MOTHER" && it.type != "ACADEMIC_LIAISON" })
        }
        // Delete-then-insert replaces the student's whole guardian set, so every row to keep must
        // be in guardianRows. The insert is skipped when the list is empty.
        guardianDao.deleteByStudent(studentId)
        if (guardianRows.isNotEmpty()) {
            guardianDao.upsertAll(guardianRows)
        }
    }

    /**
     * Unlike mergeFromIntake, every draft field replaces the stored one, nulls included. Missing
     * booleans become false, and the grade is always recomputed from the book grade and the draft
     * level.
     */
    suspend fun updateStudent(studentId: String, bookGrade: Grade, draft: StudentDraft) {
        val existing = studentDao.observeById(studentId).first() ?: return
        val grade = WeeklyCurriculumCatalog.resolveStudentGrade(bookGrade, draft.gradeLevel)
        val now = System.currentTimeMillis()
        studentDao.upsert(
            existing.copy(
                firstName = draft.firstName.trim(),
                lastName = draft.lastName.trim(),
                nationalId = draft.nationalId?.trim(),
                birthDate = draft.birthDate,
                gender = draft.gender?.name,
                gradeLevelCode = grade.code,
                healthNotes = draft.healthNotes,
                allergies = draft.allergies,
                medicalConditions = draft.medicalConditions,
                vaccinationInfo = draft.vaccinationInfo,
                physicalStatus = draft.physicalStatus,
                isLeftHanded = draft.isLeftHanded ?: false,
                heightCm = draft.heightCm,
                wearsGlasses = draft.wearsGlasses ?: false,
                nationality = draft.nationality?.ifBlank { null } ?: "ایران",
                confidentialTrait = draft.confidentialTrait?.trim().orEmpty(),
                updatedAtEpoch = now
            )
        )
        // Guardians are rebuilt from the draft alone with new ids. A type whose draft name is null
        // or blank ends up with no row, and rows of any other type are removed by the delete
        // below.
        val guardians = buildList {
            draft.fatherName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.FATHER, it, draft.fatherPhone))
            }
            draft.motherName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.MOTHER, it, draft.motherPhone))
            }
            draft.liaisonName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.ACADEMIC_LIAISON, it, draft.liaisonPhone))
            }
        }
        guardianDao.deleteByStudent(studentId)
        guardianDao.upsertAll(guardians)
    }

    /**
     * The early return skips the DAO call for an unknown id. Only the active flag and the
     * timestamp are passed on.
     */
    suspend fun setActive(studentId: String, active: Boolean) {
        val existing = studentDao.observeById(studentId).first() ?: return
        val now = System.currentTimeMillis()
        studentDao.setActive(studentId, active, now)
    }

    /**
     * Passing null clears the stored reference. All other columns are kept by the copy.
     */
    suspend fun updatePhoto(studentId: String, photoUri: String?) {
        val existing = studentDao.observeById(studentId).first() ?: return
        studentDao.upsert(
            existing.copy(
                photoUri = photoUri,
                updatedAtEpoch = System.currentTimeMillis()
            )
        )
    }

    /**
     * Written through a targeted DAO update with no prior read, so no existence check is made
     * here, unlike the methods that load the row first.
     */
    suspend fun updateTeacherSpecialNotes(studentId: String, notes: String) {
        studentDao.updateTeacherSpecialNotes(
            id = studentId,
            notes = notes.trim(),
            updatedAt = System.currentTimeMillis()
        )
    }

    /**
     * Note texts default to empty and are trimmed. Flags and notes are passed independently, so a
     * flag can be false while its note is stored.
     */
    suspend fun updateHonors(
        studentId: String,
        honorAcademic: Boolean,
        honorSports: Boolean,
        honorOther: Boolean,
        honorAcademicNote: String = "",
        honorSportsNote: String = "",
        honorOtherNote: String = ""
    ) {
        studentDao.updateHonors(
            id = studentId,
            honorAcademic = honorAcademic,
            honorSports = honorSports,
            honorOther = honorOther,
            honorAcademicNote = honorAcademicNote.trim(),
            honorSportsNote = honorSportsNote.trim(),
            honorOtherNote = honorOtherNote.trim(),
            updatedAt = System.currentTimeMillis()
        )
    }

    /**
     * The order matters. Report card subjects are removed per card id before the cards themselves,
     * all dependent rows go before the student row, and the photo file is removed using the URI
     * read in the snapshot.
     */
    suspend fun deleteStudent(studentId: String) {
        val existing = studentDao.observeById(studentId).first() ?: return
        reportCardDao.getCardIdsByStudent(studentId).forEach { cardId ->
            reportCardDao.deleteSubjects(cardId)
        }
        reportCardDao.deleteByStudent(studentId)
        homeworkReviewDao.deleteByStudent(studentId)
        meetingDao.deleteByStudent(studentId)
        attendanceDao.deleteByStudent(studentId)
        evaluationDao.deleteByStudent(studentId)
        gamificationDao.deletePointsByStudent(studentId)
        gamificationDao.deleteWarningsByStudent(studentId)
        gamificationDao.deleteFootballByStudent(studentId)
        lessonPointDao.deleteEntriesByStudent(studentId)
        studentWorkDao.deleteByStudent(studentId)
        guardianDao.deleteByStudent(studentId)
        deleteLocalPhoto(existing.photoUri)
        studentDao.delete(studentId)
    }

    /**
     * Only the path part of the URI is used. A null path ends the block, and any exception from
     * parsing or deleting is swallowed, so photo cleanup never stops deleteStudent.
     */
    private fun deleteLocalPhoto(photoUri: String?) {
        if (photoUri.isNullOrBlank()) return
        runCatching {
            val path = Uri.parse(photoUri).path ?: return@runCatching
            File(path).takeIf { it.exists() }?.delete()
        }
    }

    /**
     * New students start active with no photo and a random UUID, which is also returned to the
     * caller; creation and update times share one timestamp.
     */
    suspend fun addStudent(classBookId: String, bookGrade: Grade, draft: StudentDraft): String {
        val grade = WeeklyCurriculumCatalog.resolveStudentGrade(bookGrade, draft.gradeLevel)
        val now = System.currentTimeMillis()
        val studentId = UUID.randomUUID().toString()
        studentDao.upsert(
            StudentEntity(
                id = studentId,
                classBookId = classBookId,
                firstName = draft.firstName.trim(),
                lastName = draft.lastName.trim(),
                nationalId = draft.nationalId?.trim(),
                birthDate = draft.birthDate,
                gender = draft.gender?.name,
                gradeLevelCode = grade.code,
                isActive = true,
                photoUri = null,
                healthNotes = draft.healthNotes,
                allergies = draft.allergies,
                medicalConditions = draft.medicalConditions,
                vaccinationInfo = draft.vaccinationInfo,
                physicalStatus = draft.physicalStatus,
                isLeftHanded = draft.isLeftHanded ?: false,
                heightCm = draft.heightCm,
                wearsGlasses = draft.wearsGlasses ?: false,
                nationality = draft.nationality?.ifBlank { null } ?: "ایران",
                confidentialTrait = draft.confidentialTrait?.trim().orEmpty(),
                createdAtEpoch = now,
                updatedAtEpoch = now
            )
        )
        // Guardians are built the same way as in updateStudent; for a fresh id the delete finds
        // nothing.
        val guardians = buildList {
            draft.fatherName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.FATHER, it, draft.fatherPhone))
            }
            draft.motherName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.MOTHER, it, draft.motherPhone))
            }
            draft.liaisonName?.takeIf { it.isNotBlank() }?.let {
                add(guardian(studentId, GuardianType.ACADEMIC_LIAISON, it, draft.liaisonPhone))
            }
        }
        guardianDao.deleteByStudent(studentId)
        guardianDao.upsertAll(guardians)
        return studentId
    }

    /**
     * Each call makes a new random id. The name and phone are trimmed, and the two other nullable
     * fields are left null.
     */
    private fun guardian(studentId: String, type: GuardianType, name: String, phone: String?) =
        GuardianEntity(
            UUID.randomUUID().toString(),
            studentId,
            type.name,
            name.trim(),
            null,
            phone?.trim(),
            null
        )
}
