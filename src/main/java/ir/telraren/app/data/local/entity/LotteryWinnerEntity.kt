/*
 * A plain data record of one lottery winner for a class book, where studentId is nullable but
 * studentName is not.
 */
package ir.telraren.app.data.local.entity

data class LotteryWinnerEntity(
    val id: String,
    val classBookId: String,
    val studentId: String?,
    val studentName: String,
    val title: String,
    val dateIso: String,
    val createdAtEpoch: Long
)
