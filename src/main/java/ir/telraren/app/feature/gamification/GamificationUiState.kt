/*
 * Holds one immutable snapshot of a class book's students, point records and warning records for
 * the gamification screen.
 */
package ir.telraren.app.feature.gamification

import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.domain.model.Student

data class GamificationUiState(
    val students: List<Student> = emptyList(),
    val points: List<StudentPoint> = emptyList(),
    val warnings: List<StudentWarning> = emptyList(),
)
