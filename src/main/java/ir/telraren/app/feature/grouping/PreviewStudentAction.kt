/*
 * Stores the given student in previewStudent, replacing any earlier value held there.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.model.Student

private class PreviewStudentAction(
    private val previewStudent: MutableState<Student?>,
) : (Student) -> Unit {
    override fun invoke(student: Student) {
        previewStudent.value = student
    }
}
