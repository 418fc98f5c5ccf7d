package ir.telraren.app.feature.meetings

/** Holds the meeting filter, wizard, selection, preview and completion UI state values together as one value. */
internal data class MeetingSelectionFlags<A, B, C, D, E>(
    val filter: A,
    val wizard: B,
    val selectedId: C,
    val preview: D,
    val completingId: E
)
