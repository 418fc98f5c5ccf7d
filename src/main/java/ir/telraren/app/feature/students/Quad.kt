package ir.telraren.app.feature.students

// Four flow values grouped for the students-list combine.
internal data class Quad<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
