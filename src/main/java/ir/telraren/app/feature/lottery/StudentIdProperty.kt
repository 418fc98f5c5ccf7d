/*
 * Singleton function object that maps a student to its id string.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.Student

internal object StudentIdProperty : (Student) -> String {
    override fun invoke(student: Student): String = student.id
}
