/*
 * Records one item's status and optional note within a class book.
 */
package ir.telraren.app.data.local.entity

data class AnnualBudgetProgressEntity(
    val id: String,
    val classBookId: String,
    val itemKey: String,
    val status: String,
    val note: String?,
    val updatedAtEpoch: Long,
)
