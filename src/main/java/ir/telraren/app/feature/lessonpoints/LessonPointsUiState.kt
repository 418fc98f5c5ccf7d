/*
 * Holds, in one immutable value, everything the lesson points feature works with: the ranking,
 * per-subject ranking and activity lists, the students, the activity editor's fields, the export
 * choices and tables, and the busy, message, error and delete-confirmation flags. As a data class
 * it can be updated through copy, and the defaults below give the state before any data is loaded.
 */
package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.repository.LessonPointActivity
import ir.telraren.app.data.repository.LessonPointMark
import ir.telraren.app.data.repository.LessonPointRankingRow
import ir.telraren.app.data.repository.LessonPointSubjectRanking
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import java.time.LocalDate

/**
 * Both date fields default to LocalDate.now().toString(), which is evaluated again for each
 * instance built without them and gives year-month-day text in the system time zone. Each export
 * filter pairs an id set with an "all" flag, and by default the sets are empty while the flags are
 * true. subjectOptions starts as whatever LessonPointSubjectExtras.withBase returns for an empty
 * list.
 */
data class LessonPointsUiState(
    val tab: LessonPointsTab = LessonPointsTab.RANKING,
    val ranking: List<LessonPointRankingRow> = emptyList(),
    val rankingBySubject: List<LessonPointSubjectRanking> = emptyList(),
    val activities: List<LessonPointActivity> = emptyList(),
    val students: List<Student> = emptyList(),
    val subjectOptions: List<String> = LessonPointSubjectExtras.withBase(emptyList()),

    val editorOpen: Boolean = false,
    val editingActivityId: String? = null,
    val title: String = "",
    val subjectLabel: String = "\u062a\u062c\u0645\u06cc\u0639\u06cc",
    val dateIso: String = LocalDate.now().toString(),
    val note: String = "",
    val drafts: Map<String, LessonPointMark> = emptyMap(),

    val book: ClassBook? = null,
    val teacherPhotoUri: String? = null,
    val entries: List<LessonPointEntryEntity> = emptyList(),
    val exportDateIso: String = LocalDate.now().toString(),
    val exportStudentIds: Set<String> = emptySet(),
    val exportAllStudents: Boolean = true,
    val exportActivityIds: Set<String> = emptySet(),
    val exportAllActivities: Boolean = true,
    val exportTables: List<LessonPointExportTable> = emptyList(),

    val busy: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val confirmDeleteId: String? = null,
)
