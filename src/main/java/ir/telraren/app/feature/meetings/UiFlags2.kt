package ir.telraren.app.feature.meetings

/** Generic 5-tuple. */
internal data class UiFlags2<A, B, C, D, E>(
    val editingId: A,
    val deleteId: B,
    val deleting: C,
    val saved: D,
    val pendingReminder: E,
)
