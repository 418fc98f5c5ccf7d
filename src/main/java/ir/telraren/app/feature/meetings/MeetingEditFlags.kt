package ir.telraren.app.feature.meetings

/** Holds the meeting edit, delete and save UI state values together as one value. */
internal data class MeetingEditFlags<A, B, C, D, E>(
    val editingId: A,
    val deleteId: B,
    val deleting: C,
    val saved: D,
    val pendingReminder: E,
)
