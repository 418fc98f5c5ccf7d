package ir.telraren.app.feature.meetings

/** Holds five UI state values together as one value. */
internal data class UiFlags1<A, B, C, D, E>(
    val filter: A,
    val wizard: B,
    val selectedId: C,
    val preview: D,
    val completingId: E
)
