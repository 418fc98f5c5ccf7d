package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for student_evaluations. Rows carry a student id (the class book comes through the
 * student), plus a month key and an objective id used for batch lookups.
 */
@Dao
interface EvaluationDao {

    @Query("SELECT * FROM student_evaluations WHERE studentId = :studentId")
    fun observeByStudent(studentId: String): Flow<List<StudentEvaluationEntity>>

    /**
     * monthKey must equal the stored monthKey exactly. No date parsing or range matching is
     * done.
     */
    @Query("SELECT * FROM student_evaluations WHERE studentId = :studentId AND monthKey = :monthKey")
    fun observeMonth(studentId: String, monthKey: String): Flow<List<StudentEvaluationEntity>>

    /** Evaluations of a student that belong to any of the given objectives. */
    @Query(
        "SELECT * FROM student_evaluations " +
            "WHERE studentId = :studentId AND objectiveId IN (:objectiveIds)"
    )
    /**
     * objectiveId is matched whole against each list entry, not split into separate ids. An
     * empty list matches nothing. Very long lists can exceed SQLite's bound-parameter limit.
     */
    suspend fun findByStudentAndObjectives(
        studentId: String,
        objectiveIds: List<String>
    ): List<StudentEvaluationEntity>

    /**
     * Room's upsert inserts, and on a key conflict updates the existing row in place instead of
     * deleting it.
     */
    @Upsert suspend fun upsert(entity: StudentEvaluationEntity)

    @Upsert suspend fun upsertAll(items: List<StudentEvaluationEntity>)

    @Query("DELETE FROM student_evaluations WHERE id = :id") suspend fun deleteById(id: String)

    @Query("DELETE FROM student_evaluations WHERE studentId = :studentId")
    suspend fun deleteByStudent(studentId: String)

    @Query("DELETE FROM student_evaluations WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId)")
    suspend fun deleteByClassBook(classBookId: String)

    /**
     * Ties in monthKey come back in no defined order.
     */
    @Query("SELECT e.* FROM student_evaluations e INNER JOIN students s ON s.id = e.studentId WHERE s.classBookId = :classBookId ORDER BY e.monthKey DESC")
    fun observeByClassBook(classBookId: String): Flow<List<StudentEvaluationEntity>>

    /**
     * Reads every class book's evaluations at once, with no ordering.
     */
    @Query("SELECT * FROM student_evaluations")
    suspend fun getAll(): List<StudentEvaluationEntity>

    // Bulk helpers for a list of objective ids
    @Query("SELECT COUNT(*) FROM student_evaluations WHERE objectiveId IN (:objectiveIds)")
    suspend fun countByObjectiveIds(objectiveIds: List<String>): Int

    /**
     * Not scoped to a class book or student. Every row whose key is in the list is deleted.
     */
    @Query("DELETE FROM student_evaluations WHERE objectiveId IN (:objectiveIds)")
    suspend fun deleteByObjectiveIds(objectiveIds: List<String>)

    /** Existing rows for the given students and objectives. */
    @Query(
        "SELECT e.* FROM student_evaluations e " +
            "INNER JOIN students s ON s.id = e.studentId " +
            "WHERE s.classBookId = :classBookId " +
            "AND e.studentId IN (:studentIds) " +
            "AND e.objectiveId IN (:objectiveIds)"
    )
    /**
     * Returns an empty list if either list is empty.
     */
    suspend fun findExistingInBatch(
        classBookId: String,
        studentIds: List<String>,
        objectiveIds: List<String>
    ): List<StudentEvaluationEntity>

    /** Monthly batch existence check. */
    @Query(
        "SELECT EXISTS(SELECT 1 FROM student_evaluations e " +
            "INNER JOIN students s ON s.id = e.studentId " +
            "WHERE s.classBookId = :classBookId " +
            "AND e.monthKey = :monthKey " +
            "AND e.studentId IN (:studentIds) " +
            "AND e.objectiveId IN (:objectiveIds) LIMIT 1)"
    )
    /**
     * Any empty list makes the IN clause false, so the result is false.
     */
    suspend fun existsBatch(
        classBookId: String,
        monthKey: String,
        studentIds: List<String>,
        objectiveIds: List<String>
    ): Boolean

    /** One row of a monthly batch, if any. */
    @Query(
        "SELECT e.* FROM student_evaluations e " +
            "INNER JOIN students s ON s.id = e.studentId " +
            "WHERE s.classBookId = :classBookId " +
            "AND e.monthKey = :monthKey " +
            "AND e.studentId IN (:studentIds) " +
            "AND e.objectiveId IN (:objectiveIds) LIMIT 1"
    )
    /**
     * With no ORDER BY, which matching row is returned is unspecified. Only use it where any row
     * of the batch will do.
     */
    suspend fun findBatchSample(
        classBookId: String,
        monthKey: String,
        studentIds: List<String>,
        objectiveIds: List<String>
    ): StudentEvaluationEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM student_evaluations e INNER JOIN students s ON s.id = e.studentId WHERE s.classBookId = :classBookId AND e.monthKey = :monthKey LIMIT 1)")
    fun existsForMonth(classBookId: String, monthKey: String): Flow<Boolean>

    /**
     * subjectSnapshot is a text copy stored on each evaluation, matched by exact, case-sensitive
     * equality.
     */
    @Query(
        "SELECT COUNT(*) FROM student_evaluations " +
            "WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId) " +
            "AND subjectSnapshot = :subjectName"
    )
    suspend fun countByClassBookAndSubjectSnapshot(classBookId: String, subjectName: String): Int

    @Query(
        "DELETE FROM student_evaluations " +
            "WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId) " +
            "AND subjectSnapshot = :subjectName"
    )
    suspend fun deleteByClassBookAndSubjectSnapshot(classBookId: String, subjectName: String)

    @Query(
        "UPDATE student_evaluations " +
            "SET subjectSnapshot = :newName " +
            "WHERE studentId IN (SELECT id FROM students WHERE classBookId = :classBookId) " +
            "AND subjectSnapshot = :oldName"
    )
    /**
     * If newName is already used in the class book, the renamed rows join those rows and can no
     * longer be told apart by name.
     */
    suspend fun renameSubjectSnapshot(classBookId: String, oldName: String, newName: String)
}
