/*
 * Pairs the current StudentListFilter with a Boolean flag, unchanged.
 */
package ir.telraren.app.feature.students

internal val pairFilterWithFlag:
    suspend (StudentListFilter, Boolean) -> Pair<StudentListFilter, Boolean> =
    { model, tick ->
        model to tick
    }
