package ir.telraren.app.feature.sports

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.model.Student

private class TogglePlayerSelection(
    private val isOn: Boolean,
    private val student: Student,
    private val selected: MutableState<Set<String>>,
) : () -> Unit {
    // Removes the student's id from the selection if it is on, adds it otherwise.
    override fun invoke() {
        val state = selected
        // isOn is fixed when built; assigning a new set, not mutating, updates the state.
        state.value =
            if (isOn) state.value - student.id else state.value + student.id
    }
}
