/*
 * Immutable state of the homework list screen: the class book, list rows, subject and month
 * filters with their selections, sort order, an optional date range and fixed-homework settings.
 */
package ir.telraren.app.feature.homework

import ir.telraren.app.domain.model.ClassBook
import java.time.LocalDate

/**
 * With the defaults, the list is empty, sorted newest first, with nothing selected.
 */
data class HomeworkListUiState(
    val book: ClassBook? = null,
    val items: List<HomeworkListItem> = emptyList(),
    val configuredSubjects: List<String> = emptyList(),
    val availableSubjects: List<String> = emptyList(),
    val selectedSubject: String? = null,
    val availableMonthKeys: List<String> = emptyList(),
    val selectedMonthKey: String? = null,
    val sort: HomeworkListSort = HomeworkListSort.NEWEST,
    val rangeFrom: LocalDate? = null,
    val rangeTo: LocalDate? = null,
    val fixedHomeworkEnabled: Boolean = false,
    val fixedHomeworkSubjects: List<String> = emptyList()
)
