/*
 * Immutable lottery result for a class book; studentId nullable, studentName required.
 */
package ir.telraren.app.domain.model

data class LotteryWinner(
    val id: String,
    val classBookId: String,
    val studentId: String?,
    val studentName: String,
    val title: String,
    val dateIso: String,
    val createdAtEpoch: Long
)
