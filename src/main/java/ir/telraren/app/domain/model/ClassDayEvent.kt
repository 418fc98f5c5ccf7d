package ir.telraren.app.domain.model

/**
 * classBookId refers to a ClassBook id, and the date is kept as text.
 */
data class ClassDayEvent(
    val id: String,
    val classBookId: String,
    val dateIso: String,
    val type: ClassDayEventType,
    val reason: String,
    val createdAtEpoch: Long,
)
