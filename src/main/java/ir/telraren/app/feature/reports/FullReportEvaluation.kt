/*
 * Turns stored student evaluations and issued report cards into the data for a full class report.
 * `build` groups evaluations that have a subject by subject and student. From those groups it
 * derives per-subject level counts, per-student lines with one line per objective, and monthly
 * average-score trends for the class and for each subject. `issuedCards` keeps report cards of
 * known students whose dates or month keys overlap the range, and renders each card as a heading
 * plus ordered subject lines. `inRange` is a standalone month test, and the private helpers share
 * the same month normalization and level scoring.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.repository.isRealReportCardFeedback
import ir.telraren.app.domain.attendance.AttendanceDateRange
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.averageScoreToLevel
import ir.telraren.app.domain.model.evaluationChartScore
import ir.telraren.app.domain.model.fromStored
import ir.telraren.app.domain.text.PersianAlphabet
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate

internal object FullReportEvaluation {

    /**
     * Monthly mode compares the normalized key only with `selectedMonth` and ignores `range`.
     * Otherwise the month is turned into dates and tested for inclusive overlap. A null range or a
     * month that `rangeForMonth` rejects yields false instead of throwing.
     */
    fun inRange(
        monthKey: String,
        period: FullReportPeriod,
        selectedMonth: String,
        range: AttendanceDateRange?,
    ): Boolean {
        val m = PersianDateFormatter.normalizeMonthKey(monthKey)
        if (period == FullReportPeriod.MONTHLY) {
            return PersianDateFormatter.monthKeysMatch(m, selectedMonth)
        }
        val r = range ?: return false
        val sessionRange = runCatching { AttendancePeriodHelper.rangeForMonth(m) }.getOrNull() ?: return false
        // Both ends are inclusive, so a month ending exactly on the range's start day still counts
        // as inside.
        return !sessionRange.end.isBefore(r.start) && !sessionRange.start.isAfter(r.end)
    }

    /**
     * `build` reads the lists only and shares no state between calls, so `students` decides which
     * rows appear in both the summaries and the per-student section.
     */
    fun build(
        students: List<Student>,
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
    ): FullReportEvalPack {
        val subjectOf = { ev: StudentEvaluationEntity ->
            EvaluationAnalytics.subjectNameOf(ev, objectiveMeta)
        }
        // Evaluations whose subject name equals this fixed string are dropped from everything
        // below, trends included.
        val withSubject = evaluations.filter { subjectOf(it) != "درس نامشخص" }
        // This order drives the order of the summaries, the subject trends and each student's
        // lines.
        val subjectNames = withSubject.map(subjectOf).distinct().sortedWith { x, y -> PersianAlphabet.compare(x, y) }
        val bySubjectStudent = withSubject.groupBy { subjectOf(it) to it.studentId }

        val summaries = subjectNames.map { sub ->
            var excellent = 0; var good = 0; var acceptable = 0; var needsImprovement = 0; var noEffect = 0
            // Each student adds at most one count per subject, through `dominantLevel`. Students
            // with no usable evaluation hit the null branch, so with 3 students and one
            // unevaluated the five counts sum to 2.
            students.forEach { s ->
                when (dominantLevel(bySubjectStudent[sub to s.id].orEmpty())) {
                    DescriptiveLevel.EXCELLENT -> excellent++
                    DescriptiveLevel.GOOD -> good++
                    DescriptiveLevel.ACCEPTABLE -> acceptable++
                    DescriptiveLevel.NEEDS_IMPROVEMENT -> needsImprovement++
                    DescriptiveLevel.NO_EFFECT -> noEffect++
                    null -> Unit
                }
            }
            FullReportSubjectSummary(sub, excellent, good, acceptable, needsImprovement, noEffect)
        }

        val studentEvals = students.sortedWith(PersianNameSort.studentComparator).mapNotNull { student ->
            val lines = subjectNames.flatMap { sub ->
                val subjectEvals = bySubjectStudent[sub to student.id].orEmpty()
                // Grouping by objective identity collapses repeated evaluations of the same
                // objective, for example across months, into a single line.
                subjectEvals
                    .groupBy { EvaluationAnalytics.objectiveIdentity(it, objectiveMeta) }
                    .values
                    .map { group ->
                        // The most recently recorded evaluation represents the objective.
                        val rep = group.maxBy { it.recordedAtEpoch }
                        // The latest record's stored level wins, and the group's dominant level is
                        // used only when that level cannot be parsed. If both are null, the label
                        // becomes "—".
                        val level = DescriptiveLevel.fromStored(rep.level) ?: dominantLevel(group)
                        val objective = EvaluationAnalytics.objectiveTitleOf(rep, objectiveMeta).trim()
                        // The objective title is kept beside the line so lines sort alphabetically
                        // by objective within each subject, while subjects keep the `subjectNames`
                        // order.
                        objective to FullReportEvalLine(
                            subjectName = sub,
                            levelLabel = level?.displayName ?: "—",
                            narrative = narrativeOf(group),
                            objectiveLabel = objective.ifBlank { "—" },
                        )
                    }
                    .sortedWith { x, y -> PersianAlphabet.compare(x.first, y.first) }
                    .map { it.second }
            }
            // Students without any line are left out. The display name puts last name before first
            // name and skips blank parts; only when both are blank does it fall back to the
            // untrimmed "first last".
            if (lines.isEmpty()) null
            else FullReportStudentEval(
                studentId = student.id,
                firstName = student.firstName.trim(),
                lastName = student.lastName.trim(),
                displayName = listOf(student.lastName, student.firstName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { "${student.firstName} ${student.lastName}" },
                lines = lines,
            )
        }

        // A null subject means the trend covers every evaluation that has a subject.
        val trend = trendOf(withSubject, objectiveMeta, subject = null)
        val subjectTrends = subjectNames.map { sub ->
            FullReportTrendSeries(sub, trendOf(withSubject, objectiveMeta, sub))
        }
        return FullReportEvalPack(subjectNames, summaries, studentEvals, trend, subjectTrends)
    }

    fun issuedCards(
        students: List<Student>,
        cards: List<ReportCardEntity>,
        subjects: List<ReportCardSubjectEntity>,
        range: AttendanceDateRange?,
    ): List<FullReportIssuedCard> {
        // Cards of students not in `students` are filtered out before sorting, so `getValue`
        // inside the comparator always finds its key.
        val studentById = students.associateBy { it.id }
        val subjectsByCard = subjects.groupBy { it.reportCardId }
        return cards
            .filter { studentById.containsKey(it.studentId) && overlaps(it, range) }
            .sortedWith { a, b ->
                val sa = studentById.getValue(a.studentId)
                val sb = studentById.getValue(b.studentId)
                val cmp = PersianNameSort.compareStudents(sa, sb)
                // Ties between cards of the same student are broken by comparing ISO start-date
                // strings. Well-formed yyyy-MM-dd strings sort in date order this way.
                if (cmp != 0) cmp else a.startDateIso.compareTo(b.startDateIso)
            }
            .mapNotNull { card ->
                val student = studentById[card.studentId] ?: return@mapNotNull null
                val fromCard = subjectsByCard[card.id].orEmpty()
                val lines = fromCard.sortedBy { it.sortOrder }.map { row ->
                    val level = DescriptiveLevel.fromStored(row.overrideLevel ?: row.autoLevel)
                    val feedback = row.teacherFeedback?.trim().orEmpty()
                    FullReportEvalLine(
                        subjectName = row.subjectName,
                        levelLabel = level?.displayName ?: "—",
                        narrative = if (isRealReportCardFeedback(feedback)) feedback else "",
                    )
                }
                // A card with no subject rows produces no entry.
                if (lines.isEmpty()) return@mapNotNull null
                val studentName = listOf(student.lastName, student.firstName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { "${student.firstName} ${student.lastName}" }
                // Unparseable dates are dropped. If only one date parses it appears alone with no
                // separator, and if none parse the empty string is removed from the heading.
                val dateRange = listOf(card.startDateIso, card.endDateIso)
                    .mapNotNull { iso ->
                        runCatching { PersianDateFormatter.format(LocalDate.parse(iso)) }.getOrNull()
                    }
                    .joinToString(" تا ")
                // Blank parts are filtered out so the separator never appears twice or at either
                // end.
                val header = listOf(
                    "کارنامه",
                    studentName,
                    card.title.trim(),
                    dateRange,
                ).filter { it.isNotBlank() }.joinToString(" — ")
                val overall = card.teacherNote?.trim().orEmpty()
                FullReportIssuedCard(
                    studentId = student.id,
                    displayName = studentName,
                    heading = header,
                    teacherNote = overall,
                    lines = lines,
                )
            }
    }

    // A card matches when its date span or any of its month keys intersects the range.
    private fun overlaps(card: ReportCardEntity, range: AttendanceDateRange?): Boolean {
        // With no range, every card of a known student matches.
        if (range == null) return true
        val cs = runCatching { LocalDate.parse(card.startDateIso) }.getOrNull()
        val ce = runCatching { LocalDate.parse(card.endDateIso) }.getOrNull()
        if (cs != null && ce != null) {
            // Start and end are swapped when reversed, so a card stored as end-before-start still
            // gets a valid span.
            val a = if (cs.isAfter(ce)) ce else cs
            val b = if (cs.isAfter(ce)) cs else ce
            if (!b.isBefore(range.start) && !a.isAfter(range.end)) return true
        }
        // Month keys are checked when either date is unparseable or the date span misses the
        // range. Empty entries and keys that `rangeForMonth` rejects are simply non-matching.
        return card.monthKeysCsv
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .any { key ->
                val r = runCatching {
                    AttendancePeriodHelper.rangeForMonth(PersianDateFormatter.normalizeMonthKey(key))
                }.getOrNull() ?: return@any false
                !r.end.isBefore(range.start) && !r.start.isAfter(range.end)
            }
    }

    /**
     * Notes are ordered by month, then by record time, and blank notes are skipped. A month label
     * prefix is added only when the notes span more than one normalized month. Duplicates are
     * removed after formatting, so the same note twice in one month shows once, but in two months
     * it shows twice with different labels.
     */
    private fun narrativeOf(evals: List<StudentEvaluationEntity>): String {
        val sorted = evals.sortedWith { a, b ->
            val cmp = PersianDateFormatter.compareMonthKeys(a.monthKey, b.monthKey)
            if (cmp != 0) cmp else a.recordedAtEpoch.compareTo(b.recordedAtEpoch)
        }
        val notes = sorted.mapNotNull { ev ->
            ev.note?.trim().takeIf { !it.isNullOrEmpty() }?.let { ev.monthKey to it }
        }
        if (notes.isEmpty()) return ""
        val multi = notes.map { PersianDateFormatter.normalizeMonthKey(it.first) }.distinct().size > 1
        return notes.map { (mk, text) ->
            if (multi) "${PersianDateFormatter.monthLabel(mk)}: $text" else text
        }.distinct().joinToString("\n")
    }

    /**
     * Evaluations are grouped by normalized month and sorted chronologically. Each month averages
     * the chart scores in 1..4, so scores 4, 3 and 0 give 3.5. A month with no score in range is
     * omitted rather than plotted as zero.
     */
    private fun trendOf(
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
        subject: String?,
    ): List<Pair<String, Float>> {
        val filtered = subject?.let {
            evaluations.filter { ev -> EvaluationAnalytics.subjectNameOf(ev, objectiveMeta) == it }
        } ?: evaluations
        return filtered.groupBy { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
            .entries
            .sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.key, b.key) }
            .mapNotNull { (mk, list) ->
                val avg = list.map { evaluationChartScore(it.score, it.level) }
                    .filter { it in 1..4 }
                    .takeIf { it.isNotEmpty() }
                    ?.average()
                    ?.toFloat()
                    ?: return@mapNotNull null
                PersianDateFormatter.monthLabel(mk) to avg
            }
    }

    /**
     * The most frequent level among those that count in the average wins, and a tie goes to
     * whichever entry `maxByOrNull` meets first.
     */
    private fun dominantLevel(evals: List<StudentEvaluationEntity>): DescriptiveLevel? {
        val levels = evals.mapNotNull { DescriptiveLevel.fromStored(it.level) }
        val counting = levels.filter { it.countsInAverage }
        if (counting.isNotEmpty()) {
            return counting.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        }
        // `NO_EFFECT` is chosen only when no counting level exists at all.
        if (DescriptiveLevel.NO_EFFECT in levels) return DescriptiveLevel.NO_EFFECT
        // As a last resort, valid chart scores are averaged and mapped back to a level. This gives
        // null when there are none, which `build` treats as "no level".
        val scores = evals.map { evaluationChartScore(it.score, it.level) }
            .filter { it in 1..4 }
        if (scores.isEmpty()) return null
        return averageScoreToLevel(scores.average().toFloat())
    }
}
