package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.SponsorSchemeNomination
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student

/** Combines book, students and query with the set of nominated student ids. */
internal val combineBookListNominations:
    suspend (ClassBook, List<Student>, String, List<SponsorSchemeNomination>) ->
    Quad<ClassBook, List<Student>, String, Set<String>> =
    { book, list, query, nominations ->
        Quad(book, list, query, nominations.map { it.studentId }.toSet())
    }
