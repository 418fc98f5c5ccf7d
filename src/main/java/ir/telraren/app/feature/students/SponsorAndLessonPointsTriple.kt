/*
 * Packs sponsor scheme nominations, a lesson-point summary and lesson-point detail rows into one
 * Triple; the operator invoke lets callers write instance(points, summary, rows), and nothing
 * inside actually suspends.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.SponsorSchemeNomination
import ir.telraren.app.data.repository.StudentLessonPointDetailRow
import ir.telraren.app.data.repository.StudentLessonPointSummary

internal class SponsorAndLessonPointsTriple {
    // Bundles the three combined flow values into a single Triple.
    suspend operator fun invoke(
        points: List<SponsorSchemeNomination>,
        lessonPointsSummary: StudentLessonPointSummary,
        lessonPointRows: List<StudentLessonPointDetailRow>,
    ): Triple<List<SponsorSchemeNomination>, StudentLessonPointSummary, List<StudentLessonPointDetailRow>> {
        // The Triple holds the nominations first, the summary second and the rows third, so any
        // destructuring must follow that order.
        return Triple(points, lessonPointsSummary, lessonPointRows)
    }
}
