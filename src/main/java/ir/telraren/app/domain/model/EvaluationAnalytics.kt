/*
 * Turns stored student evaluations into report data: subject and month averages, per-student
 * subject levels, and level breakdowns by subject. An objective metadata map from objective id to
 * subject and title is built first by buildObjectiveMeta and then passed to every other call. That
 * map decides subject names, titles and the identity of an objective. Most aggregations first call
 * dedupeLatest, so each student, objective and month counts once, using the newest record.
 */
package ir.telraren.app.domain.model

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.domain.date.PersianDateFormatter

object EvaluationAnalytics {

    const val UNKNOWN_SUBJECT = "درس نامشخص"

    /**
     * Precedence: teacher entries overwrite seeded entries with the same id. A teacher entry's
     * base id is filled only if nothing is stored there yet. Aliases then fill gaps only. For
     * example, seeded "a" to (Math, Add) plus a teacher entry with base "a" keeps (Math, Add)
     * under "a".
     */
    fun buildObjectiveMeta(
        seeded: List<Triple<String, String, String>>,
        teacher: List<ObjectiveMetaEntry>,
        idAliases: Map<String, String> = emptyMap(),
    ): Map<String, Pair<String, String>> {
        val meta = mutableMapOf<String, Pair<String, String>>()
        seeded.forEach { (id, subject, title) ->
            meta[id] = subject to title
        }
        teacher.forEach { entry ->
            meta[entry.id] = entry.subjectName to entry.title
        }
        teacher.forEach { entry ->
            entry.baseObjectiveId?.let { base ->
                meta.putIfAbsent(base, entry.subjectName to entry.title)
            }
        }
        // Several passes so metadata spreads along chains of aliases.
        repeat(8) {
            // Because putIfAbsent never replaces a value, a pass can only fill gaps. For a chain
            // x→y→z with metadata only on z, one pass may fill y and the next fills x, depending
            // on map order. A chain needing more than eight passes stays partly empty.
            idAliases.forEach { (alias, canonical) ->
                val resolved = meta[canonical] ?: meta[alias]
                if (resolved != null) {
                    meta.putIfAbsent(alias, resolved)
                    meta.putIfAbsent(canonical, resolved)
                }
            }
        }
        return meta
    }

    /**
     * There is no snapshot fallback here. A blank stored subject is returned as is, and only a
     * missing id gives UNKNOWN_SUBJECT.
     */
    fun subjectNameOf(
        objectiveId: String,
        objectiveMeta: Map<String, Pair<String, String>>,
    ): String = objectiveMeta[objectiveId]?.first ?: UNKNOWN_SUBJECT

    /**
     * Resolution order: non-blank metadata subject, then trimmed subjectSnapshot, then
     * UNKNOWN_SUBJECT.
     */
    fun subjectNameOf(
        evaluation: StudentEvaluationEntity,
        objectiveMeta: Map<String, Pair<String, String>>,
    ): String = objectiveMeta[evaluation.objectiveId]?.first?.takeIf { it.isNotBlank() }
        ?: evaluation.subjectSnapshot.trim().takeIf { it.isNotBlank() }
        ?: UNKNOWN_SUBJECT

    /**
     * Titles follow the same order, but the last fallback is the raw objectiveId instead of a
     * placeholder.
     */
    fun objectiveTitleOf(
        evaluation: StudentEvaluationEntity,
        objectiveMeta: Map<String, Pair<String, String>>,
    ): String = objectiveMeta[evaluation.objectiveId]?.second?.takeIf { it.isNotBlank() }
        ?: evaluation.titleSnapshot.trim().takeIf { it.isNotBlank() }
        ?: evaluation.objectiveId

    fun objectiveIdentity(
        objectiveId: String,
        objectiveMeta: Map<String, Pair<String, String>> = emptyMap(),
    ): String = objectiveMeta[objectiveId]?.let { (subject, title) ->
        "$subject\u001F$title"
    } ?: objectiveId

    /**
     * When metadata is missing, the untrimmed snapshots form the key if either one is non-blank.
     * So evaluations with different ids but equal snapshots merge in dedupeLatest.
     */
    fun objectiveIdentity(
        evaluation: StudentEvaluationEntity,
        objectiveMeta: Map<String, Pair<String, String>> = emptyMap(),
    ): String = objectiveMeta[evaluation.objectiveId]?.let { (subject, title) ->
        "$subject\u001F$title"
    } ?: if (evaluation.subjectSnapshot.isNotBlank() || evaluation.titleSnapshot.isNotBlank()) {
        "${evaluation.subjectSnapshot}\u001F${evaluation.titleSnapshot}"
    } else {
        evaluation.objectiveId
    }

    /**
     * Groups by student, objective identity and normalized month, and keeps the record with the
     * highest recordedAtEpoch. On a tie, the first such record in the input wins. Groups keep the
     * order in which their key first appears. The returned copies carry the normalized monthKey,
     * which later exact comparisons rely on.
     */
    fun dedupeLatest(
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>> = emptyMap(),
    ): List<StudentEvaluationEntity> =
        evaluations
            .groupBy { ev ->
                Triple(
                    ev.studentId,
                    objectiveIdentity(ev, objectiveMeta),
                    PersianDateFormatter.normalizeMonthKey(ev.monthKey),
                )
            }
            .mapNotNull { (_, group) ->
                group.maxByOrNull { it.recordedAtEpoch }?.let { latest ->
                    latest.copy(
                        monthKey = PersianDateFormatter.normalizeMonthKey(latest.monthKey),
                    )
                }
            }

    /**
     * A null monthKeys means every month. An empty set leaves nothing, so the result is empty.
     * Both sides of the month test are normalized.
     */
    fun subjectOverall(
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
        monthKeys: Set<String>? = null,
    ): List<SubjectOverallAverage> {
        val filtered = dedupeLatest(evaluations, objectiveMeta).filter { ev ->
            monthKeys == null || PersianDateFormatter.normalizeMonthKey(ev.monthKey) in
                monthKeys.map(PersianDateFormatter::normalizeMonthKey).toSet()
        }
        return filtered
            .groupBy { subjectNameOf(it, objectiveMeta) }
            .map { (subjectName, evals) ->
                val monthRows = monthAveragesForSubject(subjectName, evals, objectiveMeta)
                // Scores of zero or below are left out of the average. For example, chart scores
                // 3, 4 and 0 give (3+4)/2 = 3.5.
                val floats = evals.map { evaluationChartScore(it.score, it.level) }.filter { it > 0 }
                val overallFloat = if (floats.isEmpty()) 0f else floats.average().toFloat()
                // With no positive score, the level is fixed to NEEDS_IMPROVEMENT instead of
                // passing 0 to averageScoreToLevel.
                val overallLevel = if (floats.isEmpty()) {
                    DescriptiveLevel.NEEDS_IMPROVEMENT
                } else {
                    averageScoreToLevel(overallFloat)
                }
                SubjectOverallAverage(
                    subjectName = subjectName,
                    averageScore = overallFloat,
                    level = overallLevel,
                    monthCount = monthRows.size,
                    objectiveCount = evals.size,
                    monthAverages = monthRows,
                )
            }
            .filter { it.objectiveCount > 0 }
            .sortedBy { it.subjectName }
    }

    /**
     * Does not filter by subjectName. Callers must pass only that subject's evaluations, and the
     * name is used only for labels. Months are ordered by compareMonthKeys.
     */
    fun monthAveragesForSubject(
        subjectName: String,
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
    ): List<SubjectMonthAverage> {
        val deduped = dedupeLatest(evaluations, objectiveMeta)
        return deduped
            .groupBy { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
            .map { (monthKey, evals) ->
                val floats = evals.map { evaluationChartScore(it.score, it.level) }.filter { it > 0 }
                val avg = if (floats.isEmpty()) 0f else floats.average().toFloat()
                // Unlike subjectOverall, a month with no positive score sends 0 to
                // averageScoreToLevel.
                val rounded = averageScoreToLevel(avg)
                val monthOnly = PersianDateFormatter.monthNameOnly(monthKey)
                SubjectMonthAverage(
                    subjectName = subjectName,
                    monthKey = monthKey,
                    monthLabel = PersianDateFormatter.monthLabel(monthKey),
                    averageScore = avg,
                    level = rounded,
                    headline = "ارزشیابی $subjectName $monthOnly = ${rounded.displayName}",
                    objectives = evals
                        .sortedBy { objectiveTitleOf(it, objectiveMeta) }
                        .map { ev ->
                            val level = DescriptiveLevel.fromStored(ev.level)
                            // When the stored level does not parse, level is null and levelLabel
                            // falls back to the raw stored string.
                            ObjectiveRankDetail(
                                objectiveId = ev.objectiveId,
                                objectiveTitle = objectiveTitleOf(ev, objectiveMeta),
                                monthKey = ev.monthKey,
                                monthLabel = PersianDateFormatter.monthLabel(ev.monthKey),
                                level = level,
                                levelLabel = level?.displayName ?: ev.level,
                                score = evaluationChartScore(ev.score, ev.level),
                                note = ev.note,
                                recordedAtLabel = PersianDateFormatter.formatRecordedAt(
                                    ev.recordedAtEpoch,
                                ),
                            )
                        },
                )
            }
            .sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.monthKey, b.monthKey) }
    }

    /**
     * A non-null monthKey keeps only evaluations that monthKeysMatch pairs with it. Rows are made
     * per student and subject, and rows with the unknown subject are skipped.
     */
    fun studentSubjectLevels(
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
        monthKey: String?,
    ): List<StudentSubjectLevelRow> {
        val deduped = dedupeLatest(evaluations, objectiveMeta).let { list ->
            if (monthKey != null) {
                list.filter { PersianDateFormatter.monthKeysMatch(it.monthKey, monthKey) }
            } else {
                list
            }
        }
        return deduped
            .groupBy { it.studentId to subjectNameOf(it, objectiveMeta) }
            .mapNotNull { (key, evals) ->
                val (studentId, subjectName) = key
                if (subjectName == UNKNOWN_SUBJECT) return@mapNotNull null
                // Without a requested month, use the month of the most recent evaluation.
                val monthEvals = if (monthKey != null) {
                    evals
                } else {
                    val latestMonth = evals.maxByOrNull { it.recordedAtEpoch }?.monthKey
                        ?: return@mapNotNull null
                    // An exact comparison works here because dedupeLatest has already normalized
                    // every monthKey.
                    evals.filter { it.monthKey == latestMonth }
                }
                // When no level can be found, the student and subject pair gets no row.
                val level = dominantLevel(monthEvals) ?: return@mapNotNull null
                StudentSubjectLevelRow(
                    studentId = studentId,
                    subjectName = subjectName,
                    monthKey = monthEvals.first().monthKey,
                    level = level,
                )
            }
    }

    /**
     * The subject list is the sorted union of allSubjects and the subjects in rows. Every
     * DescriptiveLevel key is present, even with an empty list. Names are sorted, duplicates
     * collapse, and a student missing from studentNames gets the fixed placeholder label.
     */
    fun subjectLevelBreakdowns(
        rows: List<StudentSubjectLevelRow>,
        studentNames: Map<String, String>,
        allSubjects: List<String>,
    ): List<SubjectLevelBreakdown> {
        val subjects = (allSubjects + rows.map { it.subjectName })
            .distinct()
            .sorted()
        return subjects.map { subject ->
            val subjectRows = rows.filter { it.subjectName == subject }
            SubjectLevelBreakdown(
                subjectName = subject,
                byLevel = DescriptiveLevel.entries.associateWith { level ->
                    subjectRows
                        .filter { it.level == level }
                        .map { studentNames[it.studentId] ?: "دانش\u200Cآموز" }
                        .distinct()
                        .sorted()
                },
            )
        }
    }

    /**
     * Levels with no rows are absent from the map, not mapped to zero.
     */
    fun levelDistributionFromRows(rows: List<StudentSubjectLevelRow>): Map<DescriptiveLevel, Int> =
        rows.groupingBy { it.level }.eachCount()

    /**
     * Produces one row per key of studentNames, ordered by name. Students that appear only in rows
     * are left out. Each row has a key for every subject in allSubjects, with null where no level
     * exists, and subjects outside allSubjects are dropped.
     */
    fun studentEvaluationReports(
        studentNames: Map<String, String>,
        allSubjects: List<String>,
        rows: List<StudentSubjectLevelRow>,
    ): List<StudentEvaluationReportRow> {
        val byStudent = rows.groupBy { it.studentId }
        return studentNames.keys
            .sortedBy { studentNames[it].orEmpty() }
            .map { studentId ->
                val studentRows = byStudent[studentId].orEmpty()
                // With duplicate subjects, associate keeps the last level.
                val bySubject = studentRows.associate { it.subjectName to it.level }
                StudentEvaluationReportRow(
                    studentId = studentId,
                    studentName = studentNames[studentId] ?: "دانش\u200Cآموز",
                    subjectLevels = allSubjects.associateWith { bySubject[it] },
                )
            }
    }

    /**
     * Picks the most frequent level that counts in the average. In a tie, the level seen first
     * wins, so levels B, A, A, B give B. Otherwise it returns NO_EFFECT if that level appears at
     * all.
     */
    private fun dominantLevel(evals: List<StudentEvaluationEntity>): DescriptiveLevel? {
        val levels = evals.mapNotNull { DescriptiveLevel.fromStored(it.level) }
        val drivers = levels.filter { it.countsInAverage }
        if (drivers.isNotEmpty()) {
            return drivers.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        }
        if (levels.any { it == DescriptiveLevel.NO_EFFECT }) {
            return DescriptiveLevel.NO_EFFECT
        }
        // Reached only when no level both parses and counts and none is NO_EFFECT. Chart scores in
        // 1..4 are averaged, for example 2 and 3 give averageScoreToLevel(2.5).
        val scores = evals.map { evaluationChartScore(it.score, it.level) }.filter { it in 1..4 }
        if (scores.isEmpty()) return null
        return averageScoreToLevel(scores.average().toFloat())
    }
}
