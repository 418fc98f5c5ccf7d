/*
 * Bundles the book, students and form state into a Triple without changing them; a null book
 * passes through as null.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student

internal class ObjectivesCombiner {
    suspend operator fun invoke(
        book: ClassBook?,
        students: List<Student>,
        state: EvaluationFormState,
    ): Triple<ClassBook?, List<Student>, EvaluationFormState> {
        return Triple(book, students, state)
    }
}
