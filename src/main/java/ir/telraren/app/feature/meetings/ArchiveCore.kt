/*
 * Bundles a class book, lists of students and meetings, and the book's settings into one immutable
 * value.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Meeting

/**
 * Data-class equality compares all four fields, and list contents count.
 */
internal data class ArchiveCore(
    val book: ClassBook,
    val students: List<StudentEntity>,
    val meetings: List<Meeting>,
    val settings: BookClassSettings,
)
