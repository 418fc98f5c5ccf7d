/*
 * One point activity for a class book, with its date held as ISO text; entry and point counts
 * default to zero.
 */
package ir.telraren.app.data.repository

data class LessonPointActivity(
    val id: String,
    val classBookId: String,
    val title: String,
    val dateIso: String,
    val note: String,
    val subjectKey: String,
    val subjectLabel: String,
    val createdAtEpoch: Long,
    val entryCount: Int = 0,
    val totalPoints: Int = 0
)
