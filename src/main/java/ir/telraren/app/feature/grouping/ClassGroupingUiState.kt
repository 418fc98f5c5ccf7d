/*
 * Holds an immutable snapshot of the grouping UI state. Every field has a default, so
 * ClassGroupingUiState() is a valid starting value with three groups, empty lists, zero counts and
 * nothing locked or created.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.domain.model.Student

data class ClassGroupingUiState(
    val students: List<Student> = emptyList(),
    val groupCount: Int = 3,
    val groups: List<ClassGroupUi> = emptyList(),
    val removedStudents: List<Student> = emptyList(),
    val unassignedCount: Int = 0,
    val assignedCount: Int = 0,
    val isLocked: Boolean = false,
    val showGuide: Boolean = false,
    val chartStats: List<GroupChartStats> = emptyList(),
    val groupsCreated: Boolean = false,
    val bestNetGroup: String? = null,
    val bestAcademicGroup: String? = null,
    val bestSpecialGroup: String? = null,
)
