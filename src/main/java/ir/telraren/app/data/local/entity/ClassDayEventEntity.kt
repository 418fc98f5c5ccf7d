/*
 * Records one typed event and its reason on a class book's date.
 */
package ir.telraren.app.data.local.entity

data class ClassDayEventEntity(
    val id: String,
    val classBookId: String,
    val dateIso: String,
    val type: String,
    val reason: String,
    val createdAtEpoch: Long,
)
