/*
 * Plain JUnit tests, with no Android runner, of the name filter helpers for both Student lists and
 * plain strings, and of the ISO date text helpers.
 */
package ir.telraren.app.ui.components

import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.Student
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class StudentSearchAndDateTextTest {

    private fun student(id: String, first: String, last: String) = Student(
        id = id, classBookId = "b", firstName = first, lastName = last, nationalId = null, birthDate = null,
        gender = null, gradeLevel = Grade.FIRST, isActive = true, photoUri = null, healthNotes = null,
        allergies = null, medicalConditions = null, vaccinationInfo = null, physicalStatus = null,
    )

    private val students = listOf(student("1", "علی", "رضایی"), student("2", "مریم", "کریمی"), student("3", "رضا", "احمدی"))

    @Test
    fun blankQueryKeepsTheSameList() {
        // assertSame checks that a query of only spaces returns the very same list instance, not
        // an equal copy.
        assertSame(students, students.filterStudentsByName("   "))
        // For plain strings only equality is checked, with an empty query.
        assertEquals(listOf("a", "b"), filterStudentNames(listOf("a", "b"), ""))
    }

    @Test
    fun queryMatchesFirstOrLastName() {
        // "رضا" is part of the first name of 3 and the last name of 1.
        assertEquals(listOf("1", "3"), students.filterStudentsByName("رضا").map { it.id })
    }

    @Test
    fun arabicLettersMatchPersianOnes() {
        // Arabic kaf and yeh in the query are normalised to Persian ک and ی.
        assertEquals(listOf("2"), students.filterStudentsByName("كريمي").map { it.id })
        // filterStudentNames applies the same Arabic-to-Persian letter matching to plain name
        // strings.
        assertEquals(listOf("کریمی"), filterStudentNames(listOf("رضایی", "کریمی"), "كريمي"))
    }

    @Test
    fun isoTextRoundTripsAndBadTextFallsBackToToday() {
        val date = LocalDate.of(2024, 3, 20)
        // A date converted to ISO text and parsed back gives the same LocalDate.
        assertEquals(date, date.toIsoString().toLocalDateOrToday())
        // Text that cannot be parsed gives today's date instead of throwing.
        assertEquals(LocalDate.now(), "not a date".toLocalDateOrToday())
    }
}
