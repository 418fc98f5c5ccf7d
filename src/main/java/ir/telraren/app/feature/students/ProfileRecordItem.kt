package ir.telraren.app.feature.students

/** One row in a profile record sheet. */
data class ProfileRecordItem(
    val id: String,
    val dayName: String,
    val dateLabel: String,
    val reason: String,
    val valueLabel: String,
)
