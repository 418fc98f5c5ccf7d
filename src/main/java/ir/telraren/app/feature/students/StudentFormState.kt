/*
 * Holds a student, possibly null, and father, mother and liaison names and phones, each defaulting
 * to an empty string.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student

data class StudentFormState(
    val student: Student? = null,
    val fatherName: String = "",
    val fatherPhone: String = "",
    val motherName: String = "",
    val motherPhone: String = "",
    val liaisonName: String = "",
    val liaisonPhone: String = "",
)
