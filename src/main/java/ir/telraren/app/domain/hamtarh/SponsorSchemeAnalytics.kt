/*
 * Selects and lists students for the sponsor scheme from lists passed in, with no stored state
 * besides a constant level set. findCandidates keeps active students who have at least one
 * evaluation in the target subject at one of the target levels and attaches those objectives.
 * buildNominatedStudents turns (student id, subject) nomination pairs into one entry per known
 * student. Both results are ordered by last name, then first name, through PersianNameSort.
 */
package ir.telraren.app.domain.hamtarh

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.util.PersianNameSort

/**
 * منطق خالص طرح حامی.
 */
object SponsorSchemeAnalytics {

    /**
     * Only these two levels make an evaluation count; any other level, or one that fromAny cannot
     * read, leaves it out.
     */
    private val targetLevels = setOf(
        DescriptiveLevel.ACCEPTABLE,
        DescriptiveLevel.NEEDS_IMPROVEMENT
    )

    fun findCandidates(
        students: List<Student>,
        evaluations: List<StudentEvaluationEntity>,
        objectiveMeta: Map<String, Pair<String, String>>,
        nominatedKeys: Set<Pair<String, String>>,
        targetSubject: String
    ): List<SponsorSchemeStudentCandidate> {
        // The filters below run over the list returned by dedupeLatest, not over the raw
        // evaluations.
        val latest = EvaluationAnalytics.dedupeLatest(evaluations, objectiveMeta)
        return students
            .filter { it.isActive }
            .mapNotNull { student ->
                // ارزشیابی‌های این دانش‌آموز در درس هدف که سطحشان جزو سطوح هدف است
                val relevant = latest.filter { ev ->
                    ev.studentId == student.id &&
                        SponsorSchemeSubjects.matchesSubject(
                            EvaluationAnalytics.subjectNameOf(ev, objectiveMeta),
                            targetSubject
                        ) &&
                        DescriptiveLevel.fromAny(ev.level) in targetLevels
                }
                // A student with no matching evaluation produces no candidate at all, rather than
                // a candidate with an empty objective list.
                if (relevant.isEmpty()) {
                    return@mapNotNull null
                }
                // distinctBy keeps the first detail for each objectiveId, and the titles then fix
                // the order.
                val eligibleObjectives = relevant.mapNotNull { ev ->
                    val lvl = DescriptiveLevel.fromAny(ev.level) ?: return@mapNotNull null
                    SponsorSchemeObjectiveDetail(
                        objectiveId = ev.objectiveId,
                        objectiveTitle = EvaluationAnalytics.objectiveTitleOf(ev, objectiveMeta),
                        level = lvl,
                        levelLabel = lvl.displayName
                    )
                }.distinctBy { it.objectiveId }
                    .sortedBy { it.objectiveTitle }

                // isNominated needs an exact (studentId, targetSubject) pair in nominatedKeys;
                // matchesSubject is not used here.
                SponsorSchemeStudentCandidate(
                    studentId = student.id,
                    firstName = student.firstName,
                    lastName = student.lastName,
                    photoUri = student.photoUri,
                    objectives = eligibleObjectives,
                    isNominated = (student.id to targetSubject) in nominatedKeys
                )
            }
            .sortedWith { a, b ->
                PersianNameSort.compareLastThenFirst(
                    a.lastName, a.firstName, b.lastName, b.firstName
                )
            }
    }

    fun buildNominatedStudents(
        students: List<Student>,
        nominations: List<Pair<String, String>>
    ): List<SponsorSchemeNominatedStudent> {
        val byId = students.associateBy { it.id }
        // Pairs are read as (student id, subject). Ids that match no student are dropped. For
        // example, ("a","x"), ("a","x"), ("a","b") yield one entry with subjects ["b","x"].
        return nominations
            .groupBy({ it.first }, { it.second })
            .mapNotNull { (studentId, subjects) ->
                val s = byId[studentId] ?: return@mapNotNull null
                SponsorSchemeNominatedStudent(
                    studentId = studentId,
                    firstName = s.firstName,
                    lastName = s.lastName,
                    photoUri = s.photoUri,
                    subjects = subjects.distinct().sorted()
                )
            }
            .sortedWith { a, b ->
                PersianNameSort.compareLastThenFirst(
                    a.lastName, a.firstName, b.lastName, b.firstName
                )
            }
    }
}
