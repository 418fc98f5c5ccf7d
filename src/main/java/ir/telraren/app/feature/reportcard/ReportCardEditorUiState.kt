/*
 * Immutable snapshot the report card editor renders; every field starts null, which is the state
 * shown before loading.
 */
package ir.telraren.app.feature.reportcard

import ir.telraren.app.data.repository.ReportCardDetail
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student

data class ReportCardEditorUiState(
    val book: ClassBook? = null,
    val student: Student? = null,
    val detail: ReportCardDetail? = null,
    /** مسیر امضای معلم از تنظیمات کتاب. */
    val teacherSignatureUri: String? = null,
)
