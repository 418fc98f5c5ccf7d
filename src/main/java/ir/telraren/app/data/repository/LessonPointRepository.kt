/*
 * Turns stored lesson-point activities, per-student entries and class-book students into
 * observable views: totals per activity, class rankings overall and per subject, and one student's
 * history. Each observe method combines DAO flows, so a change to students, activities or entries
 * makes it emit a newly computed result. Marks are read through the private extension functions at
 * the end, which let an entry with no counts fall back to the sign of its stored points.
 * saveActivity replaces an activity's whole set of entries on each call, and buildRanking gives
 * every ranking the same order and the same handling of ties.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.LessonPointDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.Student
import ir.telraren.app.feature.lessonpoints.LessonPointSubjectExtras
import ir.telraren.app.util.PersianNameSort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LessonPointRepository @Inject constructor(
    private val lessonPointDao: LessonPointDao,
    private val studentDao: StudentDao
) {
    /**
     * Emits one summary per activity, in the order the DAO returns them. entryCount counts only
     * entries that are not notAsked and have at least one positive or negative mark, while
     * totalPoints sums net points. An activity with no entries gets 0 for both.
     */
    fun observeActivities(classBookId: String): Flow<List<LessonPointActivity>> =
        combine(
            lessonPointDao.observeActivities(classBookId),
            lessonPointDao.observeEntries(classBookId)
        ) { activities, entries ->
            val entriesByActivity = entries.groupBy { it.activityId }
            activities.map { activity ->
                val rows = entriesByActivity[activity.id].orEmpty()
                LessonPointActivity(
                    id = activity.id,
                    classBookId = activity.classBookId,
                    title = activity.title,
                    dateIso = activity.dateIso,
                    note = activity.note,
                    subjectKey = activity.subjectKey,
                    subjectLabel = activity.subjectLabel,
                    createdAtEpoch = activity.createdAtEpoch,
                    entryCount = rows.count { it.countsAsScore() },
                    totalPoints = rows.sumOf { it.netPoints() }
                )
            }
        }

    /**
     * Only active students are ranked, so an inactive student is left out even if they have
     * entries. A null, empty or whitespace-only subjectKey ranks over every entry in the class
     * book.
     */
    fun observeRanking(
        classBookId: String,
        subjectKey: String? = null
    ): Flow<List<LessonPointRankingRow>> =
        combine(
            studentDao.observeByClassBook(classBookId),
            lessonPointDao.observeEntries(classBookId),
            lessonPointDao.observeActivities(classBookId)
        ) { students, entries, activities ->
            val activityById = activities.associateBy { it.id }
            val normalizedSubject = subjectKey?.trim()?.takeIf { it.isNotEmpty() }
            val scopedEntries = if (normalizedSubject != null) {
                // An entry whose activity is missing from the activity list matches no subject, so
                // it is left out of a ranking scoped to a subject.
                entries.filter { e -> activityById[e.activityId]?.subjectKey == normalizedSubject }
            } else {
                entries
            }
            buildRanking(
                students = students.filter { it.isActive }.map { it.toDomain() },
                entries = scopedEntries
            )
        }

    /** رتبه کل + رتبه مستقل به تفکیک هر درس ثبت‌شده. */
    fun observeRankingBySubject(classBookId: String): Flow<List<LessonPointSubjectRanking>> =
        combine(
            studentDao.observeByClassBook(classBookId),
            lessonPointDao.observeEntries(classBookId),
            lessonPointDao.observeActivities(classBookId)
        ) { students, entries, activities ->
            val active = students.filter { it.isActive }.map { it.toDomain() }
            val activityById = activities.associateBy { it.id }
            // A subject gets its own ranking only if at least one entry belongs to one of its
            // activities; an activity with no entries adds no subject.
            val activitiesInUse = activities.filter { a -> entries.any { it.activityId == a.id } }
            // Keeps one pair per subject key, with the label of the first activity found for that
            // key. The aggregate key comes first and other comes last, and the rest are sorted by
            // stored label; for example, keys other, math, aggregate and art give aggregate, then
            // art and math in the order of their labels, then other.
            val subjectMeta = activitiesInUse
                .map { it.subjectKey to it.subjectLabel }
                .distinctBy { it.first }
                .sortedWith(
                    compareBy<Pair<String, String>> { pair ->
                        when (pair.first) {
                            "aggregate" -> 0
                            "other" -> 2
                            else -> 1
                        }
                    }.thenBy { it.second }
                )
            val out = mutableListOf<LessonPointSubjectRanking>()
            // The overall ranking is always first, under the key total, and it scores every entry
            // in the class book.
            out.add(
                LessonPointSubjectRanking(
                    subjectKey = "total",
                    subjectLabel = "رتبه کل",
                    rows = buildRanking(active, entries)
                )
            )
            for ((key, storedLabel) in subjectMeta) {
                val scoped = entries.filter { activityById[it.activityId]?.subjectKey == key }
                // The label shown comes from labelForKey given the stored label, while the sort
                // above uses the stored label itself.
                out.add(
                    LessonPointSubjectRanking(
                        subjectKey = key,
                        subjectLabel = LessonPointSubjectExtras.labelForKey(key, storedLabel),
                        rows = buildRanking(active, scoped)
                    )
                )
            }
            out
        }

    /**
     * entryCount here is the number of detail rows, so notAsked entries and entries with no marks
     * are counted too, unlike entryCount in observeActivities and in the rankings.
     */
    fun observeStudentLessonPointSummary(
        classBookId: String,
        studentId: String
    ): Flow<StudentLessonPointSummary> =
        observeStudentLessonPointDetails(classBookId, studentId).map { rows ->
            StudentLessonPointSummary(
                totalPoints = rows.sumOf { it.points },
                entryCount = rows.size
            )
        }

    fun observeStudentLessonPointDetails(
        classBookId: String,
        studentId: String
    ): Flow<List<StudentLessonPointDetailRow>> =
        combine(
            lessonPointDao.observeEntries(classBookId),
            lessonPointDao.observeActivities(classBookId)
        ) { entries, activities ->
            val activityById = activities.associateBy { it.id }
            // Rows are sorted newest first by comparing dateIso as text, which puts yyyy-MM-dd
            // dates in calendar order, and then by creation time. points holds the net value,
            // which is 0 for a notAsked entry.
            entries
                .filter { it.studentId == studentId }
                .mapNotNull { entry ->
                    val act = activityById[entry.activityId] ?: return@mapNotNull null
                    StudentLessonPointDetailRow(
                        entryId = entry.id,
                        activityId = act.id,
                        activityTitle = act.title,
                        dateIso = act.dateIso,
                        subjectKey = act.subjectKey,
                        subjectLabel = LessonPointSubjectExtras.labelForKey(
                            act.subjectKey,
                            act.subjectLabel
                        ),
                        points = entry.netPoints(),
                        positiveCount = entry.positiveMarks(),
                        negativeCount = entry.negativeMarks(),
                        notAsked = entry.notAsked,
                        createdAtEpoch = entry.createdAtEpoch
                    )
                }
                .sortedWith(
                    compareByDescending<StudentLessonPointDetailRow> { it.dateIso }
                        .thenByDescending { it.createdAtEpoch }
                )
        }

    /**
     * These pass through raw entities and lists; the mark fallback used by the rest of the class
     * is not applied to them.
     */
    fun observeEntries(classBookId: String) =
        lessonPointDao.observeEntries(classBookId)

    fun observeEntriesForActivity(activityId: String) =
        lessonPointDao.observeEntriesForActivity(activityId)

    suspend fun listEntriesForActivity(activityId: String) =
        lessonPointDao.listEntriesForActivity(activityId)

    /**
     * Creates or rewrites an activity together with its entries, and returns the activity id.
     * Passing an existingActivityId keeps that id and the stored createdAtEpoch; a null or blank
     * value gets a new UUID instead.
     */
    suspend fun saveActivity(
        classBookId: String,
        title: String,
        dateIso: String,
        note: String,
        subjectKey: String,
        subjectLabel: String,
        drafts: List<LessonPointStudentDraft>,
        existingActivityId: String? = null
    ): String {
        val cleanTitle = title.trim()
        // A blank title throws IllegalArgumentException before anything is written.
        require(cleanTitle.isNotEmpty()) { "عنوان فعالیت الزامی است" }
        // A blank date becomes today's date in yyyy-MM-dd form.
        val cleanDate = dateIso.trim().ifBlank { LocalDate.now().toString() }
        val now = System.currentTimeMillis()
        val activityId = existingActivityId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
        val existing = existingActivityId?.let { lessonPointDao.getActivity(it) }
        // A blank subject key becomes aggregate. A blank label is filled in by labelForKey, which
        // is given the label exactly as passed in, before trimming.
        val cleanSubjectKey = subjectKey.trim().ifBlank { "aggregate" }
        val cleanSubjectLabel = subjectLabel.trim().ifBlank {
            LessonPointSubjectExtras.labelForKey(cleanSubjectKey, subjectLabel)
        }

        // Stored text is cut to fixed lengths: 120 characters for the title and subject label, 300
        // for the note and 80 for the subject key.
        lessonPointDao.upsertActivity(
            LessonPointActivityEntity(
                id = activityId,
                classBookId = classBookId,
                title = cleanTitle.take(120),
                dateIso = cleanDate,
                note = note.trim().take(300),
                subjectKey = cleanSubjectKey.take(80),
                subjectLabel = cleanSubjectLabel.take(120),
                createdAtEpoch = existing?.createdAtEpoch ?: now
            )
        )
        // Deleting the old entries before inserting makes the drafts the complete new set. A
        // student left out of drafts, or a draft with no marks and notAsked false, loses any
        // earlier entry for this activity.
        lessonPointDao.deleteEntriesForActivity(activityId)

        val entries = drafts
            .filter { draft -> draft.notAsked || draft.positive > 0 || draft.negative > 0 }
            .map { draft ->
                val pos = if (draft.notAsked) 0 else draft.positive.coerceIn(0, 99)
                val neg = if (draft.notAsked) 0 else draft.negative.coerceIn(0, 99)
                val net = if (draft.notAsked) 0 else (pos - neg)
                // The id joins the activity id and the student id, so an activity holds at most
                // one entry per student, and drafts that share a studentId produce the same id.
                LessonPointEntryEntity(
                    id = "$activityId-${draft.studentId}",
                    activityId = activityId,
                    classBookId = classBookId,
                    studentId = draft.studentId,
                    points = net,
                    createdAtEpoch = now,
                    positiveCount = pos,
                    negativeCount = neg,
                    notAsked = draft.notAsked
                )
            }
        // The upsert is skipped when no draft is left after filtering.
        if (entries.isNotEmpty()) {
            lessonPointDao.upsertEntries(entries)
        }
        return activityId
    }

    /**
     * The activity's entries are removed first, then the activity row itself.
     */
    suspend fun deleteActivity(activityId: String) {
        lessonPointDao.deleteEntriesForActivity(activityId)
        lessonPointDao.deleteActivity(activityId)
    }

    /**
     * Removes the student's entries in every activity; the activities themselves are kept.
     */
    suspend fun deleteByStudent(studentId: String) {
        lessonPointDao.deleteEntriesByStudent(studentId)
    }

    private fun buildRanking(
        students: List<Student>,
        entries: List<LessonPointEntryEntity>
    ): List<LessonPointRankingRow> {
        // Students are sorted by name first, so rows with equal totals, including students with no
        // entries, keep name order.
        val sortedStudents = students.sortedWith(PersianNameSort.studentComparator)
        val byStudent = entries.groupBy { it.studentId }
        val base = sortedStudents.map { student ->
            val rows = byStudent[student.id].orEmpty()
            val pos = rows.sumOf { it.positiveMarks() }
            val neg = rows.sumOf { it.negativeMarks() }
            // The total is computed as positive marks minus negative marks, and `negativeSum` is
            // stored as a negative number. For example, 5 positive and 2 negative give total 3 and
            // negativeSum -2. Students with no entries still appear, with zeros.
            LessonPointRankingRow(
                student = student,
                totalPoints = pos + (-neg),
                positiveSum = pos,
                negativeSum = -neg,
                entryCount = rows.count { it.countsAsScore() },
                rank = 0
            )
        }
        // The highest total comes first, and equal totals fall back to the name comparator.
        val ordered = base.sortedWith(
            Comparator { a, b ->
                val byPoints = b.totalPoints.compareTo(a.totalPoints)
                if (byPoints != 0) byPoints else PersianNameSort.studentComparator.compare(a.student, b.student)
            }
        )
        // Tied totals share a rank and the next different total skips ahead: totals 10, 7, 7 and 3
        // get ranks 1, 2, 2 and 4.
        var rank = 0
        var previousPoints: Int? = null
        return ordered.mapIndexed { index, row ->
            if (previousPoints != row.totalPoints) {
                previousPoints = row.totalPoints
                rank = index + 1
            }
            row.copy(rank = rank)
        }
    }
}

/**
 * If either count is set, or the entry is notAsked, positiveCount is used as stored. Otherwise the
 * sign of points decides: points 4 gives 4 positive marks and points -3 gives 0.
 */
private fun LessonPointEntryEntity.positiveMarks(): Int = when {
    positiveCount > 0 || negativeCount > 0 || notAsked -> positiveCount
    points > 0 -> points
    else -> 0
}

/**
 * Mirrors positiveMarks: with both counts at zero and notAsked false, points -3 gives 3 negative
 * marks and points 4 gives 0.
 */
private fun LessonPointEntryEntity.negativeMarks(): Int = when {
    positiveCount > 0 || negativeCount > 0 || notAsked -> negativeCount
    points < 0 -> -points
    else -> 0
}

/**
 * A notAsked entry nets 0 whatever its counts are.
 */
private fun LessonPointEntryEntity.netPoints(): Int =
    if (notAsked) 0 else positiveMarks() - negativeMarks()

/**
 * True for any entry that has a mark, even when the marks cancel out: 2 positive and 2 negative
 * count here although they net 0.
 */
private fun LessonPointEntryEntity.countsAsScore(): Boolean =
    !notAsked && (positiveMarks() > 0 || negativeMarks() > 0)
